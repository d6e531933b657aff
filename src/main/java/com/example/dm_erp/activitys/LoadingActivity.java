package com.example.dm_erp.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.example.dm_erp.CustomApplication;
import com.example.dm_erp.R;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.HttpLoginController;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.utils.GetResourceUtil;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyPreference;
import com.example.dm_erp.utils.StringUtil;
import com.example.dm_erp.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class LoadingActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        super.onCreate(savedInstanceState);
        if (CurrentSession.INSTANCE.isLogined()){
            gotoMainActivity();
        }else{
            MyPreference myPreference = MyPreference.getInstance(this);
            String password = myPreference.getPassword();
            if (StringUtil.INSTANCE.isNull(password)){
                logout();
            }else{
                    setContentView(R.layout.activity_loading);
                    String companyCode = myPreference.getCompanyCode();
                    String cacheCompanyUrl = myPreference.getCompanyCacheUrl(companyCode);
                    if (StringUtil.INSTANCE.isNull(cacheCompanyUrl)){
                        HttpLoginController.sendMessageToService(HttpLoginController.createGetCompanyInfoMessage(companyCode));
                    }else{
                        Url.Companion.setCurrentBaseUrl(cacheCompanyUrl);
                        MyPreference.getInstance(CustomApplication.context).setCompanyCode(companyCode);
                        MyPreference.getInstance(CustomApplication.context).setCompanyUrl(Url.Companion.getCurrentBaseUrl());
                        requestLogin(true);
                    }
            }

        }
    }

    private void  gotoMainActivity(){
        Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }



    @Override
    protected void dispatchHttpResultMessage(@NotNull Message msg) {
        switch (msg.what){
            case 101:
                gotoMainActivity();
                break;
            case 102:
            case 202:
                ToastUtil.showMsg(msg.obj);
                logout();
                break;
            case 201:
                requestLogin(true);
                break;
        }
    }

    private void requestLogin(boolean needRequestPer){
        String deviceId = GetResourceUtil.getDeviceId(this,needRequestPer);
        if (!StringUtil.INSTANCE.isNull(deviceId) || !needRequestPer){
            HttpLoginController.sendMessageToService(
                    HttpLoginController.createLoginMessage(MyPreference.getInstance(this).getUserCode(),
                        MyBase64.INSTANCE.encodeToString(MyPreference.getInstance(this).getPassword()),
                        deviceId, MyPreference.getInstance(this).getVersionId(),true));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLogin(false);
                } else {
                    requestLogin(false);
                }
                break;
        }
    }
}
