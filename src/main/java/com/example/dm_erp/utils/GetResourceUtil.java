/*
 * Static helpers for date checks and formatting, resource lookup, app version info and a device
 * identifier. The date helpers start from Calendar.getInstance(), which is the current time in the
 * default time zone. The resource helpers go through the static CustomApplication.context, so that
 * field must be set before they are called. getDeviceId may ask for the phone-state permission,
 * and it falls back to the application's device token when no telephony ID is obtained.
 */
package com.example.dm_erp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.example.dm_erp.CustomApplication;
import com.example.dm_erp.service.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetResourceUtil {

    public static final String TAG = GetResourceUtil.class.getSimpleName();

    /**
     * This single formatter is shared by both string helpers; its output is a four-digit year,
     * two-digit month and two-digit day joined by hyphens.
     */
    private static final SimpleDateFormat DAY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * True only when year, month and day of month all match today; the time of day is ignored and
     * null gives false.
     */
    public static boolean isToday(Calendar day) {
        boolean result = false;
        if (day != null) {
            Calendar today = Calendar.getInstance();
            if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR) && today.get(Calendar.MONTH) == day.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True only for a calendar date strictly before today; null, today and any later date give
     * false.
     */
    public static boolean isSmallDay(Calendar day) {
        boolean result = true;
        if (day == null) {
            result = false;
        } else {
            Calendar today = Calendar.getInstance();
            // compare whole dates so that a later month with a smaller day of month is not taken as earlier
            int todayValue = today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
            // With the 0-based month, year Y, month index 2, day 5 packs to Y*10000+205, which is
            // above month index 1, day 28 at Y*10000+128, so the comparison follows the calendar.
            int dayValue = day.get(Calendar.YEAR) * 10000 + day.get(Calendar.MONTH) * 100 + day.get(Calendar.DAY_OF_MONTH);
            if (todayValue <= dayValue) {
                result = false;
            }
        }
        return result;
    }

    public static String getTodayDateString() {
        return DAY_DATE_FORMAT.format(new Date());
    }

    public static String getMonthFirstDateString() {
        return DAY_DATE_FORMAT.format(getMonthFirstCalendar().getTime());
    }

    public static Calendar getToDayCalendar() {
        Calendar calendar = Calendar.getInstance();
        return calendar;
    }

    /**
     * 获取本月开始Calendar
     */
    public static Calendar getMonthFirstCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Only the day of month changes, and the current time of day remains;
        // getMonthFirstDateString drops it when formatting.
        calendar.set(Calendar.DATE, 1);
        return calendar;
    }

    public static int getColor(int colorId) {
        // Context.getColor(int) exists on the platform from API level 23.
        return com.example.dm_erp.CustomApplication.context.getColor(colorId);
    }

    public static int getDimen(int dimenId) {
        // Returns the dimension converted to whole pixels for the current display; a non-zero size
        // never rounds down to 0.
        return com.example.dm_erp.CustomApplication.context.getResources().getDimensionPixelSize(dimenId);
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null name reported by StringUtil becomes "", and any exception is logged through
            // MLog rather than thrown, so callers always get a non-null string.
            if (StringUtil.INSTANCE.isNull(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // On any failure the result stays 0, so 0 doubles as the failure value.
            versionCode = pi.versionCode;

        } catch (Exception e) {
            MLog.e(e);
        }
        return versionCode;
    }

    public static String getDeviceName() {
        // Gives "<client os> <release>, <brand> <model>" following the "%s %s, %s %s" pattern.
        return String.format("%s %s, %s %s", Constants.INSTANCE.getPARAM_CLIENT_OS(), Build.VERSION.RELEASE, Build.BRAND,
                Build.MODEL);
    }

    public static String getString(int resid) {
        return CustomApplication.context.getString(resid);
    }


    /**
     * Passed to requestPermissions; the grant result comes back to the activity's
     * onRequestPermissionsResult with this code.
     */
    public static final int REQUEST_PHONE_STATE = 0x01;

    public static String getDeviceId(Activity activity, boolean requestPermiIfMiss) {
        // Both branches make the same permission request. The request does not wait for the user,
        // so the ID is read at once; without the grant the read can throw, and the catch below
        // absorbs that.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (requestPermiIfMiss) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);

                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
                }
            }
        }
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can return null, and any exception also leaves deviceId null; both cases
            // reach the fallback.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // falls back to the device token below
        }

        if (StringUtil.INSTANCE.isNull(deviceId)) {
            // The fallback is returned as it is, so the result depends on what
            // CustomApplication.deviceToken holds at call time.
            deviceId = CustomApplication.deviceToken;
        }
        return deviceId;
    }

}
