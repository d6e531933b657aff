/*
 * Static helpers that show a toast through the application-wide context, taking a text, any
 * object's toString, or a string resource id.
 */
package com.example.dm_erp.utils;

import android.widget.Toast;

import com.example.dm_erp.CustomApplication;

public class ToastUtil
{

    public static void showMsg(String msg){
        Toast.makeText(CustomApplication.context, msg, 3).show();
    }

    public static void showMsg(Object obj){
        if (null != obj) {
            ToastUtil.showMsg(obj.toString());
        }
    }

    public static void showMsg(int res){
        // Resource ids of zero or below show nothing.
        if (res > 0) {
            Toast.makeText(CustomApplication.context, res, 3).show();
        }
    }
}
