// Stand-in for Umeng push (served only as an AAR that needs Umeng's push servers, which can't be had here).
// Registration reports failure, as with no push server; a tapped notification is handed to the click handler.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("no push server", "");
    }
}
