/*
 * Shows one place on a map. The address text and coordinates come from intent extras, and initMap
 * puts a marker there, centers the camera on it and zooms in. The activity also passes itself to
 * MapController as the LocationCallback, but its location callbacks and loadDataSuccess do
 * nothing.
 */
package com.qualeria.culturalAnHui.mvc.view.Event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.theThird.Map.map.LocationCallback;
import com.qualeria.culturalAnHui.theThird.Map.map.MapController;

public class MapActivity extends BaseMvcActivity implements LocationCallback {

    private TextView addressTv;
    private MapController mController;
    private SupportMapFragment mSupportMapFragment;
    String adress;
    private double lat, lon;

    @Override protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_map;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        adress = getIntent().getExtras().getString("address");
        // Missing coordinates default to 0, which places the marker at latitude 0, longitude 0.
        lat = getIntent().getExtras().getDouble("lat", 0);
        lon = getIntent().getExtras().getDouble("lon", 0);

        titleTv.setText("地图");

        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        addressTv = (TextView) findViewById(R.id.adress_tv);
    }

    @Override
    protected void initialized() {
        initMap();
        addressTv.setText(adress);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
    }

    /**
     * The layout must contain a SupportMapFragment under R.id.map. The controller attaches to it
     * and sets up the map and default location before the marker is added.
     */
    private void initMap() {
        mController = new MapController();
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mController.createMapIfNeed(mSupportMapFragment);
        mController.init();
        mController.initDefaultLocation(this, this);
        LatLng mLocation = new LatLng(lat, lon);
        mController.addMarkersToMap(mLocation);
        //设置移动的位置坐标
        mController.moveTo(mLocation);
        // The zoom is applied after the move, so the camera stays centered on the marker at zoom
        // level 18.
        mController.mMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }

    /**
     * Location fixes and errors are ignored, so the map shows only the coordinates passed in, not
     * the device's position.
     */
    @Override
    public void onLcationed(AMapLocation location) {

    }

    @Override
    public void onError(AMapLocation location) {

    }


    @Override
    public void loadDataSuccess(Object object, String tag) {

    }


}
