/*
 * Shows a paged, tag-filtered list of events under a banner header and six sort buttons, and can
 * switch to a map of nearby events. setViews binds views and models once the activity exists, but
 * listeners and the first load wait until the fragment first becomes visible. Every request goes
 * through requestNetWorkData with a model's TAG, and loadDataSuccess dispatches on that tag to
 * fill the tabs, banner, list, sub-tag grid, detail screen or map markers. Tab changes, sort
 * buttons and refresh/load-more set the shared state (selTagId, selsortType, currentPage), and
 * requsetEventList reads it to build each list request.
 */
package com.qualeria.culturalAnHui.mvc.view.Event.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseFragment;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.entity.BannerEventBean;
import com.qualeria.culturalAnHui.entity.EventDetailBean;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.entity.EventTagBean;
import com.qualeria.culturalAnHui.entity.EventTagSubBean;
import com.qualeria.culturalAnHui.mvc.model.Event.BannerEventModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventListModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventSubTagListModel;
import com.qualeria.culturalAnHui.mvc.model.Event.NearEventListModel;
import com.qualeria.culturalAnHui.mvc.model.Event.TagEventModel;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.SelectEventTagActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalAnHui.mvc.view.Event.adapter.EventSubTagGvAdapter;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.TagAdapter;
import com.qualeria.culturalAnHui.theThird.Map.Pot;
import com.qualeria.culturalAnHui.theThird.Map.Pots;
import com.qualeria.culturalAnHui.theThird.Map.map.LocationCallback;
import com.qualeria.culturalAnHui.theThird.Map.map.MapController;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.util.ArrayList;

/**
 * 活动列表界面
 * 
 */
public class EventFragment extends BaseFragment implements AMap.OnMarkerClickListener,LocationCallback {
	/**
	 * Set in setViews by casting getActivity(); the fragment drives this activity's toolbar, title
	 * text and ripple buttons.
	 */
	public HomeActivity activity;
	/**
	 * Becomes true the first time the fragment is visible, so the delayed setData in
	 * setUserVisibleHint runs only once.
	 */
	public boolean hasload = false;

	private TagEventModel tagModel;
	private BannerEventModel bannerModel;
	private EventListModel eventListModel;
	/**
	 * Public, like eventDetailModel, and its TAG also routes results in showProgress,
	 * loadDataSuccess and loadDataError.
	 */
	public EventSubTagListModel eventSubTagModel;
	public EventDetailModel eventDetailModel;
	private NearEventListModel nearEventListModel;

	private View mView;

	private ListView listView;
	private TabLayout tabLayout;
	View headView;
	CustomRippleView tagRv1,tagRv2,tagRv3,tagRv4,tagRv5,tagRv6;
	private CustomSwipeLoadLayout swipeList;
	private ViewPager tagVp;
	private RelativeLayout lineRl1;
	LinearLayout headll1,headll2;
	ImageView headIv1,headIv2,headIv3;
	private EventListAdapter eventListAdapter;
	private EventSubTagGvAdapter subtagAdapter;
	private TagAdapter tagAdapter;
	private ImageView selTagIv;
	private RelativeLayout mainRl;
	/**
	 * Screen width read from shared preferences, with 1080 used when none is stored.
	 */
	private int winWidth;


