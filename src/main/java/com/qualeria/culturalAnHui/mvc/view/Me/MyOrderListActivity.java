/*
 * Lists the orders of the user from MyApplication.getUserinfo() in pages of 20, with one tab per
 * order state, each state fetched through its own model. A tab change, a pull-to-refresh, or the
 * shared update flag checked in onResume each reset to page 0 and call initialized, which requests
 * the page for the selected tab; load-more advances the page first. loadDataSuccess merges the
 * results into orders and rebuilds rows, which the SimpleAdapter displays. orders and rows stay in
 * step by index, which the row click relies on.
 */
package com.qualeria.culturalAnHui.mvc.view.Me;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.entity.OrderListHistoryBean;
import com.qualeria.culturalAnHui.mvc.model.User.OrderListHistoryModel;
import com.qualeria.culturalAnHui.mvc.model.User.OrderListWaitCheckModel;
import com.qualeria.culturalAnHui.mvc.model.User.OrderListWaitPayModel;
import com.qualeria.culturalAnHui.mvc.model.User.OrderListWaitUseModel;
import com.qualeria.culturalAnHui.mvc.view.User.OrderDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.User.adapter.MyOrderTagAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单: one tab per order state; a row opens the order.
 */
public class MyOrderListActivity extends BaseMvcActivity {
    private TabLayout tabLayout;
    private MyOrderTagAdapter tagAdapter;
    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    /**
     * Index of the selected tab: 0 to 2 pick the three state models, and any other value picks the
     * history model.
     */
    private int selTagIndex = 0;
    /**
     * Zero-based page number; the request offset is currentPage * pageSize.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    private ArrayList<OrderListHistoryBean.DataInfo> orders = new ArrayList<>();
    /**
     * The SimpleAdapter holds this very list, so it must be cleared and refilled, never
     * reassigned, or the list view would keep showing the old rows.
     */
    private ArrayList<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    private OrderListWaitPayModel waitPayModel;
    private OrderListWaitCheckModel waitCheckModel;
    private OrderListWaitUseModel waitUseModel;
    private OrderListHistoryModel historyModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_orderlist;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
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
    protected void setupViews(Bundle savedInstanceState) {
        titleTv.setText("我的订单");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) findViewById(R.id.swipe_target);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // This ViewPager is never added to the layout; it exists so setupWithViewPager can create
        // the four tabs from the adapter's titles.
        ViewPager tagVp = new ViewPager(this);
        tagAdapter = new MyOrderTagAdapter(getSupportFragmentManager(), new ArrayList<>(Arrays.asList("待付款", "待审核", "待使用", "历史订单")), this);
        tagVp.setAdapter(tagAdapter);
        tabLayout.setupWithViewPager(tagVp);
        // Draws the tabs once with tab 0 marked as selected, before any listener is attached.
        setTag();

        waitPayModel = new OrderListWaitPayModel();
        waitCheckModel = new OrderListWaitCheckModel();
        waitUseModel = new OrderListWaitUseModel();
        historyModel = new OrderListHistoryModel();
    }

    @Override
    protected void initialized() {
        String userId = MyApplication.getUserinfo().getUserId();
        // This is an offset, not a page number: page 2 with 20 per page sends "40".
        String index = currentPage * pageSize + "";
        switch (selTagIndex) {
            case 0:
                requestNetWorkData(waitPayModel.post(userId, index, pageSize + ""), waitPayModel.TAG);
                break;
            case 1:
                requestNetWorkData(waitCheckModel.post(userId, index, pageSize + ""), waitCheckModel.TAG);
                break;
            case 2:
                requestNetWorkData(waitUseModel.post(userId, index, pageSize + ""), waitUseModel.TAG);
                break;
            default:
                requestNetWorkData(historyModel.post(userId, index, pageSize + ""), historyModel.TAG);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.staticBean.isneedUpdataOrderList) {
            // The flag is cleared before reloading, so one raised flag triggers one reload.
            // Load-more is re-enabled because a short last page may have turned it off.
            MyApplication.staticBean.isneedUpdataOrderList = false;
            currentPage = 0;
            swipeList.setLoadMoreEnabled(true);
            initialized();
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
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selTagIndex = tab.getPosition();
                setTag();
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                initialized();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                // The spinner is hidden at once, not when the response arrives.
                swipeList.setRefreshing(false);
                swipeList.setLoadMoreEnabled(true);
                initialized();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; loadDataSuccess undoes this when the
                // status is not "0".
                ++currentPage;
                swipeList.setLoadingMore(false);
                initialized();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches orders because rows is rebuilt from orders in the same
                // order.
                OrderListHistoryBean.DataInfo order = orders.get(position);
                Intent intent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
                // An order type of "0" maps to 0; any other value, including null, maps to 1.
                intent.putExtra("type", "0".equals(order.getType()) ? 0 : 1);
                intent.putExtra("id", order.getOrderId());
                startActivityHasAnim(intent);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        // Every tab's response is read as OrderListHistoryBean, whatever its TAG.
        OrderListHistoryBean bean = (OrderListHistoryBean) data;
        if (!"0".equals(bean.getStatus())) {
            --currentPage;
            return;
        }
        // A page shorter than pageSize is taken as the last one: 13 orders out of 20 turns
        // load-more off.
        if (bean.getData().size() < pageSize) {
            swipeList.setLoadMoreEnabled(false);
        }
        // Page 0 replaces the list and later pages append. An empty later page only shows a toast
        // and leaves the rows unchanged.
        if (currentPage == 0) {
            orders = bean.getData();
        } else if (bean.getData().size() == 0) {
            ContentUtil.makeToast(this, "没有更多了");
            return;
        } else {
            orders.addAll(bean.getData());
        }
        // All rows are rebuilt from every order each time. The second line holds the venue name
        // and date, separated by two spaces.
        rows.clear();
        for (OrderListHistoryBean.DataInfo order : orders) {
            Map<String, String> row = new HashMap<>();
            row.put("name", order.getName());
            row.put("info", order.getVenueName() + "  " + order.getDate());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        // emptyView comes from the base class and may be null; it shows only when there are no
        // orders.
        if (emptyView != null) {
            emptyView.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rebuilds each tab's custom view through the tag adapter, passing the current custom view,
     * the index, 16, and whether the tab is selected, so the selection styling follows
     * selTagIndex.
     */
    private void setTag() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tagAdapter.getTabView(tab.getCustomView(), i, 16, i == selTagIndex));
        }
    }
}
