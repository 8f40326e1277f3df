/*
 * Shows the signed-in user's calendar events as a paged list. Tabs split it into five consecutive
 * months, starting with the current one, plus a joined-events tab. The tab position in selTagIndex
 * and the zero-based page counter currentPage are the shared state: tab changes, pull-to-refresh
 * and load-more adjust them and then call setData, which picks one of two request models and hands
 * the request to the base class. Results come back through loadDataSuccess or loadDataError, keyed
 * by the model's TAG, where the page is either replaced or appended and the counter is stepped
 * back on failure. A favourite being added or removed also reloads from the first page.
 */
package com.qualeria.culturalAnHui.mvc.view.Calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.mvc.model.Calendar.HasJoinCalendarEventListModel;
import com.qualeria.culturalAnHui.mvc.model.Calendar.MyCalendarEventListModel;
import com.qualeria.culturalAnHui.mvc.model.Event.CollectCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Event.CollectModel;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.TagAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 日历 - 我的日历
 */
public class MyCalendarActivity extends BaseMvcActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ListView listView;
    private TagAdapter tagAdapter;
    /**
     * Holds the rows loaded so far. A first page replaces this reference with the response list
     * and later pages are appended to it, so the adapter is handed the current reference after
     * each change.
     */
    private ArrayList<EventListBean.DataInfo> eventList = new ArrayList<EventListBean.DataInfo>();
    /**
     * Zero-based page index; the request offset is currentPage * pageSize, so page 2 asks for rows
     * starting at offset 40.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    private CustomSwipeLoadLayout swipeList;
    private EventListAdapter eventListAdapter;
    private MyCalendarEventListModel myListModel;
    private HasJoinCalendarEventListModel hasJoinModel;

    ArrayList<String> tagList = new ArrayList<String>();
    public int selTagIndex = 0;//选中的tag在viewPager中的index

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleTv.setText("我的日历");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) findViewById(R.id.swipe_target);
        eventListAdapter = new EventListAdapter(this, eventList, null, null);
        eventListAdapter.isCalendar = true;
        listView.setAdapter(eventListAdapter);

        // This ViewPager is built in code and not looked up in the layout. It supplies the tab
        // titles through setupWithViewPager, and its page-change callback is what reacts to tab
        // selection.
        viewPager = new ViewPager(MyCalendarActivity.this);
        tagAdapter = new TagAdapter(getSupportFragmentManager(), tagList,MyCalendarActivity.this);
        viewPager.setAdapter(tagAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // setTag needs tagAdapter attached and the tabs bound first, since it pushes the titles
        // into the adapter and then selects the first tab.
        setTag();

        myListModel = new MyCalendarEventListModel();
        hasJoinModel = new HasJoinCalendarEventListModel();
    }

    @Override
    protected void initialized() {
        setData();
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
                // Refresh restarts from page 0 and stops the spinner at once rather than waiting
                // for the response; load-more is re-enabled because a short page may have turned
                // it off earlier.
                currentPage = 0;
                swipeList.setRefreshing(false);
                swipeList.setLoadMoreEnabled(true);
                setData();
            }
        });

        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a failure status or an error steps it
                // back again.
                currentPage++;
                swipeList.setLoadingMore(false);
                setData();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs starts a fresh list: page 0, both gestures enabled, and the
                // adapter cleared with null so the previous tab's rows are not shown while the new
                // request runs.
                selTagIndex = position;
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                swipeList.setRefreshEnabled(true);
                eventListAdapter.setDataChange(null, null);

                listView.smoothScrollByOffset(0);
                setData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 点击item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into eventList to get the activity
                // id that the detail screen receives under "id".
                String eventId = eventList.get((int) id).getActivityId();
                Intent intent = new Intent(MyCalendarActivity.this, EventDetailActivity.class);
                intent.putExtra("id", eventId);
                startActivityHasAnim(intent);
            }
        });
    }

    private void setData() {
        // Index 5 is the sixth tag, added last by setTag; that tab requests joined events by
        // offset and size only, with no date range.
        if (selTagIndex == 5) {//已参加
            String userId = MyApplication.getUserinfo().getUserId();
            requestNetWorkData(hasJoinModel.post(userId, "" + currentPage * pageSize, "" + pageSize), hasJoinModel.TAG);
        } else {
            String eventDate = new SimpleDateFormat("yyyy-M-d").format(new Date());
            int year = Integer.parseInt(eventDate.split("-")[0]);
            int month = Integer.parseInt(eventDate.split("-")[1]);
            int day = Integer.parseInt(eventDate.split("-")[2]);
            // Tab i covers the month i after the current one, so index 2 in May passes month 7.
            // month+selTagIndex can exceed 12, e.g. 15 on index 4 in November, and is passed to
            // DateUtils unchanged.
            String beginDate = DateUtils.getFirstDayOfMonth(year, month+selTagIndex);
            String endDate = DateUtils.getLastDayOfMonth(year, month+selTagIndex);
            String userId = MyApplication.getUserinfo().getUserId();
            // Offset and size are sent as strings, e.g. page 1 sends "20" and "20".
            requestNetWorkData(myListModel.post(userId, beginDate, endDate, "" + currentPage * pageSize, "" + pageSize), myListModel.TAG);
        }
    }

    @Override
    public void loadDataSuccess(Object data, String tag) {
        // The two list responses are handled the same way but report success with different status
        // codes: "200" for the month list and "100" for the joined list.
        if (tag.equals(myListModel.TAG)) {
            EventListBean eventListBean = (EventListBean) data;
            if ("200".equals(eventListBean.getStatus())) {
                //如果返回条数等于每页条数  加载更多有效 否则加载无效
                if (eventListBean.getData().size() < pageSize) {
                    swipeList.setLoadMoreEnabled(false);
                }
                //如果是第一页
                if (currentPage == 0) {
                    // The first page replaces the list reference outright, so rows from an earlier
                    // tab or refresh are dropped.
                    eventList = eventListBean.getData();
                    eventListAdapter.setDataChange(eventList, null);
                } else {
                    // A later page that comes back empty leaves the counter on that page, turns
                    // load-more off and returns before the empty view is updated.
                    if (eventListBean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    eventList.addAll(eventListBean.getData());
                    eventListAdapter.setDataChange(eventList, null);
                    // Scrolls to the first row of the newly appended page, e.g. position 20 after
                    // page 1 arrives.
                    listView.smoothScrollToPosition(currentPage * pageSize);
                }
                // emptyView comes from the base class and may be null; it is shown only when no
                // rows at all are loaded.
                if (emptyView != null) {
                    if (eventList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // The page counter goes back so the next load-more asks for the same page again.
                // A failed first page stays at 0.
                if (currentPage > 0)
                    currentPage--;
                ContentUtil.makeToast(this, "加载失败");
            }
        }
        if (tag.equals(hasJoinModel.TAG)) {
            EventListBean eventListBean = (EventListBean) data;
            if ("100".equals(eventListBean.getStatus())) {
                //如果返回条数等于每页条数  加载更多有效 否则加载无效
                if (eventListBean.getData().size() < pageSize) {
                    swipeList.setLoadMoreEnabled(false);
                }
                //如果是第一页
                if (currentPage == 0) {
                    eventList = eventListBean.getData();
                    eventListAdapter.setDataChange(eventList, null);
                } else {
                    if (eventListBean.getData().size() == 0) {//没有更多了
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    eventList.addAll(eventListBean.getData());
                    eventListAdapter.setDataChange(eventList, null);
                    listView.smoothScrollToPosition(currentPage * pageSize);
                }
                if (emptyView != null) {
                    if (eventList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (currentPage > 0)
                    currentPage--;
                ContentUtil.makeToast(this, "加载失败");
            }
        }
        // After a favourite is added or removed, the list is reloaded from the first page so it
        // shows the new state.
        if (tag.equals(new CollectModel().TAG) || tag.equals(new CollectCancelModel().TAG)) {
            currentPage = 0;
            swipeList.setLoadMoreEnabled(true);
            setData();
        }
    }

    @Override
    public void loadDataError(Throwable e, String tag) {
        // The base class handling runs first, then only the page counter is adjusted here.
        super.loadDataError(e, tag);
        // A failed load-more goes back a page, as a failure status does.
        if ((tag.equals(myListModel.TAG) || tag.equals(hasJoinModel.TAG)) && currentPage > 0) {
            currentPage--;
        }
    }

    public void setTag() {
        tagList.clear();
        // "MM" yields a zero-padded month such as "05", which parseInt reads as 5.
        int month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
        //从本月起5个月的日历标签 加上已参加标签
        for (int i = 0; i < 5; i++) {
            // (month - 1) % 12 + 1 wraps past December, so starting in November the labels are for
            // months 11, 12, 1, 2 and 3.
            tagList.add(DateUtils.toChineseNumeral((month - 1) % 12 + 1) + "月");
            month++;
        }
        tagList.add("已参加");
        tagAdapter.setDataChanged(tagList);
        // Each rebuild of the tags resets the selection to the first month tab.
        selTagIndex = 0;

        //默认选中第一个tag
        if (tabLayout.getTabCount() == 0) {
            return;
        }
        tabLayout.getTabAt(0).select();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_mycalendar;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    /**
     * Opts out of the base class's default broadcast receiver, while the default header and
     * loading view are kept.
     */
    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }
}
