/*
 * Shows a list of cultural activities, either handed in ready-made through the intent's "list"
 * extra or fetched by a keyword search, and opens the detail screen of a tapped row. setupViews
 * reads the intent and builds the adapter over whatever list exists, initialized sends the search
 * only when a keyword was read, and loadDataSuccess routes each network response by its tag. The
 * list field is shared by the adapter refresh and the click handler, so a search result must
 * replace both together. A tap sends a detail request, and it is the reply, not the tap, that
 * launches the detail activity.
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
import com.qualeria.culturalAnHui.entity.EventDetailBean;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.mvc.model.App.SearchEventListModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;

/**
 * 文化活动列表
 */
public class SearchEventActivity extends BaseMvcActivity{
    private ArrayList<EventListBean.DataInfo> list;

    private EventListAdapter eventListAdapter;
    private EventDetailModel eventDetailModel;
    private SearchEventListModel searchEventModel;
    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    private String title;
    private int currentPage = 0;
    private int pageSize = 20;
    String keyword;
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // A "list" extra takes precedence: keyword then stays null, which later stops initialized
        // from sending any search.
        if (getIntent().hasExtra("list")) {

            list = (ArrayList<EventListBean.DataInfo>) getIntent().getExtras().getSerializable("list");
        } else {
            keyword = getIntent().getExtras().getString("keyword");
            // A keyword of "#" is sent to the server as an empty string; any other value,
            // including null when the extra is absent, passes through unchanged.
            if ("#".equals(keyword))
                keyword = "";
        }
        // Falls back to "文化活动" when the caller passes no title.
        title = getIntent().getExtras().getString("title","文化活动");
        titleTv.setText(title);
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        swipeList = (CustomSwipeLoadLayout)findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(false);
        swipeList.setRefreshEnabled(false);
        listView = (ListView) findViewById(R.id.swipe_target);
        // In the search case the adapter starts over a null list, and results are pushed in later
        // through setDataChange.
        eventListAdapter = new EventListAdapter(SearchEventActivity.this,list,null,null);
        listView.setAdapter(eventListAdapter);
        eventDetailModel = new EventDetailModel();
        searchEventModel = new SearchEventListModel();
    }

    @Override
    protected void initialized() {
        if(keyword != null) {
            requestNetWorkData(searchEventModel.post(keyword), searchEventModel.TAG);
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
                // Looks up the row by its adapter id, cast to int, and requests its details with
                // the saved user id, or an empty string when none is stored.
                requestNetWorkData(eventDetailModel.post(list.get((int) id).getActivityId(),userId), eventDetailModel.TAG);
            }
        });


    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_search_event;
    }

    @Override
    public void loadDataSuccess(Object data, String tag) {
        if(tag.equals(eventDetailModel.TAG)){
            EventDetailBean model = (EventDetailBean) data;
            Intent intent = new Intent(this, EventDetailActivity.class);
            intent.putExtra("bean",model);
            startActivityHasAnim(intent);
        }
        if(tag.equals(searchEventModel.TAG)){
            EventListBean model = (EventListBean)data;
            // Only a status of "1" is handled; any other status leaves the list, the adapter and
            // the empty view untouched.
            if("1".equals(model.getStatus())){
                if(model.getData()!=null && model.getData().size()>0) {
                    // list is reassigned along with the adapter so that later taps index the same
                    // rows the adapter shows.
                    list = model.getData();
                   eventListAdapter.setDataChange(model.getData(),null);
                }else{
                    // An empty or null result keeps the previous rows on screen and only shows a
                    // hint toast.
                    ContentUtil.makeToast(this,"没有相关活动，试试别的关键词吧");
                }
                if(emptyView != null) {
                    // The empty view appears only for a non-null list of size zero, e.g. an empty
                    // list passed in by the caller; a null list after a fruitless search hides it,
                    // as does any list with rows.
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
