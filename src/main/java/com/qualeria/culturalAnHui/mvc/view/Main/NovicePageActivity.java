/*
 * Shows the first-run guide: a pager of three guide images with a row of dot indicators, where the
 * dot of the selected page is highlighted. setupViews builds the adapter and binds the dots, page
 * selections move the highlight, and start leaves the guide for HomeActivity.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.NoviceAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class NovicePageActivity extends BaseMvcActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ArrayList<View> views;
    /**
     * Guide images in page order; their count also sets how many dots are bound.
     */
    private static final Integer[] pics = {R.mipmap.app_guide1, R.mipmap.app_guide2, R.mipmap.app_guide3};
    private int currentIndex;
    private ImageView[] points;
    private LinearLayout linearLayout;
    private NoviceAdapter vpAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_novicepage;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        views = new ArrayList<View>();

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        vpAdapter = new NoviceAdapter(this, Arrays.asList(pics));
        // Set before initPoint, which highlights the dot at currentIndex.
        currentIndex = 0;
        viewPager.setAdapter(vpAdapter);

        initPoint();
    }

    @Override
    protected void setListeners() {
        // Routes page selections to onPageSelected, which moves the dot highlight.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initialized() {

    }


    private void initPoint() {
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        // Expects the R.id.ll layout to hold at least as many ImageView children as there are
        // pictures; dot i is tagged with its page index i.
        points = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setTag(i);
        }
        points[currentIndex].setImageResource(R.mipmap.novicepage_point_select);
    }


    public void start() {
        ContentUtil.makeLog("引导页", "去首页");
        // Opens the home screen through startActivityHasAnim and finishes this activity so Back
        // does not return to the guide.
        startActivityHasAnim(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        setDotColor(arg0);

    }

    private void setDotColor(int arg) {
        this.currentIndex = arg;
        // Walks every child of the dot row, so exactly one child shows the selected image: for
        // page 1 of 3, child 1 is selected and children 0 and 2 are normal.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (i == currentIndex) {
                ((ImageView) linearLayout.getChildAt(i)).setImageResource(R.mipmap.novicepage_point_select);
            } else {
                ((ImageView) linearLayout.getChildAt(i)).setImageResource(R.mipmap.novicepage_point_normal);
            }
        }
    }

    @Override
    public void loadDataSuccess(Object datas, String url) {

    }
}
