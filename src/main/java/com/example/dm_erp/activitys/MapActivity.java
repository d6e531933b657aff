package com.example.dm_erp.activitys;

import android.os.Bundle;
import android.os.Message;

import com.amap.api.maps2d.MapView;

/**
 * Base for screens with an AMap map: the subclass gives its MapView (or null for none), and the
 * map follows the activity's lifecycle.
 */
public abstract class MapActivity extends BaseActivity {

    public abstract MapView getMapView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getMapView() != null) {
            getMapView().onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getMapView() != null) {
            getMapView().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getMapView() != null) {
            getMapView().onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getMapView() != null) {
            getMapView().onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getMapView() != null) {
            getMapView().onDestroy();
        }
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void dispatchHttpResultMessage(Message msg) {
    }
}
