package com.example.dm_erp.managers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.dm_erp.R;
import com.example.dm_erp.activitys.LocationActivity;
import com.example.dm_erp.db.DBManager;

/**
 * Drives AMap's location client: a single fix for a LocationActivity, and the repeated fixes of the
 * route travelled, each stored in the local database until the next clock-in sends them.
 */
public class MyLocationManager {
    public static final int REQUEST_LOCATION_PERMISSION = 10;
    private static final long TRACE_INTERVAL = 5 * 60 * 1000;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static MyLocationManager instance;
    private AMapLocationClient manyTimesClient;

    public static synchronized MyLocationManager getInstance() {
        if (instance == null) {
            instance = new MyLocationManager();
        }
        return instance;
    }

    private boolean hasPermission(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Starts the route recording once; it keeps running for the whole app. */
    public void startManyTimesLocation(final Activity activity) {
        if (manyTimesClient != null || !hasPermission(activity)) {
            return;
        }
        manyTimesClient = new AMapLocationClient(activity);
        manyTimesClient.setLocationOption(new AMapLocationClientOption().setInterval(TRACE_INTERVAL));
        manyTimesClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == 0) {
                    DBManager.getInstance(activity.getApplicationContext()).add(location.getAddress(),
                            location.getLongitude(), location.getLatitude(), location.getCity());
                }
            }
        });
        manyTimesClient.startLocation();
    }

    /** One fix for the screen, which receives it in onLocationChanged; asks for the permission first. */
    public void startOnceLocation(final Activity activity) {
        if (!hasPermission(activity)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_LOCATION_PERMISSION);
            return;
        }
        final AMapLocationClient client = new AMapLocationClient(activity);
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                if (activity instanceof LocationActivity) ((LocationActivity) activity).onLocationChanged(location);
            }
        });
        client.startLocation();
    }

    public boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showMissingPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_permission_title)
                .setMessage(R.string.dialog_permission_location)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                }).show();
    }
}
