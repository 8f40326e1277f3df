// Stand-in for AMap's SupportMapFragment: a support Fragment whose view is a MapView.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(getActivity());
        // Only onCreate is passed on to the MapView here, unlike the library's fragment, which
        // also forwards resume, pause and destroy.
        mMapView.onCreate(savedInstanceState);
        return mMapView;
    }

    public AMap getMap() {
        return mMapView == null ? null : mMapView.getMap();
    }
}
