// Stand-in for AMap's location SDK (its jar needs native ARM libraries and AMap's servers): receives fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
