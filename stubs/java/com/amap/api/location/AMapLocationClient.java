// Stand-in for AMap's location client: the served jar locates through native ARM libraries and AMap's
// servers, which can't run here. This one takes fixes from the device's own LocationManager (GPS, else network)
// and looks the address up with android.location.Geocoder. Without permission or provider the listener
// gets an error fix, as AMap's client reports one.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        String provider = null;
        for (String name : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager != null && locationManager.isProviderEnabled(name)) {
                provider = name;
                break;
            }
        }
        if (provider == null) {
            fail(ERROR_NO_PROVIDER, "no location provider");
            return;
        }
        try {
            locationManager.requestLocationUpdates(provider, option.getInterval(), 0, androidListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(ERROR_NO_PERMISSION, "no location permission");
        }
    }

    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    private void deliver(Location location) {
        if (option.isOnceLocation()) {
            stopLocation();
        }
        AMapLocation fix = new AMapLocation(location);
        fix.setAddress(location.getLatitude() + "," + location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                fix.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
                fix.setCity(address.getLocality() == null ? "" : address.getLocality());
            }
        } catch (Exception e) {
            // no geocoder here: the coordinates stand for the address
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    private void fail(int code, String info) {
        AMapLocation fix = new AMapLocation("amap");
        fix.setErrorCode(code);
        fix.setErrorInfo(info);
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
