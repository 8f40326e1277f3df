/*
 * Shows a paged list of events for one tag, narrowed by a sort order, a free-or-reservation
 * condition and area, and opens an event's detail when a row is tapped. setupViews reads the tag
 * id and title from the intent extras and builds three drop-down popups that open under the tab
 * bar. initialized then requests the first page and the area list. Each request carries its
 * model's TAG, and loadDataSuccess routes on it: list pages replace or extend eventList, a detail
 * result starts EventDetailActivity, and the area result fills the first-level area list.
 * currentPage, selSort, IsFree and IsReservation are shared state that the sort and condition
 * clicks, refresh and load more change before calling requsetEventList.
 */
package com.qualeria.culturalAnHui.mvc.view.Event;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.entity.AreaBean;
import com.qualeria.culturalAnHui.entity.EventDetailBean;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventListModel;
import com.qualeria.culturalAnHui.mvc.model.Space.AreaListModel;
import com.qualeria.culturalAnHui.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalAnHui.mvc.view.Space.adapter.SpaceAreasAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;

public class EventFilterActivity extends BaseMvcActivity implements View.OnClickListener {

    //主页面RelativeLayout
    public RelativeLayout mainRl;
    //下拉刷新布局
    public CustomSwipeLoadLayout swipeList;
    //活动列表
    public ListView listView;
    //配置Tab布局
    public LinearLayout sieve_ll;
    //片区筛选tv
    public TextView areas_tv;
    //热度tv
    public TextView hot_tv;
    //筛选
    public TextView select_tv;

    //LayoutInflater
    public LayoutInflater inflate;
    //    片区筛选popwin
    public PopupWindow selectPopwin1;
    //    热度筛选popwin
    public PopupWindow selectPopwin2;
    //    条件筛选popwin
    public PopupWindow selectPopwin3;
    //    片区筛选View
    public View selectPopView1;
    //    热度筛选View
    public View selectPopView2;
    //    条件筛选View
    public View selectPopView3;
    //    一级片区
    public ListView mAreaLv1;
    //二级片区
    public ListView mAreaLv2;

    /**
     * Close icons inside the three popups. They all share the id up_iv, so the up_iv case in
     * onClick closes every popup no matter which icon was tapped.
     */
    public ImageView mUpIv;
    public ImageView mUpIv2;
    public ImageView mUpIv3;


    //当前页
    public int currentPage = 0;
    //每页显示条数
    public int pageSize = 20;
    //类型id
    public String selTagId;
    //标题
    public String title;

    /**
     * Coordinates as strings, refreshed from MyApplication.locationInfo on each list request. They
     * keep their last value, or stay null, while no location is known.
     */
    public String lat, lon;
    /**
     * Backing list of the adapter. Page 0 replaces it with the server's list object, and later
     * pages append to it.
     */
    public ArrayList<EventListBean.DataInfo> eventList = new ArrayList<>();
    /**
     * First-level areas. An added first entry named 全安徽 is placed ahead of the server data each
     * time the area result arrives.
     */
    public ArrayList<AreaBean.DataInfo> areasList = new ArrayList<>();

    public ArrayList<AreaBean.DataInfo.BusinessInfo> bussinessList = new ArrayList<>();
    /**
     * Area and mood filters, passed unchanged in every list request.
     */
    public String selArea;
    public String selMood;
    /**
     * Sort code sent to the server. The five hot-popup options set "1" to "5", and "1", the first
     * option, is also the starting value.
     */
    public String selSort = "1";
    /**
     * Condition flags. Both are empty for no condition, IsFree is "1" for the second option and
     * IsReservation is "2" for the third. The shown handlers set at most one of them at a time.
     */
    public String IsReservation = "";
    public String IsFree = "";
    private SpaceAreasAdapter areasAdapter;
    public EventListAdapter eventListAdapter;
    /**
     * Fetches a single event's detail when a row is tapped.
     */
    public EventDetailModel eventDetailModel;
    //model活动列表
    public EventListModel eventListModel;
    //片区列表model
    public AreaListModel areaModel;
    //    热度2级筛选按钮
    public TextView mPop2Tv1, mPop2Tv2;
    private TextView mPop2Tv3, mPop2Tv4, mPop2Tv5;
    //    条件2级筛选按钮
    public TextView mPop3Tv1, mPop3Tv2;
    private TextView mPop3Tv3;

    ArrayList<EventListBean.DataInfo> list = new ArrayList<>();

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_selectlist;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The caller must supply "id" and "title" extras. selTagId then goes into every list
        // request as the type filter.
        selTagId = getIntent().getExtras().getString("id");
        title = getIntent().getExtras().getString("title");

