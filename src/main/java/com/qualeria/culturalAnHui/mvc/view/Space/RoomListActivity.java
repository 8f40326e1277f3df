/*
 * Shows a paged, pull-to-refresh list of activity rooms for the id passed in the launching intent.
 * setupViews wires the adapter to the shared list, and initialized sends the request for the page
 * in currentPage. The refresh and load-more listeners move currentPage and then call initialized
 * again. loadDataSuccess replaces or extends the list depending on that page, and loadDataError
 * steps the page back so paging stays consistent with what is actually shown.
 */
package com.qualeria.culturalAnHui.mvc.view.Space;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.entity.SpaceRoomListBean;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceRoomListModel;
import com.qualeria.culturalAnHui.mvc.view.Space.adapter.SpaceRoomListAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;

/**
 * 活动室列表
 */

public class RoomListActivity extends BaseMvcActivity {


    private SpaceRoomListModel spaceRoomListModel;
    /**
     * 当前页
     */
    private int currentPage = 0;
    /**
     * 页面加载数量
     */
    private int pageSize = 20;
    private ListView listView;
    private CustomSwipeLoadLayout swipeList;
    private String id;

    /**
     * Backing data for the adapter; loadDataSuccess swaps this reference for the first page's
     * response list, so later pages are appended to that object.
     */
    ArrayList<SpaceRoomListBean.DataInfo> list = new ArrayList<SpaceRoomListBean.DataInfo>();
    private SpaceRoomListAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_roomlist;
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
        // Requires an "id" extra; launching without any extras makes getExtras return null and
        // this line throws.
        id = getIntent().getExtras().getString("id");
        titleTv.setText("相关活动室");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) findViewById(R.id.swipe_target);
        adapter = new SpaceRoomListAdapter(this, list);
        listView.setAdapter(adapter);
        spaceRoomListModel = new SpaceRoomListModel();
    }

    @Override
    protected void initialized() {
        // The server is asked by offset rather than page number, both sent as strings: with
        // currentPage 2 and pageSize 20 the request carries "40" and "20".
        requestNetWorkData(spaceRoomListModel.post(id, currentPage * pageSize + "", pageSize + ""), spaceRoomListModel.TAG);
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
                // Going back to page 0 makes the next success replace the list instead of
                // appending, and re-enabling load-more undoes an earlier end-of-data switch-off.
                currentPage=0;
                // The pull spinner is closed immediately, not when the response arrives.
                swipeList.setRefreshing(false);
                swipeList.setLoadMoreEnabled(true);
                initialized();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; loadDataSuccess undoes this when the
                // status is not "0", loadDataError when the request fails.
                currentPage += 1;
                // The load-more indicator is likewise closed before the request is sent.
                swipeList.setLoadingMore(false);
                initialized();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object object, String TAG) {
        // Only responses for this screen's model are handled; other tags fall through silently.
        if (TAG.equals(spaceRoomListModel.TAG)) {
            SpaceRoomListBean bean = (SpaceRoomListBean) object;
            if ("0".equals(bean.getStatus())) {
                // An empty page means the end of the data, so load-more is turned off for both the
                // first and later pages.
                if (bean.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                //当前页等于0时  初始化列表

                if (currentPage == 0) {
                    // Page 0 always replaces the contents, so a refresh drops everything loaded
                    // earlier.
                    list = bean.getData();
                    adapter.setDataChange(list);
                } else {
                    // An empty later page returns early, leaving the list, adapter and empty view
                    // exactly as they were.
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    list.addAll(bean.getData());


                    adapter.setDataChange(list);
                }
                // The empty view is shown only when the whole list, not just this page, has no
                // rooms.
                if (emptyView != null) {
                    if (list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
            // A non-"0" status rolls the page back so the next load-more asks for the same offset
            // again; a failed refresh leaves currentPage at 0.
            if (!"0".equals(bean.getStatus()) && currentPage > 0) {
                currentPage -= 1;
            }
        }

    }

    @Override
    public void loadDataError(Throwable e, String TAG) {
        super.loadDataError(e, TAG);
        // The default error handling runs first, then a failed load-more goes back one page so the
        // same offset is asked for next time.
        if (currentPage > 0) currentPage -= 1;
    }
}
