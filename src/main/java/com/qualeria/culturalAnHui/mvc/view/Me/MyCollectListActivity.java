/*
 * Lists the signed-in user's saved events and venues under two tabs, sharing one pull-to-refresh
 * ListView whose adapter is swapped per tab. Tab changes, refresh and load-more each adjust
 * currentPage and re-enter initialized(), which posts a paged request for the selected tab.
 * loadDataSuccess routes each reply by its model TAG, replacing the list on page 0 and appending
 * on later pages. Tapping a row requests that item's detail, and the detail reply opens the
 * matching detail screen with the bean as an extra.
 */
package com.qualeria.culturalAnHui.mvc.view.Me;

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
import com.qualeria.culturalAnHui.entity.CollectEventListBean;
import com.qualeria.culturalAnHui.entity.CollectSpaceListBean;
import com.qualeria.culturalAnHui.entity.EventDetailBean;
import com.qualeria.culturalAnHui.entity.SpaceDetailBean;
import com.qualeria.culturalAnHui.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalAnHui.mvc.model.User.CollectEventListModel;
import com.qualeria.culturalAnHui.mvc.model.User.CollectSpaceListModel;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.User.adapter.MyCollectEventListAdapter;
import com.qualeria.culturalAnHui.mvc.view.User.adapter.MyCollectSpaceListAdapter;
import com.qualeria.culturalAnHui.mvc.view.User.adapter.MyOrderTagAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;

/**
 * 功能描述：我的收藏
 */
public class MyCollectListActivity extends BaseMvcActivity {
	private TabLayout tabLayout;
	/**
	 * The pager is created in code rather than found in the layout, and is attached to tabLayout
	 * so the two tabs take their titles from tagAdapter.
	 */
	private ViewPager tagVp;
	private MyOrderTagAdapter tagAdapter;
	/**
	 * Zero-based page index; the request offset is currentPage * pageSize, so page 2 sends offset
	 * "40" and count "20".
	 */
	private int currentPage = 0;
	// 一页的个数
	private int pageSize = 20;
	/**
	 * 0 selects events and 1 selects venues, both for requests and for row clicks.
	 */
	public int selTagIndex = 0;

	private CustomSwipeLoadLayout swipeList;
	private ListView listView;
	private MyCollectEventListAdapter eventAdapter;
	private MyCollectSpaceListAdapter spaceAdapter;

	private CollectEventListModel eventModel;
	private CollectSpaceListModel spaceModel;
	private EventDetailModel eventDetailModel;
	private SpaceDetailModel spaceDetailModel;

	ArrayList<CollectEventListBean.DataInfo> events = new ArrayList<>();
	ArrayList<CollectSpaceListBean.DataInfo> spaces = new ArrayList<>();
	ArrayList<String> tags = new ArrayList<>();

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		titleTv.setText("我的收藏");

		backRv.setVisibility(View.VISIBLE);
		backIv.setVisibility(View.VISIBLE);
		backIv.setImageResource(R.mipmap.nav_back_n);

		swipeList = (CustomSwipeLoadLayout) this.findViewById(R.id.swipeToLoadLayout);
		swipeList.setLoadMoreEnabled(true);
		swipeList.setRefreshEnabled(true);
		listView = (ListView) findViewById(R.id.swipe_target);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tags.add("活动");
		tags.add("场馆");
		tagVp = new ViewPager(this);
		tagAdapter = new MyOrderTagAdapter(getSupportFragmentManager(), tags, this);
		tagVp.setAdapter(tagAdapter);
		tabLayout.setupWithViewPager(tagVp);
		setTag();

		eventAdapter = new MyCollectEventListAdapter(this, events);
		spaceAdapter = new MyCollectSpaceListAdapter(this, spaces);
		// The venue adapter is attached first even though selTagIndex starts at 0; the event
		// adapter replaces it when the first event page arrives.
		listView.setAdapter(spaceAdapter);

		eventModel = new CollectEventListModel();
		spaceModel = new CollectSpaceListModel();

