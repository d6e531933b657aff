/*
 * Base screen for map activities that track the device's position. onCreate sets up an animated
 * marker and a location style on the map, registers this activity as the map's location source,
 * and turns the location layer on only when isNeedLocation returns true. onResume asks
 * MyLocationManager for a one-shot fix until one succeeds. onLocationChanged and updateLocation
 * both move the camera, store the address and coordinates, and hand text to the subclass through
 * updateAddress.
 */
package com.example.dm_erp.activitys

import android.graphics.Color
import android.os.Bundle
import android.os.Message

import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.model.BitmapDescriptor
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.example.dm_erp.R
import com.example.dm_erp.managers.MyLocationManager

abstract class LocationActivity : MapActivity(), LocationSource {
    /**
     * Receives each successful fix for the map's location layer; while null, fixes are not
     * forwarded to the map.
     */
    protected var mListener: LocationSource.OnLocationChangedListener? = null
    /**
     * Set true only by a fix with error code 0; once true, onResume stops requesting new fixes.
     */
    protected var isLocationed: Boolean = false
    /**
     * Animated marker created in onCreate; stays null if mapView was null then, and
     * onLocationChanged then skips moving it.
     */
    private var marker: Marker? = null

    protected var address = ""

    protected var latitude = 0.0

    protected var longitude = 0.0

    protected var cityName = ""

    /**
     * Returning false disables both the location button and the location layer, and onResume then
     * requests no fix.
     */
    open fun isNeedLocation(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mapView != null) {
            val myLocationStyle = MyLocationStyle()
            val giflist: ArrayList<BitmapDescriptor> = ArrayList<BitmapDescriptor>()
            giflist.add(BitmapDescriptorFactory
                    .fromResource(R.mipmap.point1))
            giflist.add(BitmapDescriptorFactory
                    .fromResource(R.mipmap.point2))
            giflist.add(BitmapDescriptorFactory
                    .fromResource(R.mipmap.point3))
            giflist.add(BitmapDescriptorFactory
                    .fromResource(R.mipmap.point4))
            giflist.add(BitmapDescriptorFactory
                    .fromResource(R.mipmap.point5))
            giflist.add(BitmapDescriptorFactory
                    .fromResource(R.mipmap.point6))
            // The six frames are anchored at their centre so the icon sits on the coordinate; the
            // marker has no position until the first successful fix.
            marker = mapView!!.getMap().addMarker(MarkerOptions().anchor(0.5f, 0.5f)
                    .icons(giflist).period(50))
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker))
            myLocationStyle.strokeColor(Color.BLACK)
            myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180))
            myLocationStyle.strokeWidth(0.1f)
            mapView!!.getMap().setMyLocationStyle(myLocationStyle)
            mapView!!.getMap().setMyLocationRotateAngle(180f)
            // The map will now obtain location updates through this LocationSource rather than on
            // its own.
            mapView!!.getMap().setLocationSource(this)
            mapView!!.getMap().getUiSettings().setMyLocationButtonEnabled(isNeedLocation())
            mapView!!.getMap().setMyLocationEnabled(isNeedLocation())
        }
    }


    override fun onResume() {
        super.onResume()
        if (isNeedLocation() && !isLocationed) {
            MyLocationManager.getInstance().startOnceLocation(this)
        }
    }

    /**
     * HTTP result messages are ignored here.
     */
    override fun dispatchHttpResultMessage(msg: Message) {

    }

    protected abstract fun updateAddress(address: String)

    open fun onLocationChanged(aMapLocation: AMapLocation) {
        if (aMapLocation.errorCode == 0) {
            isLocationed = true
            mListener?.onLocationChanged(aMapLocation)
            //定位成功回调信息，设置相关消息
            val position = LatLng(aMapLocation.latitude, aMapLocation.longitude)
            if (marker != null) {
                marker!!.setPosition(position)
            }
            if (mapView != null) {
                // The location icon takes the camera's current bearing so it turns with the map;
                // the camera then zooms to the maximum level.
                val bearing = mapView!!.map.getCameraPosition().bearing
                mapView!!.map.setMyLocationRotateAngle(bearing)
                mapView!!.map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, mapView!!.map.getMaxZoomLevel()))
            }

            address = aMapLocation.address
            latitude = aMapLocation.latitude
            longitude = aMapLocation.longitude
            cityName = aMapLocation.city
            updateAddress(address)
        } else {
            // On failure the stored fields keep their old values and isLocationed stays false, so
            // the next onResume retries; the error text goes to updateAddress in place of an
            // address.
            val errText = ("location Error, ErrCode:"
                    + aMapLocation.errorCode + ", errInfo:"
                    + aMapLocation.errorInfo)
            updateAddress(errText)
        }

    }

    /**
     * Uses a position supplied by the caller. Each call adds a new draggable marker and leaves
     * earlier ones on the map, while cityName and isLocationed are not changed.
     */
    fun updateLocation(address: String, latitude: Double, longitude: Double) {
        this.address = address
        this.latitude = latitude
        this.longitude = longitude
        val position = LatLng(latitude, longitude)
        if (mapView != null) {
            val bearing = mapView!!.map.getCameraPosition().bearing
            mapView!!.map.setMyLocationRotateAngle(bearing)
            mapView!!.map.addMarker(MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.defaultMarker(210.toFloat()))
                    .draggable(true))
            mapView!!.map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, mapView!!.map.getMaxZoomLevel()))
        }
        updateAddress(address)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 10 is handled. If permission is granted, a one-shot fix starts;
        // otherwise the missing-permission dialog is shown.
        if (requestCode == 10) {
            if (!MyLocationManager.getInstance().verifyPermissions(grantResults)) {
                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                MyLocationManager.getInstance().startOnceLocation(this)
            }
        }
    }

    /**
     * Returns 0 unless a subclass overrides it; getLayoutId does the same.
     */
    override fun getTitleId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return 0
    }
}
