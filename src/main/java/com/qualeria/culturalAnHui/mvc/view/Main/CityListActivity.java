/*
 * Shows a city-picker grid over the shared StaticBean.cityList, with the default header used as a
 * close button and the located city above the grid. It makes no requests: initialized and
 * loadDataSuccess do nothing, and closing the page is the only action set up here.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.application.StaticBean;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.CityListBean;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.CityListGvAdapter;

import java.util.ArrayList;

/**
 * 城市选择页面
 */
public class CityListActivity extends BaseMvcActivity {

    private TextView mCityTv;
    private GridView mGv2;
    private RelativeLayout mEmptyView;

    private CityListGvAdapter cityAdapter;
    ArrayList<CityListBean.DataInfo> cityList = new ArrayList<CityListBean.DataInfo>();

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_city_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        titleTv.setText("城市选择");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        // The header back icon is switched to a close icon, matching the listener that finishes
        // the page.
        backIv.setImageWithAnim(R.mipmap.icon_close);
        mCityTv = (TextView) findViewById(R.id.city_tv);
        mGv2 = (GridView) findViewById(R.id.gv2);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        // The field now refers to the same list object as StaticBean.cityList, so the adapter
        // shows whatever that shared list holds; the ArrayList created at the field is dropped.
        cityList = StaticBean.cityList;
        cityAdapter = new CityListGvAdapter(this, cityList);
        // Without a location fix the label reads "定位失败" instead of a city.
        if (MyApplication.locationInfo != null)
            mCityTv.setText(MyApplication.locationInfo.getCity());
        else
            mCityTv.setText("定位失败");
        mGv2.setAdapter(cityAdapter);
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object object, String requestCode) {

    }

}