	private MapView mapView;
	private AMap aMap;
	private double lat;
	private double lon;
	private MapController mController;
	private SupportMapFragment mSupportMapFragment;
	private MarkerOptions markerOption;
	private LatLng latlng;
	private RelativeLayout mItem;
	private TextView mItemAddress;
	private TextView mItemData;
	private TextView mItemDistance;
	private TextView mItemTitle;
	private RelativeLayout map_rl;
	private TextView tv_map_location;
	/**
	 * Full tag list from the server, kept to map a tab name to its tag id and to pass to
	 * SelectEventTagActivity.
	 */
	ArrayList<EventTagBean.DataInfo> allTags;
	/**
	 * First banner entry from the last banner result; null when there was none, which makes the
	 * three banner clicks do nothing.
	 */
	BannerEventBean.DataInfo bannerInfo;
	// 所有活动列表
	private ArrayList<EventListBean.DataInfo> eventList = new ArrayList<EventListBean.DataInfo>();
	// 附近活动列表
	private ArrayList<EventListBean.DataInfo> nearList =
			new ArrayList<EventListBean.DataInfo>();
	/**
	 * Tab index, the selected tag id ("" for the 全部 tab) and the sort button index 0 to 5.
	 */
	public int selTag = 0;
	public String selTagId = "";
	public int selsortType = 0;
	ArrayList<String> tagList = new ArrayList<>();
	ArrayList<BannerEventBean.DataInfo.BannerInfo>  bannerlist = new ArrayList<>();
	/**
	 * Zero-based page; the offset sent is currentPage*pageSize, so page 2 asks from row 40.
	 */
	private int currentPage = 0;
	private int pageSize = 20;
	/**
	 * True while the map panel replaces the list; flipped by activity.backRv.
	 */
	public boolean isShowMap = false;
	/**
	 * Built from nearList in the same order, so an index here is also an index into nearList,
	 * which addMyActivity relies on.
	 */
	private ArrayList<Pot> mDotList;
	/**
	 * Index of the focused marker, -1 when markers are drawn with none focused.
	 */
	private int mCurrentIndex;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view.
		mView = inflater.inflate(R.layout.fragment_event_list, null);
		mapView = (MapView) mView.findViewById(R.id.activity_map);
		// The map view needs the fragment lifecycle events (create, resume, pause, destroy) passed
		// on to it. They are forwarded here, in onResume, in onPause and in onDestroy.
		mapView.onCreate(savedInstanceState);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setViews();
	}

	/**
	 * 初始化控件
	 */
	private void setViews() {
		activity = (HomeActivity) getActivity();
		mainRl = (RelativeLayout)mView.findViewById(R.id. main_rl);
		swipeList = (CustomSwipeLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
		swipeList.setLoadMoreEnabled(true);
		swipeList.setRefreshEnabled(true);
		listView = (ListView) mView.findViewById(R.id.swipe_target);
		tabLayout = (TabLayout) mView.findViewById(R.id.tabs);
		selTagIv = (ImageView) mView.findViewById(R.id.select_tag_iv);
		// The header is added before setAdapter below, because on older platform versions a
		// ListView rejects headers added after its adapter is set.
		headView = LayoutInflater.from(activity).inflate(R.layout.header_event_list,null);
		listView.addHeaderView(headView);

		headIv1 = (ImageView) headView.findViewById(R.id.head_iv1);
		headIv2 = (ImageView) headView.findViewById(R.id.head_iv2);
		headIv3 = (ImageView) headView.findViewById(R.id.head_iv3);
		headll1 = (LinearLayout) headView.findViewById(R.id.head_ll1);
		headll2 = (LinearLayout) headView.findViewById(R.id.head_ll2);
		lineRl1 = (RelativeLayout) headView.findViewById(R.id.line1);
		tagRv1 = (CustomRippleView) headView.findViewById(R.id.tag_rv1);
		tagRv2 = (CustomRippleView) headView.findViewById(R.id.tag_rv2);
		tagRv3 = (CustomRippleView) headView.findViewById(R.id.tag_rv3);
		tagRv4 = (CustomRippleView) headView.findViewById(R.id.tag_rv4);
		tagRv5 = (CustomRippleView) headView.findViewById(R.id.tag_rv5);
		tagRv6 = (CustomRippleView) headView.findViewById(R.id.tag_rv6);

		map_rl = (RelativeLayout)mView.findViewById(R.id.map);
		tv_map_location=(TextView) mView.findViewById(R.id.map_location);
		tv_map_location.setVisibility(View.VISIBLE);
		mItem = (RelativeLayout) mView.findViewById(R.id.dialog_activity_map);
		mItemTitle = (TextView) mView.findViewById(R.id.dialog_activity_map_title);
		mItemAddress = (TextView) mView.findViewById(R.id.dialog_activity_map_address);
		mItemData = (TextView) mView.findViewById(R.id.dialog_activity_map_data);
		mItemDistance=(TextView) mView.findViewById(R.id.mItemDistance);
		// initMap builds the map controller only if a location is already known; otherwise
		// mController stays null and later map code calls initMap again.
		initMap();

		winWidth = MyApplication.sharepref.getInt("windowWidth", 1080);
		ViewGroup.LayoutParams lp = headll2.getLayoutParams();
		// Six sort buttons share the width with seven 5dp gaps. For example, if dip2px gives 15
		// for 5dp on a 1080 screen, the row height is (1080 - 105) / 6 = 162 pixels.
		lp.height = (winWidth-BitmapUtils.dip2px(activity,5)*7)/6;
		headll2.setLayoutParams(lp);

		// The adapter starts with the empty eventList; each later result is handed to it through
		// setDataChange with the banner list.
		eventListAdapter = new EventListAdapter(activity, eventList, null, this);
		listView.setAdapter(eventListAdapter);

		// This pager is created in code only to back the TabLayout: setupWithViewPager builds tabs
		// from tagAdapter, and a tab tap reaches onPageSelected below.
		tagVp = new ViewPager(getActivity());
		tagAdapter = new TagAdapter(getActivity().getSupportFragmentManager(),
				tagList,getActivity());
		tagVp.setAdapter(tagAdapter);
		tabLayout.setupWithViewPager(tagVp);

		// setData creates tagModel again before each tag request.
		tagModel = new TagEventModel();
		bannerModel = new BannerEventModel();
		eventListModel = new EventListModel();
		eventSubTagModel = new EventSubTagListModel();
		eventDetailModel = new EventDetailModel();
		nearEventListModel = new NearEventListModel() ;
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {

		// The activity's search button opens SearchActivity marked as coming from this screen.
		activity.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				intent.putExtra("from","activity");
				activity.startActivityHasAnim(intent);
			}
		});

		swipeList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh returns to page 0 and hides the spinner at once; the page-0 result then
				// replaces the whole list.
				currentPage = 0;
				swipeList.setRefreshing(false);
				requsetEventList(selsortType);
			}
		});

		swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; loadDataSuccess and loadDataError step
				// it back if the load fails.
				currentPage++;
				swipeList.setLoadingMore(false);
				requsetEventList(selsortType);
			}
		});

		tagVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}
			@Override
			public void onPageSelected(int i) {
				// A new tab resets the tag id, sort type and page, re-enables paging and clears
				// the adapter, so no rows from the previous tag remain.
				selTagId = "";
				selTag = i;
				selsortType =0;
				currentPage = 0;
				swipeList.setLoadMoreEnabled(true);
				swipeList.setRefreshEnabled(true);
				eventListAdapter.setDataChange(null,null);
				setsortTypeColor();
				String tagname = tagList.get(i);
				// Finds the tag id by tab name without breaking, so with duplicate names the last
				// one wins; if no tag has the name, as for 全部 unless a tag is so named, selTagId
				// stays "".
				for(EventTagBean.DataInfo info:allTags){
					if (tagname.equals(info.getTagName())){
						selTagId = info.getTagId();
					}
				}
				// Both the banner and the list are reloaded for the new tag; when the map is
				// showing, the nearby events are requested too with the current location.
				requestNetWorkData(bannerModel.post(selTagId,"0","20"),bannerModel.TAG);
				requsetEventList(selsortType);
				if (isShowMap){
					String myuserid = MyApplication.sharepref.getString("userid", "");
					requestNetWorkData(nearEventListModel.post(myuserid, selTagId,
							"" + MyApplication.locationInfo.getLatitude(),
							"" + MyApplication.locationInfo.getLongitude(),
							"", "1", "","0","20"),
							nearEventListModel.TAG);
				}
				else
				{
					listView.smoothScrollByOffset(0);
				}

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		// The three banner images pass positions 0, 1 and 2, which bannerClick maps to the F, S
		// and L banner fields.
		headIv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bannerInfo != null)
					bannerClick(bannerInfo,0);
			}
		});
		headIv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bannerInfo != null)
					bannerClick(bannerInfo,1);
			}
		});
		headIv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bannerInfo != null)
					bannerClick(bannerInfo,2);
			}
		});
		// Toggles between list and map. Going to the map needs a location: without one it shows a
		// toast, restarts location and stays on the list; otherwise it swaps the panels and
		// requests nearby events for the selected tag.
		activity.backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (isShowMap){
					activity.titleTv.setTextWithAnim("文化活动");
					activity.backIv.setImageResource(R.mipmap.icon_maptop);
					map_rl.setVisibility(View.GONE);
					swipeList.setVisibility(View.VISIBLE);
					isShowMap = false;
				}
				else
				{
					if (MyApplication.locationInfo == null){
						ContentUtil.makeToast(activity,"定位失败，请稍候重试");
						MyApplication.initLocation();
						return ;
					}
					else if(selTagId==null){
						ContentUtil.makeToast(activity,"标签错误，请尝试其他标签");
						return ;
					}
					activity.titleTv.setTextWithAnim("附近");

					activity.backIv.setImageResource(R.mipmap.icon_list);
					map_rl.setVisibility(View.VISIBLE);
					swipeList.setVisibility(View.GONE);
					isShowMap = true;
					String myuserid = MyApplication.sharepref.getString("userid", "");
					requestNetWorkData(nearEventListModel.post(myuserid, selTagId,
							"" + MyApplication.locationInfo.getLatitude(),
							"" + MyApplication.locationInfo.getLongitude(),
							"" , "1", "","0","20"),
							nearEventListModel.TAG);
				}

			}
		});

		// The tag picker opens only once tags have loaded; onResume reloads tags when
		// MyApplication.staticBean.isNeedUpdata_fixtag is set.
		selTagIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (allTags != null && allTags.size()>0){
					Intent intent = new Intent(activity,
							SelectEventTagActivity.class);
					intent.putExtra("list", allTags);
					activity.startActivityHasAnim2(intent);
				}

			}
		});

		// Drives startToolbarAnim from list scrolling: the toolbar hides while scrolling down and
		// shows while scrolling up or on coming to rest at the top.
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState){
					// 当不滚动时
					case SCROLL_STATE_IDLE:
						// Clearing the flag at rest makes onScroll ignore the layout passes that
						// happen without a user scroll.
						scrollFlag = false;

						// 回到顶部时显示顶部条
						if(listView.getFirstVisiblePosition()==0){
							isUp = true;
							startToolbarAnim();
						}
						break;
					// 当滚动时
					case SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;
						break;
					// 当惯性滚动滑时
					case SCROLL_STATE_FLING:
						scrollFlag = true;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Compares the first visible row with the last one seen: 3 to 5 hides the toolbar,
				// 5 to 4 shows it, and an unchanged row returns without updating
				// lastVisibleItemPosition.
				if (scrollFlag) {
					if(firstVisibleItem<lastVisibleItemPosition){
						isUp = true;
						startToolbarAnim();
					}
					else if(firstVisibleItem>lastVisibleItemPosition){
						isUp = false;
						startToolbarAnim();
					}
					else{
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});

		// Sort buttons 1 to 6 select sort types 0 to 5, the cases handled by requsetEventList and
		// setsortTypeColor.
		setTagListeners(tagRv1,0);
		setTagListeners(tagRv2,1);
		setTagListeners(tagRv3,2);
		setTagListeners(tagRv4,3);
		setTagListeners(tagRv5,4);
		setTagListeners(tagRv6,5);

	}

	/**
	 * Selecting a sort restarts paging at 0, so the result replaces the list; the tag and the
	 * refresh setting are left as they were.
	 */
	public void setTagListeners(CustomRippleView v, final int type){
		v.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				selsortType = type;
				currentPage = 0;
				swipeList.setLoadMoreEnabled(true);
				setsortTypeColor();
				requsetEventList(selsortType);
			}
		});
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The first time the fragment is visible, listeners and data are set up 100ms later; each
		// later time only setListeners runs, which sets this fragment's handlers on HomeActivity's
		// commitRv and backRv once more.
		if (isVisibleToUser && hasload == false) {
			hasload = true;
			//实现延迟加载
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setListeners();
					setData();
				}
			}, 100);
		} else if (isVisibleToUser && hasload == true) {
			setListeners();
		}
	}

	@Override
	public void showProgress(String tag) {
		// Sub-tag requests show no progress indicator; all other tags fall back to the base
		// behaviour.
		if (tag.equals(eventSubTagModel.TAG)){

		}else {
			super.showProgress(tag);
		}
	}

	/**
	 * 加载数据
	 */
	@Override
	public void setData() {
		// Only the tag list is requested here; its result reaches setTag, which then requests the
		// banner and the first page of events.
		String myuserid = MyApplication.sharepref.getString("userid", "");
		tagModel = new TagEventModel();
		requestNetWorkData(tagModel.post(myuserid),tagModel.TAG);
		setsortTypeColor();

		// The tag picker button is shown only to logged-in users.
		if (MyApplication.islogin()){
			selTagIv.setVisibility(View.VISIBLE);
		}else{
			selTagIv.setVisibility(View.GONE);
		}
	}

	/**
	 * 数据返回处理
	 */
	@Override
	public void loadDataSuccess(Object result, String tag) {
		// Each result goes to the branch whose model TAG matches. Success codes differ by request:
		// "0" for tags and the event list, "1" for the banner and nearby events, and "200" for
		// sub-tags.
		if (tag.equals(tagModel.TAG)) {
			EventTagBean b = (EventTagBean) result;
			if ("0".equals(b.getStatus())) {
				setTag(b.getData());
			}
		}
		if (tag.equals(bannerModel.TAG)) {
			BannerEventBean b = (BannerEventBean) result;
			if ("1".equals(b.getStatus())) {
				// The first banner entry supplies both the click data and the banner list that the
				// adapter shows alongside the events.
				if (b.getData() != null&&b.getData().size()>0){
					bannerInfo = b.getData().get(0);
					bannerlist = b.getData().get(0).getDataList();
					eventListAdapter.setDataChange(eventList,bannerlist);
				} else {
					bannerInfo = null;
					bannerlist = null;
					eventListAdapter.setDataChange(eventList, null);
				}
				setBanner(b.getData());
			}
		}
		if (tag.equals(eventListModel.TAG)) {
			EventListBean b = (EventListBean) result;
			if ("0".equals(b.getStatus())) {
				// A page shorter than pageSize is the last one, so load-more is switched off; for
				// example 13 rows against 20.
				if (b.getData().size()<pageSize){
					swipeList.setLoadMoreEnabled(false);
				}
				// Page 0 takes the returned list as eventList itself; later pages are appended to
				// that same list object.
				if (currentPage == 0){
					eventList = b.getData();
					eventListAdapter.setDataChange(eventList,bannerlist);
				}else{
					// An empty later page shows a toast and returns without changing the list.
					if (b.getData().size()==0)
					{
						swipeList.setLoadMoreEnabled(false);
						ContentUtil.makeToast(activity,"没有更多了");
						return;
					}
					eventList.addAll(b.getData());
					eventListAdapter.setDataChange(eventList,bannerlist);
					// Scrolls to the first new row: the header holds position 0 and the earlier
					// rows take 1 to 20, so after page 1 arrives the target is 1*20+1 = 21.
					listView.smoothScrollToPosition(currentPage*pageSize+1);
				}
			}else{
				// This undoes the increment made in onLoadMore, so the same page is asked for
				// again next time. A failed page 0 stays at 0.
				if (currentPage > 0)
					currentPage--;
				ContentUtil.makeToast(activity,"加载失败");
			}
		}

		if (tag.equals(eventSubTagModel.TAG)){
			EventTagSubBean b = (EventTagSubBean) result;
			// The sub-tag grid is hidden first and shown again only when the status is "200" and
			// the data is non-empty.
			eventListAdapter.gvRl.setVisibility(View.GONE);
			sublist = new ArrayList<EventTagSubBean.DataInfo>();
			if ("200".equals(b.getStatus())){
				if (b.getData()!=null&&b.getData().size()>0){
					sublist = b.getData();
					subtagAdapter = new EventSubTagGvAdapter(activity,sublist);
					eventListAdapter.gvRl.setVisibility(View.VISIBLE);
					eventListAdapter.gv.setAdapter(subtagAdapter);
				}
			}
		}
		if (tag.equals(eventDetailModel.TAG)){
			EventDetailBean b = (EventDetailBean) result;
			Intent intent = new Intent(activity,EventDetailActivity.class);
			// When the adapter holds a tapped image, the detail screen opens with a shared-element
			// transition named "eventlist", and the bitmap is stored in MyApplication.staticBean;
			// the image's drawable must be a BitmapDrawable for the cast. Map taps clear iv, so
			// they take the plain animated start.
			if (eventListAdapter.iv!=null){

				ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
						eventListAdapter.iv,"eventlist");
				MyApplication.staticBean.AnimationBitMap = ((BitmapDrawable)eventListAdapter.iv.getDrawable()).getBitmap();

				intent.putExtra("bean",b);
				activity.startActivity(intent,compat.toBundle());
			}else{
				intent.putExtra("bean",b);
				activity.startActivityHasAnim(intent);
			}

		}
		if (tag.equals(nearEventListModel.TAG)){
			EventListBean b = (EventListBean) result;
			if ("1".equals(b.getStatus()))
			{
				// Centres the map on the user's location at zoom 18 before the markers are
				// rebuilt.
				if (mController == null) {
					initMap();
				}
				mController.moveTo(new LatLng(MyApplication.locationInfo.getLatitude(), MyApplication.locationInfo.getLongitude()));
				mController.mMap.moveCamera(CameraUpdateFactory.zoomTo(18));
			 	nearList = b.getData();

				mDotList = new ArrayList<Pot>();
				// Coordinates arrive as strings; Double.parseDouble throws NumberFormatException
				// on text that is not a number and NullPointerException on null.
				for (EventListBean.DataInfo dataInfo : nearList) {
					double la = Double.parseDouble(dataInfo.getActivityLat());
					double lo = Double.parseDouble(dataInfo.getActivityLon());
					Pot pot = new Pot(la, lo,
							dataInfo.getActivityName(),
							dataInfo.getActivityAddress());
					mDotList.add(pot);
				}
				// With points, every marker is drawn with none focused; with none, a toast is
				// shown and the markers are cleared.
				if (mDotList.size()>0){
					mCurrentIndex = -1;
					addActivityMakrt(-1);
				}
			    else
				{
					ContentUtil.makeToast(activity,"附近暂无活动");
					if (mController!=null)
					mController.clearMarkers(true);
				}
			}

		}
	}


	@Override
	public void loadDataError(Throwable error, String tag) {
		// A sub-tag failure hides the grid and dismisses the loading dialog instead of using the
		// base error handling.
		if (tag.equals(eventSubTagModel.TAG)) {
			eventListAdapter.gvRl.setVisibility(View.GONE);
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
		} else {
			super.loadDataError(error, tag);
		}
		// A failed load-more goes back a page, as a failure status does.
		if (tag.equals(eventListModel.TAG) && currentPage > 0) {
			currentPage--;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// The flag is cleared before reloading so the reload happens once per request.
		if (MyApplication.staticBean. isNeedUpdata_fixtag) {
			MyApplication.staticBean. isNeedUpdata_fixtag = false;
			setData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();

	}

	@Override
	protected boolean isUseDefaultLoading() {
		return true;
	}

	/**
	 * 活动标签
	 */
	public void setTag(ArrayList<EventTagBean.DataInfo> allTags1) {
		// Tab names start with 全部. Logged-in users get only tags with status "1" and guests get
		// every tag; for tags A (status "1") and B (status "0"), a user sees 全部, A and a guest
		// sees 全部, A, B.
		allTags = allTags1;
		tagList.clear();
		tagList.add("全部");
		for (EventTagBean.DataInfo info : allTags1) {
			if (MyApplication.islogin()) {
				if ("1".equals(info.getStatus())) {
					tagList.add(info.getTagName());
				}
			}else{
				tagList.add(info.getTagName());
			}
		}
		// If a logged-in user would have only 全部, every tag is added instead.
		if (MyApplication.islogin() && tagList.size() == 1) {
			for (EventTagBean.DataInfo info : allTags1) {
				tagList.add(info.getTagName());
			}
		}
		tagAdapter.setDataChanged(tagList);

		selTag = 0;
		// With no tabs yet, it returns before loading anything; otherwise it selects the first tab
		// and explicitly requests the banner and sort-0 list for the empty tag id.
		if(tabLayout.getTabCount() == 0)
		    return ;
		tabLayout.getTabAt(selTag).select();
		selTagId = "";
		requestNetWorkData(bannerModel.post(selTagId,"0","20"),bannerModel.TAG);
		requsetEventList(0);
	}

	/**
	 * 广告栏
	 */
	public void setBanner(ArrayList<BannerEventBean.DataInfo> ds) {
		// Every slot is reset to hidden with the default image, then each of the three images with
		// a non-empty URL is shown; the divider lineRl1 appears when the second or third is
		// present.
		headIv1.setVisibility(View.GONE);
		headIv2.setVisibility(View.GONE);
		headIv3.setVisibility(View.GONE);
		lineRl1.setVisibility(View.GONE);
		headIv1.setImageResource(R.mipmap.app_default_image);
		headIv2.setImageResource(R.mipmap.app_default_image);
		headIv3.setImageResource(R.mipmap.app_default_image);
		if (ds != null && ds.size()>0) {
			if (MyUtil.isNotEmpty(ds.get(0).getAdvBannerFImgUrl())){
				headIv1.setVisibility(View.VISIBLE);
				// The first image asks for a 750x250 variant and the other two for 748x310,
				// through BitmapUtils.checkImgSizeUrl.
				String surl = BitmapUtils.checkImgSizeUrl(ds.get(0).getAdvBannerFImgUrl(),750,250);
				MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(surl), headIv1,MyApplication.imgOptions);

			}
			if (MyUtil.isNotEmpty(ds.get(0).getAdvBannerSImgUrl())){
				headIv2.setVisibility(View.VISIBLE);
				lineRl1.setVisibility(View.VISIBLE);
				String surl = BitmapUtils.checkImgSizeUrl(ds.get(0).getAdvBannerSImgUrl(),748,310);
				MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(surl), headIv2,MyApplication.imgOptions);

			}
			if (MyUtil.isNotEmpty(ds.get(0).getAdvBannerLImgUrl())){
				headIv3.setVisibility(View.VISIBLE);
				lineRl1.setVisibility(View.VISIBLE);
				String surl = BitmapUtils.checkImgSizeUrl(ds.get(0).getAdvBannerLImgUrl(),748,310);
				MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(surl), headIv3, MyApplication.imgOptions);

			}
		}
	}


	/**
	 * 重置顶部条颜色
	 */
	public void setsortTypeColor(){
		// All six buttons get the plain background, then only the one for selsortType is
		// highlighted; a value outside 0 to 5 leaves none highlighted.
		tagRv1.setBackgroundResource(R.drawable.corner_system_4dp_bt);
		tagRv2.setBackgroundResource(R.drawable.corner_system_4dp_bt);
		tagRv3.setBackgroundResource(R.drawable.corner_system_4dp_bt);
		tagRv4.setBackgroundResource(R.drawable.corner_system_4dp_bt);
		tagRv5.setBackgroundResource(R.drawable.corner_system_4dp_bt);
		tagRv6.setBackgroundResource(R.drawable.corner_system_4dp_bt);
		switch (selsortType){
			case 0: tagRv1.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);break;
			case 1: tagRv2.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);break;
			case 2: tagRv3.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);break;
			case 3: tagRv4.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);break;
			case 4: tagRv5.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);break;
			case 5: tagRv6.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);break;
		}
	}

	/**
	 * 按排序方式请求活动列表
	 */
	public void requsetEventList(int sortType){
		// Every case sends the tag id, the row offset currentPage*pageSize and pageSize, and the
		// cases differ only in a few argument strings; an unknown sort type sends nothing.
		switch (sortType){
			case 0 : requestNetWorkData(eventListModel.post(selTagId,"","","1","","",
					""+currentPage*pageSize,""+pageSize,"",""),
					eventListModel.TAG);break;
			case 1 :
				// Sort type 1 also sends coordinates: the current fix if there is one, otherwise
				// the stored lastLat/lastLon.
				if (MyApplication.locationInfo != null)
				requestNetWorkData(eventListModel.post(selTagId,"","","5",
						""+ MyApplication.locationInfo.getLatitude(),
						""+ MyApplication.locationInfo.getLongitude(),
						""+currentPage*pageSize,""+pageSize,"",""),
						eventListModel.TAG);
				else {
					// Restarts location so a later request can use a fresh fix.
					MyApplication.initLocation();
					String latStr = MyApplication.sharepref.getString("lastLat", "");
					String lonStr = MyApplication.sharepref.getString("lastLon", "");
					// With no stored coordinates nothing is requested, and the toast appears only
					// when activity.checkPermissions for fine location returns false.
					if (MyUtil.isNotEmpty(latStr) && MyUtil.isNotEmpty(lonStr))
					requestNetWorkData(eventListModel.post(selTagId,"","","5",
							latStr,lonStr,
							""+currentPage*pageSize,""+pageSize,"",""),
							eventListModel.TAG);
					else if (!activity.checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION))
					{
						ContentUtil.makeToast(activity,"定位失败，请稍候重试");
					}
				}
				break;
			case 2 :requestNetWorkData(eventListModel.post(selTagId,"","","2","","",
					""+currentPage*pageSize,""+pageSize,"",""),
					eventListModel.TAG);break;
			case 3 :requestNetWorkData(eventListModel.post(selTagId,"1","","1","","",
					""+currentPage*pageSize,""+pageSize,"",""),
					eventListModel.TAG);break;
			case 4 :requestNetWorkData(eventListModel.post(selTagId,"","2","1","","",
					""+currentPage*pageSize,""+pageSize,"",""),
					eventListModel.TAG);break;
			case 5 :requestNetWorkData(eventListModel.post(selTagId,"","","3","","",
					""+currentPage*pageSize,""+pageSize,"",""),
					eventListModel.TAG);break;
		}

	}

	/**
	 * Replaced by each sub-tag result; empty when the request failed or returned nothing.
	 */
	public ArrayList<EventTagSubBean.DataInfo> sublist;

	/**
	 * First visible row from the previous onScroll call, compared with the next one to find the
	 * scroll direction.
	 */
	public int lastVisibleItemPosition;
	boolean scrollFlag = false;
	// 动画效果
	ValueAnimator va;
	// 顶部隐藏动画状态设置
	public boolean isshow = true;
	public boolean isUp = true ;
	/**
	 * Animates the toolbar height from its current value to 0 (hide) or 60dp (show) over 200ms,
	 * and pads mainRl by the same amount so the content follows. isshow makes a repeated call in
	 * the same direction return without animating.
	 */
	public void startToolbarAnim(){
		int startValue = activity.toolbar.getHeight();
		AnimatorSet animatorSet = new AnimatorSet();
		int endValue ;
		if (!isUp){
			if (!isshow)
				return;
			va = ValueAnimator.ofInt(startValue,0);
			isshow = false;
		}
		else {
			if (isshow)
				return;
			endValue  = BitmapUtils.dip2px(MyApplication.getContext(),60);
			va = ValueAnimator.ofInt(startValue,endValue);
			isshow = true;
		}
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int curValue = (int)valueAnimator.getAnimatedValue();
				activity.toolbar.getLayoutParams().height = curValue;
				activity.toolbar.invalidate();
				mainRl.setPadding(0,curValue,0,0);
				mainRl.invalidate();
			}
		});
		va.setInterpolator(new AccelerateInterpolator(2f));
		va.setDuration(200);
		va.start();
	}



	/**
	 * Picks the link type, link flag and URL of the F, S or L banner by position; any other
	 * position leaves them null, so nothing happens.
	 */
	public void bannerClick(BannerEventBean.DataInfo b, int position ){

		String userid = MyApplication.sharepref.getString("userid", "");
		String type=null;
        String url=null;
		String islink=null;
		switch(position){
			case 0 : type = b.getAdvBannerFLinkType();islink = b.getAdvBannerFIsLink();url = b.getAdvBannerFUrl();break;
			case 1 : type = b.getAdvBannerSLinkType();islink = b.getAdvBannerSIsLink();url = b.getAdvBannerSUrl();break;
			case 2 : type = b.getAdvBannerLLinkType();islink = b.getAdvBannerLIsLink();url = b.getAdvBannerLUrl();break;
		}

		// A link flag of "1" opens the URL in the web view and skips the type dispatch.
		if ("1".equals(islink)) {
			Intent intent = new Intent(activity, NativeWebViewActivity.class);
			intent.putExtra("url",url);
			startActivity(intent);
			return;
		}
		// Types "0" to "5" each pick a JumpMethod target, most of them taking the URL as their
		// argument; any other type does nothing.
		if ("0".equals(type)){
			JumpMethod.jumpEventList(activity,url);
		}else if ("1".equals(type)){
			JumpMethod.jumpEventDetail(activity, url);
		}else if ("2".equals(type)){
			JumpMethod.jumpSpaceList(activity, url);
		}else if ("3".equals(type)){
			JumpMethod.jumpSpaceDetail(activity, url);
		}else if ("4".equals(type)){
			JumpMethod.jumpCalendar(activity);
		}else if ("5".equals(type)){
			JumpMethod.jumpFilterEventList(activity,url,"文化活动");
		}
	}

	/**
	 * Runs only with a known location; it wires the controller to the map view, registers this
	 * fragment for marker clicks and sets zoom 18.
	 */
	private void initMap() {
		if (MyApplication.locationInfo != null) {
			lat = MyApplication.locationInfo.getLatitude();
			lon = MyApplication.locationInfo.getLongitude();
			mController = new MapController();
			mController.mMap = mapView.getMap();
			mController.init();
			mController.setOnMarkClickListener(this);
			mController.mMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		}
	}
	/**
	 * Clears the markers and draws one for every point, then adds a focus marker at position and
	 * fills the item card for it. Position -1 draws plain markers only, and a single point also
	 * moves the camera onto it.
	 */
	public void addActivityMakrt(int position) {
		if (mController == null) {
			initMap();
		}
		mController.clearMarkers(false);
		int locList = mDotList.size();
		if (locList > 0) {
			for (int i = 0; i < locList; i++) {
				mController.addMarkersToMap(mDotList.get(i).getLatlng());
			}

			for (int i = 0; i < locList; i++) {
				if (position == i) {
					mController.addFocuseMarkersToMap(mDotList.get(i).getLatlng());
					addMyActivity(position);
				}
			}
 		}

		if (mDotList.size()==1)
		{
			mController.moveTo(mDotList.get(0).getLatlng());
		}
	}

	/**
	 * Location callbacks are not used; the fragment reads MyApplication.locationInfo instead.
	 */
	@Override
	public void onLcationed(AMapLocation amapLocation) {

	}

	@Override
	public void onError(AMapLocation amapLocation) {

	}
	@Override
	public boolean onMarkerClick(Marker marker) {

		// Finds the tapped marker among the points; -1 means it was not found and is ignored, and
		// returning true tells the map the click was handled.
		int position = Pots.findPotIndex(mDotList,marker.getPosition());
		if (position != -1) {
			mCurrentIndex = position;
			addActivityMakrt(mCurrentIndex);
		}
		return true;
	}

	/**
	 * Fills the bottom card from the nearby event at position, showing the location name unless it
	 * is null or empty, and then the address.
	 */
	private void addMyActivity(int position) {
		final EventListBean.DataInfo eif = nearList.get(position);

		mItem.setVisibility(View.VISIBLE);
		mItemTitle.setText(eif.getActivityName());

		if (eif.getActivityLocationName()==null||eif.getActivityLocationName().equals(""))
		mItemAddress.setText(eif.getActivityAddress());
		else
		mItemAddress.setText(eif.getActivityLocationName());
		if (eif.getActivityStartTime()!=null&&eif.getActivityEndTime()!=null){
			// Dashes become dots and characters 5 to 9 are kept, so "yyyy-MM-dd..." shows as
			// "MM.dd"; a string shorter than ten characters makes substring throw.
			String activityStartTime = eif.getActivityStartTime().replaceAll("-", ".").substring(5, 10);
			String activityEndTime = eif.getActivityEndTime().replaceAll("-", ".").substring(5, 10);
			mItemData.setText(activityStartTime + "-" + activityEndTime);
		}else{
			// With no end time, only the start date is shown, or nothing when the start is null
			// too.
			String activityStartTime = eif.getActivityStartTime()==null ? "" : eif.getActivityStartTime().replaceAll("-", ".").substring(5, 10);
			mItemData.setText(activityStartTime);
		}
		// Only the first three characters of the distance are used, so "2.345" becomes 2.3; a shorter
		// one such as "2" is used whole. Values above 1 are shown as "2.3KM". A value like "0.5" is
		// shown as "500.0M".
		Float d=Float.valueOf(eif.getDistance().substring(0,Math.min(3,eif.getDistance().length()))) ;
		if (d>1){
			mItemDistance.setText(d+"KM");
		}else{
			mItemDistance.setText((1000*d)+"M");
		}
		// Tapping the card clears the adapter's image first, so the detail result takes the plain
		// animated start, then requests that event's details.
		mItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				String uid = MyApplication.sharepref.getString("userid", "");
				String activityId = eif.getActivityId();
				eventListAdapter.iv = null;
				requestNetWorkData(eventDetailModel.post(activityId,uid),eventDetailModel.TAG);
			}
		});
	}

	/**
	 * Forwards destruction to the map view and releases the controller so nothing keeps the map
	 * after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (mController!=null)
		{
			mController.destroy();
			mController = null;
		}

		mSupportMapFragment = null;
	}
}
