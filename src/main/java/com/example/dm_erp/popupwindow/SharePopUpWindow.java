/*
 * A full-screen, dimmed popup showing five share icons in a grid. Tapping an icon dismisses the
 * popup and sends the share URL, title and text held in CurrentSession to WeChat (chat, timeline
 * or favorites) or to QQ (plain or Qzone). The constructor registers a WeChat API object under
 * WX_APP_ID, inflates the layout and feeds the RESOURCES icons to ShareAdapter. The tapped grid
 * position picks the target in onItemClick. The three WeChat methods build the same webpage
 * message and differ only in scene, while QQ sharing fills a Bundle for the caller's Tencent
 * instance. Tapping the background only dismisses the popup.
 */
package com.example.dm_erp.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.example.dm_erp.R;
import com.example.dm_erp.adapters.ShareAdapter;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.utils.GetResourceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class SharePopUpWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Used both to create the WeChat API object and to register it.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    
    /**
     * Icon order is the grid order that onItemClick maps to cases 0–4, so the two must be
     * reordered together.
     */
    private static final int[] RESOURCES = new int[] {
        R.mipmap.umeng_socialize_wechat,
        R.mipmap.icon_res_download_moments,
        R.mipmap.icon_res_download_collect,
        R.mipmap.umeng_socialize_qq_on,
        R.mipmap.umeng_socialize_qzone_on,
    };
    
    protected Context context;
    private View rootView;
    private GridView gridView;
    
    private Tencent tencent;
    private IWXAPI  iwxapi;

    /**
     * Shared by every QQ request: cancel and completion are ignored, and errors are only logged.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }
        @Override
        public void onComplete(Object response) {
        }
        @Override
        public void onError(UiError e) {
           Log.d("test","e");
        }
    };

    /**
     * The context must be an Activity for the QQ targets, since doShareToQQ casts it; tencent is
     * used only by those targets.
     */
    public SharePopUpWindow(Context context, Tencent tencent) {
        this.context = context;
        this.tencent = tencent;

        iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);

        rootView = View.inflate(context, R.layout.frame_share_popup, null);
        gridView = (GridView)rootView.findViewById(R.id.grid_view);
        gridView.setAdapter(new ShareAdapter(context, RESOURCES));
        gridView.setOnItemClickListener(this);

        setWidgetView();
        setView();
    }

    /**
     * MATCH_PARENT in both directions plus the translucent black background (alpha 100 of 255)
     * dims the whole screen. Because the popup is focusable and outside-touchable, touches outside
     * it can close it. update applies these settings to the popup.
     */
    private void setWidgetView() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.argb(100, 0, 0, 0));
        this.setBackgroundDrawable(dw);
        this.update();
        // A tap anywhere on the root view outside the grid dismisses the popup through onClick.
        rootView.setOnClickListener(this);
    }

    private void setView() {
        rootView.setOnClickListener(this);
    }

    public void showPopupWindow(View parentView) {
        this.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }


    public interface FocusTimePopUpCallBackListener{
        public void onNext();

        public void onRedo();
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before the share starts, so it is gone whether or not the share
        // succeeds.
        this.dismiss();
        // Position matches the RESOURCES index; for example, tapping the fourth icon (position 3)
        // shares to QQ without Qzone. Positions above 4 do nothing.
        switch (position) {
            case 0:
                // The share URL comes from getShareSoftware, and the same value is used as
                // targetUrl for QQ.
                shareToWXSceneSession(CurrentSession.INSTANCE.getShareSoftware(),
                        CurrentSession.INSTANCE.getShareTitle(),
                        CurrentSession.INSTANCE.getShareContent());
                break;
            case 1:
                shareToWXSceneTimeline(CurrentSession.INSTANCE.getShareSoftware(),
                        CurrentSession.INSTANCE.getShareTitle(),
                        CurrentSession.INSTANCE.getShareContent());
                break;
            case 2:
                shareToWXSceneFavorite(CurrentSession.INSTANCE.getShareSoftware(),
                        CurrentSession.INSTANCE.getShareTitle(),
                        CurrentSession.INSTANCE.getShareContent());
                break;
            case 3:
                shareToQQ(false);
                break;
            case 4:
                shareToQQ(true);
                break;
            default:
                break;
        }
    }

    public void shareToWXSceneSession(String url, String shareTitle, String description) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage mWxMediaMessage = new WXMediaMessage(webpageObject);
        mWxMediaMessage.title = shareTitle;
        mWxMediaMessage.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mWxMediaMessage;
        // Only the scene differs among the three WeChat methods; here it is a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }


    /*收藏*/
    public void shareToWXSceneFavorite(String url, String shareTitle, String description) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
        wxMediaMessage.title = shareTitle;
        wxMediaMessage.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        // Scene for saving to WeChat favorites.
        req.scene = SendMessageToWX.Req.WXSceneFavorite;
        iwxapi.sendReq(req);
    }

    public void shareToWXSceneTimeline(String url, String shareTitle, String description) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = shareTitle;
        mediaMessage.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        // Scene for posting to the WeChat timeline.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    /**
     * Builds the QQ share parameters from the same CurrentSession values as the WeChat targets;
     * passing true adds the Qzone flag.
     */
    public void shareToQQ(boolean openQzon) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", CurrentSession.INSTANCE.getShareTitle());
        params.putString("summary", CurrentSession.INSTANCE.getShareContent());
        params.putString("targetUrl", CurrentSession.INSTANCE.getShareSoftware());
        params.putString("imageUrl", CurrentSession.INSTANCE.getShareImage());
        params.putString("appName", GetResourceUtil.getString(R.string.app_name));
        // QQ's extra flag (QQShare.SHARE_TO_QQ_EXT_INT) 1 = SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN.
        if (openQzon) params.putInt("cflag", 1);
        doShareToQQ(params);
    }
    private void doShareToQQ(final Bundle params) {
        // Posting to the SDK's main-thread handler lets this be called from any thread; the share
        // runs later, after this method returns.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A context that is not an Activity throws ClassCastException here, inside the
                // posted task.
                tencent.shareToQQ((Activity) context, params, qqShareListener);
            }
        });
    }



}
