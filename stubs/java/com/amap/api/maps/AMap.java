// Stand-in for AMap's map controller: keeps the camera and the markers (the MapView's children); a tap on a marker
// reaches the marker-click listener.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10);
    private OnMarkerClickListener mMarkerClickListener;
    private final UiSettings mUiSettings = new UiSettings();

    AMap(MapView view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(mView.getContext(), options);
        marker.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default here only recentres; AMap also shows the marker's info window.
                if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
                    moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                }
            }
        });
        mView.addView(marker.getView());
        return marker;
    }

    /**
     * Returns every marker, whether or not the camera shows it, unlike AMap's on-screen markers
     * only.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (int i = 0; i < mView.getChildCount(); i++) markers.add((Marker) mView.getChildAt(i).getTag());
        return markers;
    }

    public void clear() {
        mView.removeAllViews();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = new CameraPosition(update.target != null ? update.target : mCamera.target,
                Float.isNaN(update.zoom) ? mCamera.zoom : update.zoom);
        mView.requestLayout();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }
}
