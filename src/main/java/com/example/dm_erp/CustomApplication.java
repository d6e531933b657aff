package com.example.dm_erp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.example.dm_erp.activitys.MainActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AddInworkDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.BangGangActivity;
import com.example.dm_erp.activitys.attendancemanage.search.UnCheckTaskListActivity;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.tasks.inwork.InWorkHistoryModel;
import com.example.dm_erp.utils.MLog;
import com.example.dm_erp.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomApplication extends Application {
    public static CustomApplication context;
    public static String deviceToken;
    @Override
    public void onCreate() {
        super.onCreate();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        Beta.checkUpgrade(false, true);


        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        context = this;
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();

        ImageLoader.getInstance().init(config);

        //友盟推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                String custom = msg.custom;
                if (!StringUtil.INSTANCE.isNull(custom)) {
                    try {
                        JSONObject jsonObject = new JSONObject(custom);
                        String newsId = jsonObject.optString("NewsId");
                        // 1001 未打卡
                        // 1002 帮岗
                        // 1003 到岗
                        // 1004 其他
                        if("1001".equals(newsId)){
                            //未打卡
                            Intent intent = new Intent(context, UnCheckTaskListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else if("1002".equals(newsId)){
                            //帮岗
                            Intent intent = new Intent(context, BangGangActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else if("1003".equals(newsId)){
                            //到岗
                            Intent intent = new Intent(context, AddInworkDetailActivity.class);
                            InWorkHistoryModel inWorkHistoryModel = new InWorkHistoryModel(
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FREQUESTREMARK()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FREQUESTDATE()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FREQUESTCONDITION()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FREQUESTPHOTO()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FREQUESTUSERINFO()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FDAILYUSERINFO()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FDAILYDATE()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FDAILYADDRESS()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FDAILYREMARK()),
                                    jsonObject.optString(Constants.INSTANCE.getPARAM_FPICTURE()));
                            intent.putExtras(AddInworkDetailActivity.Companion.getArgements(inWorkHistoryModel));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else if("1004".equals(newsId)){
                            //其他
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                CustomApplication.deviceToken = deviceToken;
                MLog.d("onSuccess deviceToken="+deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                MLog.d("onFailure s="+s+" s1="+s1);
            }
        });
    }
}
