/*
 * Lists cultural venues, either taken from a ready-made "list" intent extra or fetched by a
 * keyword search, and opens a venue's detail screen once the detail request for a tapped row
 * returns. setupViews reads the intent and attaches the adapter, initialized searches only when a
 * keyword was read, and loadDataSuccess dispatches each response by its tag. The list field backs
 * the click lookup, so each successful search has to update it together with the adapter.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.entity.SpaceDetailBean;
import com.qualeria.culturalAnHui.entity.SpaceListBean;
import com.qualeria.culturalAnHui.mvc.model.App.SearchSpaceListModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalAnHui.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.adapter.SpaceListAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;

/**
 * 文化场馆列表
 */
public class SearchSpaceActivity extends BaseMvcActivity{
    private ArrayList<SpaceListBean.DataInfo> list;
    private SpaceListAdapter adapter;
    private SpaceDetailModel spaceDetailModel;
    private SearchSpaceListModel searchSpaceModel;
    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    private String keyword;
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // When "list" is present keyword stays null, so no search request is ever sent.
        if (getIntent().hasExtra("list")) {

            list = (ArrayList<SpaceListBean.DataInfo>) getIntent().getExtras().getSerializable("list");
        } else {
            keyword = getIntent().getExtras().getString("keyword");
            // The value "#" becomes an empty search keyword; null stays null and suppresses the
            // search.
            if ("#".equals(keyword))
                keyword = "";
        }
        titleTv.setText("文化场馆");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        swipeList = (CustomSwipeLoadLayout)findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(false);
        swipeList.setRefreshEnabled(false);
        listView = (ListView) findViewById(R.id.swipe_target);
        // Starts with whatever list the intent supplied, which is null in the search case.
        adapter = new SpaceListAdapter(SearchSpaceActivity.this,list,null);
        listView.setAdapter(adapter);
        spaceDetailModel = new SpaceDetailModel();
        searchSpaceModel = new SearchSpaceListModel();
    }

    @Override
    protected void initialized() {
        if(keyword != null) {
            requestNetWorkData(searchSpaceModel.post(keyword), searchSpaceModel.TAG);
        }
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                finishHasAnim();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String userId = MyApplication.sharepref.getString("userid", "");
                // Posts the venue id of the row found at the adapter id, plus the saved user id or
                // an empty string; the reply opens SpaceDetailActivity in loadDataSuccess.
                requestNetWorkData(spaceDetailModel.post(list.get((int) id).getVenueId(), userId), spaceDetailModel.TAG);
            }
        });


    }
    @Override
    protected int getLayoutId() {
        // Reuses the event search layout, so both screens depend on the same swipeToLoadLayout and
        // swipe_target ids.
        return R.layout.activity_app_search_event;
    }

    @Override
    public void loadDataSuccess(Object data, String tag) {
        if(tag.equals(spaceDetailModel.TAG)){
            SpaceDetailBean model = (SpaceDetailBean) data;
            Intent intent = new Intent(this, SpaceDetailActivity.class);
            intent.putExtra("bean",model);
            startActivityHasAnim(intent);
        }
        if(tag.equals(searchSpaceModel.TAG)){
            SpaceListBean model = (SpaceListBean)data;
            // Responses whose status is not "1" are ignored entirely.
            if("1".equals(model.getStatus())){
                if(model.getData()!=null && model.getData().size()>0) {
                    // Keeps list in step with the adapter so that the click handler indexes the
                    // rows being shown.
                    list = model.getData();
                    adapter.setDataChange(model.getData());
                }else{
                    // With no results the old rows stay and only a toast is shown.
                    ContentUtil.makeToast(this,"没有相关场馆，试试别的关键词吧");
                }
                if(emptyView != null) {
                    // Example: a caller-supplied empty list shows the empty view, while a null
                    // list or one with rows hides it.
                    if (list != null && list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }
}