		eventDetailModel = new EventDetailModel();
		spaceDetailModel = new SpaceDetailModel();
	}




	@Override
	protected void initialized() {
		// The list requests take the id from the "userid" preference (default ""), while row
		// clicks take it from MyApplication.getUserinfo().
		String userId = MyApplication.sharepref.getString("userid","");

		// Any other index sends no request.
		switch (selTagIndex) {
		case 0:
			requestNetWorkData(eventModel.post(userId,currentPage*pageSize+"",pageSize+""),eventModel.TAG);
			break;
		case 1:
			requestNetWorkData(spaceModel.post(userId,currentPage*pageSize+"",pageSize+""),spaceModel.TAG);
			break;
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
				// Load-more is re-enabled because the previous tab may have switched it off on
				// reaching its last page.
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

		// 刷新
		swipeList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				currentPage = 0;
				// The refresh spinner is dismissed at once rather than when the reply arrives.
				swipeList.setRefreshing(false);
				initialized();
			}
		});
		// 加载更多
		swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page advances before the request, and loadDataSuccess steps it back when the
				// status is not "0".
				++currentPage;
				swipeList.setLoadingMore(false);
				initialized();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String userId = MyApplication.getUserinfo().getUserId();

				if (selTagIndex == 0){
					// The row id is used as the index into events or spaces, so the adapter's ids
					// must match list positions.
					requestNetWorkData(eventDetailModel.post(events.get((int)id).getActivityId(),userId),eventDetailModel.TAG);
				} else {
					requestNetWorkData(spaceDetailModel.post(spaces.get((int)id).getVenueId(),userId),spaceDetailModel.TAG);
				}


			}
		});
	}

	@Override
	public void loadDataSuccess(Object mData, String type) {
		if (type.equals(eventModel.TAG)){
			CollectEventListBean bean = (CollectEventListBean)mData;
			if ("0".equals(bean.getStatus())) {
				// An empty reply disables load-more on any page; on page 0 the empty list still
				// replaces the adapter data so the empty view can show.
				if (bean.getData().size() == 0){
					swipeList.setLoadMoreEnabled(false);
				}
				if (currentPage == 0) {
					// The list reference itself is replaced, so later pages are appended to the
					// list the server returned.
					events = bean.getData();
					eventAdapter.setDataChanged(events);
					listView.setAdapter(eventAdapter);
				} else {
					if (bean.getData().size() == 0){
						swipeList.setLoadMoreEnabled(false);
						ContentUtil.makeToast(MyCollectListActivity.this,"没有更多了");
						// Returning here skips the empty-view update, leaving the rows already
						// shown untouched.
						return;
					}
					events.addAll(bean.getData());
					eventAdapter.setDataChanged(events);
				}
				if(emptyView != null){
					if(events.size() == 0){
						emptyView.setVisibility(View.VISIBLE);
					}else{
						emptyView.setVisibility(View.GONE);
					}
				}
			} else {
				// A failed status steps the page back so the next load-more asks for the same
				// offset again.
				--currentPage;
			}
		}
		if (type.equals(spaceModel.TAG)){
			CollectSpaceListBean bean = (CollectSpaceListBean)mData;
			if ("0".equals(bean.getStatus())) {
				if (bean.getData().size() == 0){
					swipeList.setLoadMoreEnabled(false);
				}
				if (currentPage == 0) {
					spaces = bean.getData();
					spaceAdapter.setDataChanged(spaces);
					listView.setAdapter(spaceAdapter);
				} else {
					if (bean.getData().size() == 0){
						swipeList.setLoadMoreEnabled(false);
						ContentUtil.makeToast(MyCollectListActivity.this,"没有更多了");
						return;
					}
					spaces.addAll(bean.getData());
					spaceAdapter.setDataChanged(spaces);
				}
				if(emptyView != null){
					if(spaces.size() == 0){
						emptyView.setVisibility(View.VISIBLE);
					}else{
						emptyView.setVisibility(View.GONE);
					}
				}
			} else {
				--currentPage;
			}
		}
		// Detail replies open their screens only after the detail data has arrived, passing the
		// whole bean in the intent.
		if (type.equals(eventDetailModel.TAG)){
			EventDetailBean bean = (EventDetailBean)mData;
			Intent intent = new Intent(this,EventDetailActivity.class);
			intent.putExtra("bean",bean);
			startActivityHasAnim(intent);
		}
		if (type.equals(spaceDetailModel.TAG)){
			SpaceDetailBean bean = (SpaceDetailBean)mData;
			Intent intent = new Intent(this,SpaceDetailActivity.class);
			intent.putExtra("bean",bean);
			startActivityHasAnim(intent);
		}
	}

	/**
	 * Each tab's custom view is rebuilt at size 16 with a flag for whether it is the selected tab,
	 * so highlighting follows selTagIndex; this runs at setup and on every tab change.
	 */
	private void setTag() {
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(tagAdapter.getTabView(tab.getCustomView(), i, 16, i == selTagIndex));
		}
	}

	@Override
	protected boolean isUseDefaultLoading() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_mycollect;
	}

	@Override
	protected boolean isUseDefaultHeader() {
		return true;
	}

	@Override
	protected boolean isUseDefaultBroadCastReceiver() {
		return false;
	}



}
