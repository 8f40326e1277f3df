/*
 * Wraps an AMap taken from a SupportMapFragment, plus a one-shot location client built when first
 * needed. Call createMapIfNeed with a fragment before init or any marker or camera method, since
 * they all use mMap directly. Added markers are tracked in a list so they can be removed without
 * clearing the whole map. destroy releases the location client and removes those markers.
 */
package com.qualeria.culturalAnHui.theThird.Map.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 地图操作:标记、移动视角、定位
 */
public class MapController {

    public AMap mMap;
    private ArrayList<Marker> markers = new ArrayList<>();
    private AMapLocationClient locationClient;

    public MapController() {
    }

    public void createMapIfNeed(SupportMapFragment fragment) {
        // Keeps the first map obtained, so later calls do nothing. A null fragment leaves mMap
        // unset.
        if (mMap == null && fragment != null) {
            mMap = fragment.getMap();
        }
    }

    public void init() {
        mMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * 定位一次,结果交给callback
     */
    public void initDefaultLocation(Context context, final LocationCallback callback) {
        // The client and its one-shot option are built once and reused. Each call sets a new
        // listener that replaces the old one, so only the latest callback hears the result.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
        }
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // An error code of 0 means success. onError can receive a null location.
                if (location != null && location.getErrorCode() == 0) {
                    callback.onLcationed(location);
                } else {
                    callback.onError(location);
                }
            }
        });
        locationClient.startLocation();
    }

    public void setOnMarkClickListener(AMap.OnMarkerClickListener listener) {
        mMap.setOnMarkerClickListener(listener);
    }

    public void moveTo(LatLng latLng) {
        // Changes only the centre and keeps the current zoom.
        mMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    public void addMarkersToMap(LatLng latLng) {
        markers.add(mMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
    }

    /**
     * 选中的点,颜色不同
     */
    public void addFocuseMarkersToMap(LatLng latLng) {
        markers.add(mMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
    }

    /**
     * @param all true时清空整个地图,否则只去掉加过的标记
     */
    public void clearMarkers(boolean all) {
        if (all) {
            // clear also removes markers that are not in the list. The list is emptied in either
            // case, so it never holds removed markers.
            mMap.clear();
        } else {
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        markers.clear();
    }

    public void destroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        clearMarkers(false);
    }
}