        titleTv.setText(title);

        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        mainRl = (RelativeLayout) findViewById(R.id.main_rl);
        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Load more starts on. loadDataSuccess turns it off once a page comes back shorter than
        // pageSize, and each reset to page 0 turns it back on.
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) findViewById(R.id.swipe_target);
        // The adapter starts with eventList. Later updates pass the current list through
        // setDataChange because eventList can be replaced by a new object.
        eventListAdapter = new EventListAdapter(this, eventList, null, null);

        listView.setAdapter(eventListAdapter);
        sieve_ll = (LinearLayout) findViewById(R.id.select_ll);
        areas_tv = (TextView) findViewById(R.id.areas_tv);
        hot_tv = (TextView) findViewById(R.id.hot_tv);
        select_tv = (TextView) findViewById(R.id.select_tv);
        areas_tv.setOnClickListener(this);
        hot_tv.setOnClickListener(this);
        select_tv.setOnClickListener(this);

        inflate = LayoutInflater.from(this);
        // Each popup's content is inflated once, with no parent, and reused every time that popup
        // shows.
        selectPopView1 = inflate.inflate(R.layout.popwin_event_area_one, null);
        selectPopView2 = inflate.inflate(R.layout.popwin_event_area_two, null);
        selectPopView3 = inflate.inflate(R.layout.popwin_event_area_three, null);


        // Each popup fills the width and wraps its content in height. The false focus argument is
        // overridden below by setFocusable(true).
        selectPopwin1 = new PopupWindow(selectPopView1, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT, false);
        selectPopwin2 = new PopupWindow(selectPopView2, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT, false);
        selectPopwin3 = new PopupWindow(selectPopView3, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT, false);

        mUpIv = (ImageView) selectPopView1.findViewById(R.id.up_iv);
        mAreaLv1 = (ListView) selectPopView1.findViewById(R.id.area_lv1);
        mAreaLv2 = (ListView) selectPopView1.findViewById(R.id.area_lv2);

        mUpIv2 = (ImageView) selectPopView2.findViewById(R.id.up_iv);
        mPop2Tv1 = (TextView) selectPopView2.findViewById(R.id.pop_tv1);
        mPop2Tv2 = (TextView) selectPopView2.findViewById(R.id.pop_tv2);
        mPop2Tv3 = (TextView) selectPopView2.findViewById(R.id.pop_tv3);
        mPop2Tv4 = (TextView) selectPopView2.findViewById(R.id.pop_tv4);
        mPop2Tv5 = (TextView) selectPopView2.findViewById(R.id.pop_tv5);

        mUpIv3 = (ImageView) selectPopView3.findViewById(R.id.up_iv);
        mPop3Tv1 = (TextView) selectPopView3.findViewById(R.id.pop_tv1);
        mPop3Tv2 = (TextView) selectPopView3.findViewById(R.id.pop_tv2);
        mPop3Tv3 = (TextView) selectPopView3.findViewById(R.id.pop_tv3);

        mUpIv.setOnClickListener(this);
        mUpIv2.setOnClickListener(this);
        mUpIv3.setOnClickListener(this);
        // A background drawable, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it.
        selectPopwin1.setBackgroundDrawable(new ColorDrawable());
        selectPopwin2.setBackgroundDrawable(new ColorDrawable());
        selectPopwin3.setBackgroundDrawable(new ColorDrawable());

        selectPopwin1.setOutsideTouchable(true);
        selectPopwin2.setOutsideTouchable(true);
        selectPopwin3.setOutsideTouchable(true);

        selectPopwin1.setFocusable(true);
        selectPopwin2.setFocusable(true);
        selectPopwin3.setFocusable(true);

        selectPopwin1.setAnimationStyle(R.style.popwin_anim_style2);
        selectPopwin2.setAnimationStyle(R.style.popwin_anim_style2);
        selectPopwin3.setAnimationStyle(R.style.popwin_anim_style2);

        // Each model supplies both the request and the TAG that loadDataSuccess uses to route its
        // result.
        eventListModel = new EventListModel();
        eventDetailModel = new EventDetailModel();
        areaModel = new AreaListModel();
    }

    @Override
    protected void initialized() {
        // Requests page 0 of events and the area list. Each result is told apart by its model TAG
        // in loadDataSuccess.
        requsetEventList();
        requestNetWorkData(areaModel.post(), areaModel.TAG);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 0, so its result replaces eventList. The spinner stops
                // at once rather than when the data arrives.
                currentPage = 0;
                swipeList.setRefreshing(false);
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request. A failure status in loadDataSuccess or an
                // error in loadDataError lowers it again.
                currentPage++;
                swipeList.setLoadingMore(false);
                requsetEventList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail request carries the stored user id, or an empty string when none is
                // saved.
                String userId = MyApplication.sharepref.getString("userid", "");
                // The row id l, cast to int, is the index into eventList.
                String id = eventList.get((int) l).getActivityId();
                requestNetWorkData(eventDetailModel.post(id, userId), eventDetailModel.TAG);
            }
        });
        mPop2Tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sort option sets its code and copies its label into the tab. It then
                // restarts from page 0 with load more on again, because the old pages no longer
                // match the new order.
                selSort = "1";
                hot_tv.setText(mPop2Tv1.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "2";
                hot_tv.setText(mPop2Tv2.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "3";
                hot_tv.setText(mPop2Tv3.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "4";
                hot_tv.setText(mPop2Tv4.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "5";
                hot_tv.setText(mPop2Tv5.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop3Tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each condition option sets both flags, clearing every flag except the one it
                // selects, so the free and reservation filters are never both active.
                IsFree = "";
                IsReservation = "";
                select_tv.setText(mPop3Tv1.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin3.dismiss();
            }
        });
        mPop3Tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsFree = "1";
                IsReservation = "";
                select_tv.setText(mPop3Tv2.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin3.dismiss();
            }
        });
        mPop3Tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsFree = "";
                IsReservation = "2";
                select_tv.setText(mPop3Tv3.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin3.dismiss();
            }
        });
    }

    /**
     * Builds the list request with an offset of currentPage * pageSize. For example, page 2 with a
     * size of 20 sends "40" and "20", both as strings.
     */
    public void requsetEventList() {
        // Without a location fix, lat and lon keep their previous values, which are null before
        // any fix.
        if (MyApplication.locationInfo != null) {
            lat = "" + MyApplication.locationInfo.getLatitude();
            lon = "" + MyApplication.locationInfo.getLongitude();
        }
        requestNetWorkData(eventListModel.post(selTagId, IsFree,
                IsReservation, selSort, lat, lon, currentPage * pageSize + "", pageSize + "",
                selArea, selMood), eventListModel.TAG);
    }

    @Override
    public void loadDataSuccess(Object object, String tag) {
        // A list status of "0" means success, while the area result instead checks for "200".
        if (tag.equals(eventListModel.TAG)) {
            EventListBean bean = (EventListBean) object;
            if ("0".equals(bean.getStatus())) {
                // A short page means there is no more data. For example, 13 items with pageSize 20
                // turns load more off, even on page 0.
                if (bean.getData().size() < pageSize) {
                    swipeList.setLoadMoreEnabled(false);
                }
                if (currentPage == 0) {
                    // Page 0 takes the returned list object itself, so later pages append to that
                    // same object.
                    eventList = bean.getData();
                    eventListAdapter.setDataChange(eventList, null);

                } else {
                    // An empty later page turns load more off and returns early, leaving the empty
                    // view as it was.
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(EventFilterActivity.this, "没有更多了");
                        return;
                    }
                    eventList.addAll(bean.getData());
                    eventListAdapter.setDataChange(eventList, null);
                    // Scrolls to the row just after the end of the previous pages: page 1 with
                    // pageSize 20 targets index 20.
                    listView.smoothScrollToPosition(currentPage * pageSize);
                }
                // The empty view shows only when the merged list has no rows. The check is skipped
                // when emptyView is null.
                if (emptyView != null) {
                    if (eventList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again. This branch also runs after a failed refresh, where currentPage stays at 0.
                if (currentPage > 0)
                    currentPage--;
                ContentUtil.makeToast(EventFilterActivity.this, "加载失败");
            }
        }
        // The detail bean is put whole into the intent under "bean", so EventDetailBean must be
        // Serializable or Parcelable for this putExtra call.
        if (tag.equals(eventDetailModel.TAG)) {
            EventDetailBean bean = (EventDetailBean) object;
            Intent intent = new Intent(this, EventDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivityHasAnim(intent);
        }
        if (tag.equals(areaModel.TAG)) {
            AreaBean bean = (AreaBean) object;
            // The list is rebuilt on each success: the 全安徽 entry first, then the server areas.
            if ("200".equals(bean.getStatus())) {
                areasList.clear();
                AreaBean.DataInfo info = new AreaBean.DataInfo();
                info.setDictName("全安徽");
                areasList.add(info);
                areasList.addAll(bean.getData());

                // A new adapter is made each time. selIndex 0 marks the added first entry as the
                // chosen one.
                areasAdapter = new SpaceAreasAdapter(this, areasList, null);
                areasAdapter.selIndex = 0;
                mAreaLv1.setAdapter(areasAdapter);
            }
        }
    }

    @Override
    public void loadDataError(Throwable e, String tag) {
        // The base handling runs first, and only then is the page counter rolled back.
        super.loadDataError(e, tag);
        // A failed load-more goes back a page, as a failure status does.
        if (tag.equals(eventListModel.TAG) && currentPage > 0) {
            currentPage--;
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab closes the other two popups before showing its own, so at most one is open. All
        // three drop 50 pixels below sieve_ll.
        switch (v.getId()) {
            case R.id.areas_tv:
                selectPopwin2.dismiss();
                selectPopwin3.dismiss();
                selectPopwin1.showAsDropDown(sieve_ll, 0, 50, Gravity.CENTER);
                break;
            case R.id.hot_tv:
                selectPopwin1.dismiss();
                selectPopwin3.dismiss();
                selectPopwin2.showAsDropDown(sieve_ll, 0, 50, Gravity.CENTER);
                break;
            case R.id.select_tv:
                selectPopwin1.dismiss();
                selectPopwin2.dismiss();
                selectPopwin3.showAsDropDown(sieve_ll, 0, 50, Gravity.CENTER);
                break;
            // One case covers all three close icons because they share this id. Dismissing a popup
            // that is not showing has no effect.
            case R.id.up_iv://点击上图标
                selectPopwin1.dismiss();
                selectPopwin2.dismiss();
                selectPopwin3.dismiss();
                break;
        }

    }
}
