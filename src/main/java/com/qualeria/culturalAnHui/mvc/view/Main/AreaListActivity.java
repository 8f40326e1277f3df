/*
 * Navigates a tree of places: each request to AreaListChangeModel for placeId answers with a
 * parent entry (getData) and its children (getData1). loadDataSuccess keeps these in parentBean
 * and list, and setAreaList uses the first child's grade to pick which of one ListView and two
 * GridViews, and which header row, is shown. Tapping a child jumps by app URL, opens its web page,
 * or makes it the new placeId and calls initialized again; the back and change-city labels reload
 * from parentBean's parent id. initialized thus means "load the level for the current placeId",
 * and placeId, list and parentBean are the state every step reads and rewrites.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.entity.AreaListBean;
import com.qualeria.culturalAnHui.mvc.model.App.AreaListChangeModel;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.AreaListAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.util.ArrayList;

/**
 * 地区列表页面
 */
public class AreaListActivity extends BaseMvcActivity {

    private RelativeLayout mSelRl1;
    private TextView mCityTv;
    private RelativeLayout mSelRl2;
    private TextView mCityTv2;
    private RelativeLayout mSelRl3;
    private CustomRippleView mCloseRv;
    private EditText mSearchEt;
    private CustomRippleView mSearchRv;

    private TextView mChangecityTv;
    private TextView mCityTv3;
    private TextView mBackCityTv;
    private RelativeLayout mAreaRl;
    private TextView mAreanameTv;
    private ListView mLv;
    private GridView mGv1;
    public GridView mGv2;
    /**
     * The children on screen; replaced by each successful answer and by the search filter, and
     * every item click indexes into it.
     */
    ArrayList<AreaListBean.DataInfo> list = new ArrayList<AreaListBean.DataInfo>();
    private AreaListAdapter adapter;
    /**
     * Set by setAreaList to 1, 2 or 3 for grades "0", "1" and "2" and handed to the adapter; -1
     * until a first list arrives.
     */
    int type = -1;
    String placeId = "";
    String placeCode = "";
    String placeName = "";
    private AreaListChangeModel areaListModel;
    /**
     * The place returned beside the children; null when the answer carries none, and then the two
     * climb-up labels do nothing.
     */
    AreaListBean.DataInfo parentBean;
    private Intent intent;

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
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
        return R.layout.activity_app_area_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        intent = getIntent();
        // Both extras are optional; without them placeId and placeName stay empty strings.
        if (intent.hasExtra("id")) {
            placeId = intent.getExtras().getString("id");
        }
        if (intent.hasExtra("name")) {
            placeName = intent.getExtras().getString("name");
        }
        mCloseRv = (CustomRippleView) findViewById(R.id.close_rv);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchRv = (CustomRippleView) findViewById(R.id.search_rv);
        mSelRl1 = (RelativeLayout) findViewById(R.id.sel_rl1);
        mCityTv = (TextView) findViewById(R.id.city_tv);
        mSelRl2 = (RelativeLayout) findViewById(R.id.sel_rl2);
        mCityTv2 = (TextView) findViewById(R.id.city_tv2);
        mChangecityTv = (TextView) findViewById(R.id.changecity_tv);
        mSelRl3 = (RelativeLayout) findViewById(R.id.sel_rl3);
        mCityTv3 = (TextView) findViewById(R.id.city_tv3);
        mBackCityTv = (TextView) findViewById(R.id.back_city_tv);
        mAreaRl = (RelativeLayout) findViewById(R.id.area_rl);
        mAreanameTv = (TextView) findViewById(R.id.areaname_tv);
        mLv = (ListView) findViewById(R.id.lv);
        mGv1 = (GridView) findViewById(R.id.gv1);
        mGv2 = (GridView) findViewById(R.id.gv2);
        areaListModel = new AreaListChangeModel();
        // Placeholder adapter over the still-empty list; setAreaList builds a new one for
        // whichever view it shows.
        adapter = new AreaListAdapter(this, list, 1);
    }

    @Override
    protected void initialized() {
        // With a name but no id, the first request is sent by name and tagged TAG + "name"; its
        // answer supplies a placeId, and initialized runs again with the normal tag.
        if (MyUtil.isNotEmpty(placeName) && !MyUtil.isNotEmpty(placeId)) {
            requestNetWorkData(areaListModel.post("", "", placeName), areaListModel.TAG + "name");
            // Cleared so the follow-up request, made once the answer supplies a placeId, sends
            // that id with an empty name.
            placeName = "";
        } else {
            requestNetWorkData(areaListModel.post(placeId, placeCode, placeName), areaListModel.TAG);
        }

    }

    @Override
    protected void setListeners() {
        mCloseRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });
        mBackCityTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (parentBean != null) {
                    // Appending "" turns the parent id into a String for placeId; initialized then
                    // loads that level with the normal tag.
                    placeId = parentBean.getPlaceParentId() + "";
                    initialized();

                }
            }
        });
        // Behaves like the back label: both reload from parentBean's parent id.
        mChangecityTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (parentBean != null) {
                    placeId = parentBean.getPlaceParentId() + "";
                    initialized();
                }
            }
        });

        mSearchRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String contact = mSearchEt.getText().toString();
                // The filter runs when there is search text: the places whose names contain it stay.
                if (MyUtil.isNotEmpty(contact)) {
                    if (list.size() > 0) {
                        ArrayList<AreaListBean.DataInfo> bean = new ArrayList<AreaListBean.DataInfo>();
                        for (AreaListBean.DataInfo info : list) {
                            if (info.getPlaceName().contains(contact)) {
                                bean.add(info);
                            }
                        }
                        // When no name matches, list and adapter stay unchanged; a match narrows
                        // list itself, so later searches only look within the narrowed set until a
                        // new answer replaces it.
                        if (bean.size() > 0) {
                            list = bean;
                            adapter.setDataChange(list);
                        }
                    }
                }
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into list; all three views use the
                // same lookup.
                setClick(list.get((int) id));
            }
        });
        mGv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setClick(list.get((int) id));

            }
        });
        mGv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setClick(list.get((int) id));
            }
        });
    }


    /**
     * ListView 和 GridView item 的点击事件
     *
     * @param bean 被点击的地区
     */
    private void setClick(AreaListBean.DataInfo bean) {
        // A place whose name contains "安徽" and that has no parent name is treated as the top
        // level, and tapping it just closes the page.
        if (bean.getPlaceName().contains("安徽") && !MyUtil.isNotEmpty(bean.getPlaceParentName())) {
            finishHasAnim2();
            return;
        }
        // Order matters: the app-URL jump is tried first, then the web page, then drilling into
        // the child level; each branch runs only when that field has content.
        if (MyUtil.isNotEmpty(bean.getPlaceAndroidUrl())) {
            // This branch leaves the page open, while the web-page branch finishes it after
            // starting NativeWebViewActivity; an item with both an app URL and a web URL only goes
            // through AppUrlJumping.
            JumpMethod.AppUrlJumping(bean.getPlaceAndroidUrl(), this);

        } else if (MyUtil.isNotEmpty(bean.getPlaceWapUrl())) {

            Intent intent = new Intent(this, NativeWebViewActivity.class);
            intent.putExtra("url", bean.getPlaceWapUrl());
            intent.putExtra("from", "area");
            // The whole place travels with the url and an "area" origin marker.
            intent.putExtra("bean", bean);

            startActivityHasAnim(intent);
            finishHasAnim2();
        } else if (MyUtil.isNotEmpty(bean.getPlaceId())) {
            // Drilling down: the clicked place becomes the new root and its children are
            // requested.
            placeId = bean.getPlaceId();
            initialized();
        }
    }

    @Override
    public void loadDataSuccess(Object object, String requestCode) {
        // The two tags are checked separately; any status other than "200" is dropped without a
        // message.
        if (requestCode.equals(areaListModel.TAG + "name")) {

            AreaListBean areaListBean = (AreaListBean) object;
            if ("200".equals(areaListBean.getStatus())) {
                if (areaListBean.getData1() != null && areaListBean.getData1().size() > 0) {
                    // Only the first match's placeId is used; if the name returns two places, the
                    // first one's level opens.
                    placeId = areaListBean.getData1().get(0).getPlaceId();
                    initialized();
                }
            }
        }
        if (requestCode.equals(areaListModel.TAG)) {
            AreaListBean areaListBean = (AreaListBean) object;
            if ("200".equals(areaListBean.getStatus())) {
                if (areaListBean.getData() != null) {
                    // parentBean follows the latest answer even when its children list is empty,
                    // so the climb-up labels use it.
                    parentBean = areaListBean.getData();
                } else
                    parentBean = null;

                if (areaListBean.getData1() != null && areaListBean.getData1().size() > 0) {
                    list = areaListBean.getData1();
                    setAreaList();
                    if (emptyView != null) {
                        if (list.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no children the previous list and views stay on screen; only a toast is
                    // shown.
                    ContentUtil.makeToast(this, "暂无数据");
                }
            }
        }
    }

    private void setAreaList() {
        // Every header row and list view is hidden first, so afterwards one header and one view
        // are visible, or none when the first grade is not "0", "1" or "2".
        mSelRl1.setVisibility(View.GONE);
        mSelRl2.setVisibility(View.GONE);
        mSelRl3.setVisibility(View.GONE);
        mAreaRl.setVisibility(View.GONE);

        mLv.setVisibility(View.GONE);
        mGv1.setVisibility(View.GONE);
        mGv2.setVisibility(View.GONE);
        if (list.size() > 0) {
            // Only the first child's grade decides the layout; grade "1", for example, shows mGv1
            // with type 2, the sel_rl2 header and, when parentBean is set, its name in the area
            // row.
            if ("0".equals(list.get(0).getPlaceGrade())) {
                mLv.setVisibility(View.VISIBLE);
                type = 1;
                adapter = new AreaListAdapter(this, list, type);
                mLv.setAdapter(adapter);
                mSelRl1.setVisibility(View.VISIBLE);
                mCityTv.setText("安徽市");
            } else if ("1".equals(list.get(0).getPlaceGrade())) {
                mGv1.setVisibility(View.VISIBLE);
                type = 2;
                adapter = new AreaListAdapter(this, list, type);
                mGv1.setAdapter(adapter);
                mSelRl2.setVisibility(View.VISIBLE);
                // Falls back to a fixed label when there is no location fix.
                if (MyApplication.locationInfo != null)
                    mCityTv2.setText(MyApplication.locationInfo.getCity());
                else
                    mCityTv2.setText("安徽市");
                if (parentBean != null) {
                    mAreaRl.setVisibility(View.VISIBLE);
                    mAreanameTv.setText(parentBean.getPlaceName());
                }

            } else if ("2".equals(list.get(0).getPlaceGrade())) {
                mGv2.setVisibility(View.VISIBLE);
                type = 3;
                adapter = new AreaListAdapter(this, list, type);
                mGv2.setAdapter(adapter);
                mSelRl3.setVisibility(View.VISIBLE);
                if (MyApplication.locationInfo != null)
                    mCityTv3.setText(MyApplication.locationInfo.getCity() + ", " + MyApplication.locationInfo.getDistrict());
                else
                    mCityTv3.setText("安徽市");
                if (parentBean != null) {
                    mAreaRl.setVisibility(View.VISIBLE);
                    mAreanameTv.setText(parentBean.getPlaceName());
                }
            }
        }

    }


}
