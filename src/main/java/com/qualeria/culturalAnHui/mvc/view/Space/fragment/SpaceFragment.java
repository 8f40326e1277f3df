/*
 * Drives the venue tab of the home screen, which shows one of three panels at a time: a paged
 * venue list, a web page for some category tabs, or a map of nearby venues. It switches between
 * them by toggling the visibility of the list container, the WebView and the map container. When
 * the tab first becomes visible it registers listeners and requests areas, header banners and
 * category tabs. The category reply then picks the first tab and either loads its web page or
 * calls requestSpaceList. Every network reply comes back through loadDataSuccess, which tells
 * replies apart by the tag string given to requestNetWorkData. Filter choices, the page number and
 * the selected tab are kept in fields that requestSpaceList reads on each call.
 */
package com.qualeria.culturalAnHui.mvc.view.Space.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.application.StaticBean;
import com.qualeria.culturalAnHui.base.BaseFragment;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.customView.webView.NativeJavascriptInterface;
import com.qualeria.culturalAnHui.customView.webView.WebViewUtil;
import com.qualeria.culturalAnHui.entity.AreaBean;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.entity.SpaceDetailBean;
import com.qualeria.culturalAnHui.entity.SpaceListBean;
import com.qualeria.culturalAnHui.entity.SpaceMapListBean;
import com.qualeria.culturalAnHui.entity.SpaceRoomAndActivityNumBean;
import com.qualeria.culturalAnHui.mvc.model.Home.HomeBannerModel;
import com.qualeria.culturalAnHui.mvc.model.Space.AreaListModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceListModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceMapListModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceRoomAndActivityNumModel;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.TagAdapter;
import com.qualeria.culturalAnHui.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.adapter.SpaceAreasAdapter;
import com.qualeria.culturalAnHui.mvc.view.Space.adapter.SpaceListAdapter;
import com.qualeria.culturalAnHui.theThird.Map.Pot;
import com.qualeria.culturalAnHui.theThird.Map.Pots;
import com.qualeria.culturalAnHui.theThird.Map.map.LocationCallback;
import com.qualeria.culturalAnHui.theThird.Map.map.MapController;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.DisplayUtil;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * ClassName 场馆的fragment
 */

public class SpaceFragment extends BaseFragment implements AMap.OnMarkerClickListener, LocationCallback, View.OnClickListener{
    //所在的HomeActivity
    public HomeActivity activity;
    //是否加载 只加载一次
    public boolean hasload=false;
    //fragment的根view
    public View mView;
    //banner的Tag集合
    ArrayList<HomeBannerBean.DataInfo> allTags;
    //头布局的view
    public View headView;
    //头布局的容器和分割线
    public View headll1,  lineRl1;
    //listview 的头布局img
    public ImageView headIv1, headIv2, headIv3;
    //上拉加载和刷新
    public CustomSwipeLoadLayout swipeList;
    //场馆列表的Listview
    public ListView listView;
    //地图
    public MapView mapView;
    /**
     * Wraps the AMap instance. It stays null until initMap runs with a known location fix, so code
     * that uses it calls initMap again first whenever it is still null.
     */
    public MapController mController;
    /**
     * map_rl is the map panel. mainRl is padded at its top by startToolbarAnim so that the content
     * follows the animated toolbar height.
     */
    public RelativeLayout map_rl,mainRl;
    public TextView tv_map_location;
    //头布局的banner tag
    public TabLayout tabLayout;
    //筛选的linearlayout
    public LinearLayout sieve_ll;
    //区域筛选的up_iv
    public ImageView mUpIv;
    //区域的listview
    public ListView mAreaLv1, mAreaLv2;
    //热度的筛选
    public TextView mPop2Tv1, mPop2Tv2;
    //是否有座位的筛选
    public TextView mPop3Tv1, mPop3Tv2;
    //区域 热度 是否有座位 标题
    public TextView areas_tv, hot_tv, select_tv;
    //map底部的条状view
    public RelativeLayout mItem;
    /**
     * Text fields of the bar shown at the bottom of the map for the focused venue; addMyActivity
     * fills them in.
     */
    public TextView mItemTitle, mItemAddress, mItemData, mItemDistance;
    //筛选Popwin
    public PopupWindow selectPopwin1, selectPopwin2, selectPopwin3;
    //筛选弹出框的View
    public View selectPopView1, selectPopView2, selectPopView3;
    //热度和座位筛选的up_iv
    public ImageView mUpIv2, mUpIv3;
    //纪录popView
    public LinearLayout showPopLL;
    //引用layoutInflater
    public LayoutInflater inflate;
    //场馆详情的请求接口
    public SpaceDetailModel spaceDetailModel;
    /**
     * 场馆列表
     */
    //头布局的Banner的数据
    public HomeBannerModel homeBannerModel;
    //场馆列表的model
    public SpaceListModel spaceListModel;
    //区域的请求接口
    public AreaListModel areaModel;
    //活动室个数和在线活动个数的数据
    public SpaceRoomAndActivityNumModel roomActivityNumModel;
    //区域筛选的参数
    public String selArea;
    //心情筛选的参数
    public String selMood;
    //listView的adapter
    public SpaceListAdapter adapter;
    //区域筛选的adapter
    public SpaceAreasAdapter areasAdapter;
    //banner适配
    public TagAdapter tagAdapter;
    //装banner的容器
    public ViewPager tagVp;
    /**
     * 地图
     */
    //地图的中心点
    public double lat,lon;
    //屏幕的宽度
    public int winWidth;
    //附近场馆地图的model
    private SpaceMapListModel spaceMapListModel;

    //点击的位置
    private int mCurrentIndex;

    //从数据中获取的点的经纬度
    private ArrayList<Pot> mDotList;

    /**
     * Raw nearby-venue rows from the last map reply. Index i lines up with index i of mDotList,
     * which addMyActivity relies on when it reads nearList.get(index) for a marker found in
     * mDotList.
     */
    private ArrayList<SpaceMapListBean.DataInfo> nearList;

    /**
     * 场馆列表
     */
    //webview
    public WebView webView;
    //banner的Tag标识
    public  final  int BannerTag = 0x01, SubTag = 0x02;
    //选中的Tag和TagId
    public int selTag = 0;
    /**
     * Sent as the category parameter of requestSpaceList. It is taken from the advertUrl of the
     * selected tab and stays empty when no tabs arrive.
     */
    public String selTagId = "";
    //banner的tag集合
    ArrayList<String> tagList = new ArrayList<>();
    //排序和是否可预订的筛选参数
    public String selSort = "2", IsReserve = "1";
    //当前页，每页个数
    public int currentPage = 0, pageSize = 5;
    //场馆列表的数据
    public ArrayList<SpaceListBean.DataInfo> list = new ArrayList<>();
    //banner的数据
    public ArrayList<HomeBannerBean.DataInfo> mBannerList = new ArrayList<>();

    //区域筛区的数据
    public ArrayList<AreaBean.DataInfo> areasList = new ArrayList<>();
    //区域筛选的adapter数据
    public ArrayList<AreaBean.DataInfo.BusinessInfo> bussinessList = new ArrayList<>();

    //最后一个可见的位置
    public int lastVisibleItemPosition;
    //是否在地图展示的标识
    public boolean isShowMap = false;
    //滚动条的状态,是否正在滚动
    boolean scrollFlag = false;
    //toolbar是否显示、是否向上滑动的标识
    public boolean isshow = true, isUp = true;

    /**
     * Inflates the layout and forwards onCreate to the MapView, which the map SDK needs before the
     * map is used; onResume, onPause and onDestroy below forward the rest of the lifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_space_list, null);
        mapView = (MapView) mView.findViewById(R.id.activity_map);
        mapView.onCreate(savedInstanceState);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setViews casts getActivity() to HomeActivity, so this fragment must be hosted by that
        // activity.
        setViews();
    }

    /**
     * Binds every view, builds the three filter popups and the tab pager, and creates the request
     * models. It sends no request itself, because loading starts from setUserVisibleHint.
     */
    public  void setViews(){
        activity = (HomeActivity) getActivity();
        mainRl= (RelativeLayout) mView.findViewById(R.id.main_rl);
        swipeList = (CustomSwipeLoadLayout)mView.findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) mView.findViewById(R.id.swipe_target);
        lvRl= (RelativeLayout) mView.findViewById(R.id.list_rl);
        webView= (WebView) mView.findViewById(R.id.webview);
        tabLayout= (TabLayout) mView.findViewById(R.id.tabs);
        headView = LayoutInflater.from(activity).inflate(R.layout.header_space_list, null);
        adapter=new SpaceListAdapter(activity,list,this);
        listView.setAdapter(adapter);
        // The header view takes list position 0, so every data row sits one position further down;
        // the scroll after a page load accounts for this.
        listView.addHeaderView(headView);
        headIv1 = (ImageView) headView.findViewById(R.id.head_iv1);
        headIv2 = (ImageView) headView.findViewById(R.id.head_iv2);
        headIv3 = (ImageView) headView.findViewById(R.id.head_iv3);
        headll1 =  headView.findViewById(R.id.head_ll1);
        lineRl1 = headView.findViewById(R.id.line1);
        map_rl= (RelativeLayout) mView.findViewById(R.id.map);
        tv_map_location= (TextView) mView.findViewById(R.id.map_location);
        tv_map_location.setVisibility(View.VISIBLE);
        mItem = (RelativeLayout) mView.findViewById(R.id.dialog_activity_map);
        mItemTitle = (TextView) mView.findViewById(R.id.dialog_activity_map_title);
        mItemAddress = (TextView) mView.findViewById(R.id.dialog_activity_map_address);
        mItemData = (TextView) mView.findViewById(R.id.dialog_activity_map_data);
        mItemDistance = (TextView) mView.findViewById(R.id.mItemDistance);
        sieve_ll= (LinearLayout) mView.findViewById(R.id.select_ll);
        areas_tv= (TextView) mView.findViewById(R.id.areas_tv);
        hot_tv= (TextView) mView.findViewById(R.id.hot_tv);
        mView.findViewById(R.id.hot_iv_line).setVisibility(View.GONE);
        select_tv= (TextView) mView.findViewById(R.id.select_tv);
        areas_tv.setOnClickListener(this);
        hot_tv.setOnClickListener(this);
        select_tv.setOnClickListener(this);
        inflate = LayoutInflater.from(activity);
        selectPopView1 = inflate.inflate(R.layout.popwin_space_area_one, null);
        selectPopView2 = inflate.inflate(R.layout.popwin_space_area_two, null);
        selectPopView3 = inflate.inflate(R.layout.popwin_space_area_three, null);
        // The three popups are created non-focusable here and made focusable and outside-touchable
        // below. The empty ColorDrawable background is what lets a touch outside the window
        // dismiss it.
        selectPopwin1 = new PopupWindow(selectPopView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        selectPopwin2 = new PopupWindow(selectPopView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        selectPopwin3 = new PopupWindow(selectPopView3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mUpIv = (ImageView) selectPopView1.findViewById(R.id.up_iv);
        mAreaLv1 = (ListView) selectPopView1.findViewById(R.id.area_lv1);
        mAreaLv2 = (ListView) selectPopView1.findViewById(R.id.area_lv2);
        mUpIv2 = (ImageView) selectPopView2.findViewById(R.id.up_iv);
        mPop2Tv1 = (TextView) selectPopView2.findViewById(R.id.pop_tv1);
        mPop2Tv2 = (TextView) selectPopView2.findViewById(R.id.pop_tv2);
        mUpIv3 = (ImageView) selectPopView3.findViewById(R.id.up_iv);
        mPop3Tv1 = (TextView) selectPopView3.findViewById(R.id.pop_tv1);
        mPop3Tv2 = (TextView) selectPopView3.findViewById(R.id.pop_tv2);


        // All three popup layouts use the same up_iv id, so onClick handles the three collapse
        // arrows in one case.
        mUpIv.setOnClickListener(this);
        mUpIv2.setOnClickListener(this);
        mUpIv3.setOnClickListener(this);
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
        //初始化地图
        initMap();
        //初始化webView
        initWebView();
        // Screen width saved in shared preferences; 1080 is used when none is stored.
        winWidth = MyApplication.sharepref.getInt("windowWidth", 1080);
        // The ViewPager is created in code and not attached to any layout here. It only backs the
        // TabLayout, so that tab selection reaches the page-change listener registered in
        // setListeners.
        tagVp = new ViewPager(getActivity());
        tagAdapter = new TagAdapter(getActivity().getSupportFragmentManager(), tagList, getActivity());
        tagVp.setAdapter(tagAdapter);
       tabLayout.setupWithViewPager(tagVp); //将TabLayout和ViewPager关联起来。
        //场馆列表的模板
        homeBannerModel = new HomeBannerModel();
        spaceListModel = new SpaceListModel();
        areaModel = new AreaListModel();
        roomActivityNumModel = new SpaceRoomAndActivityNumModel();
        spaceMapListModel = new SpaceMapListModel();
        spaceDetailModel= new SpaceDetailModel();
    }

    /**
     * 初始化webView
     */
    public void initWebView() {
        // JavaScript, DOM storage and databases are enabled for pages opened from category tabs.
        // The cache mode makes every load go to the network.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 是否允许与JS交互
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS弹出新窗口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Appends an app name, the app version and a platform marker to the stock user agent,
        // which loaded pages can read.
        settings.setUserAgentString(settings.getUserAgentString() + ";  "
                + "Shanghai/wenhuayun" + "/"
                + MyApplication.getVersion() + " "
                + "platform/android"
                + "/");
        // Exposes NativeJavascriptInterface to page scripts under the name injs.
        webView.addJavascriptInterface(new NativeJavascriptInterface(activity, webView), "injs");

        webView.setWebViewClient(new WebViewClient() {
            SharedPreferences pref;
            String imgPath;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                ContentUtil.makeLog("拦截URL", url);
                try {
                    // WebViewUtil.getUrltoDo decides whether a URL is handled natively; when it
                    // returns true the WebView does not load it. If it throws an encoding error,
                    // the URL falls through to default handling and is loaded.
                    if (WebViewUtil.getUrltoDo(activity, url)) {
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);

            }
        });

    }

    /**
     * 监听事件,如onclick事件等等;
     */
    public void setListeners() {

        //搜索事件
        activity.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            // The search button on the host toolbar opens SearchActivity with from set to venue.
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from", "venue");
                activity.startActivityHasAnim(intent);

            }
        });

        //地图和列表的切换
        activity.backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The map is showing: switch back to the list and restore the list title and the
                // map icon.
                if(isShowMap) {
                    activity.titleTv.setTextWithAnim("文化场馆");
                    activity.backIv.setImageResource(R.mipmap.icon_maptop);
                    map_rl.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    lvRl.setVisibility(View.VISIBLE);
                    isShowMap = false;
                }
                else{
                    // The map needs a location fix. Without one, a toast is shown and location is
                    // restarted. The screen stays on the list and isShowMap remains false.
                    if (MyApplication.locationInfo == null) {
                        ContentUtil.makeToast(activity, "定位失败，请稍候重试");
                        MyApplication.initLocation();
                        return;
                    }
                    activity.titleTv.setTextWithAnim("附近");
                    activity.backIv.setImageResource(R.mipmap.icon_list);
                    map_rl.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    lvRl.setVisibility(View.GONE);
                    isShowMap = true;
                    String userId = MyApplication.sharepref.getString("userid", "");
                    // Requests nearby venues around the current fix, using the fixed arguments
                    // shown. The reply is handled in the map branch of loadDataSuccess.
                    requestNetWorkData(spaceMapListModel.post("1", MyApplication.locationInfo.getLatitude() + "", MyApplication.locationInfo.getLongitude() + "", "0", "20"), spaceMapListModel.TAG);

                }
            }
        });

        //列表的刷新和加载

        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 and turns load-more back on, since a short
                // earlier page may have switched it off. The refresh spinner is stopped at once.
                currentPage = 0;
                swipeList.setRefreshing(false);
                swipeList.setLoadMoreEnabled(true);
                requestSpaceList();

            }
        });

        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more moves to the next page before requesting. If the request fails,
                // loadDataSuccess or loadDataError steps currentPage back, so the same page is
                // asked for next time.
                currentPage++;
                swipeList.setLoadingMore(false);
                requestSpaceList();
            }
        });
        tagVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A tab's advertUrl is used both as the list category id and, when advertLink is
                // "1", as the web page shown instead of the list. Paging resets to page 0 either
                // way.
                selTagId = allTags.get(position).getAdvertUrl();
                selTag = position;
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                swipeList.setRefreshEnabled(true);
                if ("1".equals(allTags.get(position).getAdvertLink())) {
                    showHtml(allTags.get(position).getAdvertUrl());

                } else {
                    requestSpaceList();
                }
                if(!isShowMap){
                   listView.smoothScrollByOffset(0);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // On idle, reaching the top of the list always brings the toolbar back,
                        // even if the scroll that got there had set isUp to false.
                        scrollFlag = false;
                        int lastItemPosition = listView.getLastVisiblePosition();
                        int itemCount = listView.getCount();
                        int firstItemPosition = listView.getFirstVisiblePosition();
                        if(firstItemPosition == 0){

                            isUp=true;
                            startToolbarAnim();
                        }
                        break;
                    // 滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    // 滚动结束，惯性滚动启动
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the user drags or flings, the first visible row is compared with the one
                // from the last change. A smaller index means the list moved back toward the top,
                // so the toolbar is shown; a larger one hides it. Equal indexes return early and
                // skip the filter-bar check below.
                if (scrollFlag)
                {
                    if(firstVisibleItem<lastVisibleItemPosition)
                    {
                        isUp = true;
                        //向上滑动
                        startToolbarAnim();
                    }
                    else if(firstVisibleItem>lastVisibleItemPosition)
                    {
                        // 向下滑动
                        isUp = false;
                        startToolbarAnim();
                    }
                    else
                    {
                        return;
                    }
                    // Stored only when the index changed, so the next callback compares against
                    // the last different row.
                    lastVisibleItemPosition = firstVisibleItem;
                }
                // At the top, with both banner and list data present, the floating sieve_ll is
                // hidden and adapter.setVisible is called. Otherwise the floating bar is shown,
                // adapter.setGone is called, and sieve_ll becomes the anchor for the filter
                // popups.
                if(firstVisibleItem == 0 && mBannerList.size()>0 && list.size()>0){

                    if(sieve_ll.getVisibility()!=View.GONE){
                        sieve_ll.setVisibility(View.GONE);
                    }
                    adapter.setVisible();

                }
                else {

                    if(sieve_ll.getVisibility()!=View.VISIBLE) {
                        sieve_ll.setVisibility(View.VISIBLE);
                    }
                    adapter.setGone();
                    // showPopLL is the view that onClick drops the filter popups under.
                    showPopLL = sieve_ll;
                }
            }
        });
        //热度选择
        mPop2Tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each sort or reserve option stores its request value and copies its label to the
                // bar title and to the adapter (slot 2 for the sort popup, 3 for the reserve
                // popup). It then reloads from page 0 and closes its popup.
                selSort = "1";
                hot_tv.setText(mPop2Tv1.getText().toString());
                adapter.setPopValue(2, mPop2Tv1.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requestSpaceList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sort value "2" is also the starting value of selSort, so this option matches the
                // first list loaded.
                selSort = "2";
                hot_tv.setText(mPop2Tv2.getText().toString());
                adapter.setPopValue(2, mPop2Tv2.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requestSpaceList();
                selectPopwin2.dismiss();

            }
        });
        mPop3Tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This option sends IsReserve "2"; the other sends "1", which is also the starting
                // value.
                IsReserve = "2";
                select_tv.setText(mPop3Tv1.getText().toString());
                adapter.setPopValue(3, mPop3Tv1.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requestSpaceList();
                selectPopwin3.dismiss();
            }
        });
        mPop3Tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                IsReserve = "1";
                select_tv.setText(mPop3Tv2.getText().toString());
                adapter.setPopValue(3, mPop3Tv2.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requestSpaceList();
                selectPopwin3.dismiss();
            }
        });
        headIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header images map to banner entries 0, 1 and 2. setBanner makes an image visible
                // only when its entry exists.
                JumpMethod.
                        homeSpaceBannerJumping(mBannerList.get(0), activity);
            }
        });
        headIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.
                        homeSpaceBannerJumping(mBannerList.get(1), activity);
            }
        });
        headIv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.
                        homeSpaceBannerJumping(mBannerList.get(2), activity);
            }
        });


    }


    /**
     * 筛选标题和收起按钮的点击响应
     */
    @Override
    public void onClick(View view) {
        // Opening one filter popup first closes the other two, so only one shows at a time. Each
        // drops 50 pixels below showPopLL.
        switch (view.getId()) {
            case R.id.areas_tv:
                selectPopwin2.dismiss();
                selectPopwin3.dismiss();
                selectPopwin1.showAsDropDown(showPopLL, 0, 50, Gravity.CENTER);
                break;
            case R.id.hot_tv:
                selectPopwin1.dismiss();
                selectPopwin3.dismiss();
                selectPopwin2.showAsDropDown(showPopLL, 0, 50, Gravity.CENTER);
                break;
            case R.id.select_tv:
                selectPopwin1.dismiss();
                selectPopwin2.dismiss();
                selectPopwin3.showAsDropDown(showPopLL, 0, 50, Gravity.CENTER);
                break;
            case R.id.up_iv:
                selectPopwin1.dismiss();
                selectPopwin2.dismiss();
                selectPopwin3.dismiss();
                break;
        }

    }


    @Override
    public void loadDataSuccess(Object obj, String url) {
        // The banner model serves two requests. Its TAG followed by BannerTag (1) marks the header
        // images, and its TAG followed by SubTag (2) marks the category tabs, matching the tags
        // sent in setData.
        if (url.equals(homeBannerModel.TAG+SubTag)) {
            HomeBannerBean homeBannerBean = (HomeBannerBean) obj;
            // Status "1" marks success for the banner and list replies. The area reply uses "200"
            // and the map reply uses "0".
            if ("1".equals(homeBannerBean.getStatus()))
                setTag(homeBannerBean.getData());
        }
        if (url.equals(homeBannerModel.TAG+BannerTag)) {
            HomeBannerBean homeBannerBean = (HomeBannerBean) obj;
            if ("1".equals(homeBannerBean.getStatus())) {
                mBannerList = homeBannerBean.getData();
                setBanner(mBannerList);
            }


        }
        //场馆列表
        if (url.equals(spaceListModel.TAG)) {
            SpaceListBean spaceListBean=(SpaceListBean) obj;
            if ("1".equals(spaceListBean.getStatus()))
            {  if (spaceListBean.getData().size()<pageSize) {
                swipeList.setLoadMoreEnabled(false);
            }
                if (currentPage == 0) {
                    // Page 0 replaces the list object itself, so later pages append to the list
                    // that came back from the server.
                    list = spaceListBean.getData();
                    adapter.setDataChange(list);
                } else {
                    if (spaceListBean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(activity, "没有更多了");
                        return;
                    } else {
                        list.addAll(spaceListBean.getData());
                        adapter.setDataChange(list);
                        // Scrolls to the first new row. After page 1 with size 5, the new rows
                        // start at data index 5, which is list position 6 because the header view
                        // takes position 0.
                        listView.smoothScrollToPosition(currentPage*pageSize+1);
                    }

                }
            } else {

                // A failed reply undoes the page increment from onLoadMore; page 0 is never
                // stepped below zero.
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(activity, "加载失败");
            }

        }
        //区域
        if(url.equals(areaModel.TAG)){
            AreaBean areaBean=(AreaBean)obj;
            if("200".equals(areaBean.getStatus())){
                areasList.clear();
                // Puts a whole-city entry ahead of the server areas and preselects it with
                // selIndex 0. Its name uses the stored selected city, or a fixed province-wide
                // label when none is stored.
                AreaBean.DataInfo dataInfo1 = new AreaBean.DataInfo();
                String city = MyApplication.sharepref.getString("UserInfo_SelCity", "");
                if(!TextUtils.isEmpty(city)) {
                    dataInfo1.setDictName("全"+city);
                }else{
                    dataInfo1.setDictName("全安徽");
                }
                areasList.add(dataInfo1);
                areasList.addAll(areaBean.getData());
                areasAdapter = new SpaceAreasAdapter(activity, areasList,this);
                areasAdapter.selIndex = 0;
                mAreaLv1.setAdapter(areasAdapter);

            }

        }
        //房间数，活动数
        if (url.contains(roomActivityNumModel.TAG)) {
            SpaceRoomAndActivityNumBean roomAndActivityNumBean=(SpaceRoomAndActivityNumBean) obj;
            if ("1".equals(roomAndActivityNumBean.getStatus())) {

                // Count requests carry the list index after the model's TAG, which is why contains
                // is used instead of equals. Stripping TAG recovers the index: TAG followed by "3"
                // gives "3", which addresses list row 3 and the views tagged "3_r" and "3_a".
                String position = url.replace(roomActivityNumModel.TAG, "");
                // 根据tag找到对应ItemView的子view
                TextView numTv = (TextView) listView.findViewWithTag(position + "_r");
                TextView achieveTv = (TextView) listView.findViewWithTag(position + "_a");
                int rightDrawable = DisplayUtil.dip2px(activity, 12);
                // The counts are saved on the row, and the row is marked as loaded, so they
                // survive when the row view is recycled. The views are updated only when
                // findViewWithTag still finds them on screen.
                list.get(Integer.parseInt(position)).setHasloadNum(true);
                list.get(Integer.parseInt(position)).setRoomNum(roomAndActivityNumBean.getData().getRoomCount() + "");
                list.get(Integer.parseInt(position)).setActivityNum(roomAndActivityNumBean.getData().getActCount() + "");
                // 如果tv没有移动出屏幕，则更新tv数据
                if (numTv != null) {
                    // A zero count leaves the text view as it was. parseInt expects the counts to
                    // be numeric strings.
                    if (Integer.parseInt(roomAndActivityNumBean.getData().getRoomCount()) != 0) {
                        numTv.setVisibility(View.VISIBLE);
                        numTv.setText(roomAndActivityNumBean.getData().getRoomCount() + "个活动室");
                        MyUtil.checkTextColor(numTv, numTv.getText().toString(), getResources().getColor(R.color.google_yellow), rightDrawable, rightDrawable);

                    }
                }
                if (achieveTv != null) {
                    if (Integer.parseInt(roomAndActivityNumBean.getData().getActCount()) != 0) {
                        achieveTv.setVisibility(View.VISIBLE);
                        achieveTv.setText(roomAndActivityNumBean.getData().getActCount() + "个在线活动");
                        MyUtil.checkTextColor(achieveTv, achieveTv.getText().toString(), getResources().getColor(R.color.google_yellow), rightDrawable, rightDrawable);
                    }
                }
            }
        }
        //场馆地图
        if(url.equals(spaceMapListModel.TAG)){
            SpaceMapListBean spaceMapListBean=(SpaceMapListBean)obj;
            if(("0").equals(spaceMapListBean.getStatus())) {
                // The controller may still be null if there was no fix when setViews ran, so
                // initMap is tried again here.
                if (mController == null) {
                    initMap();
                }
                mController.moveTo(new LatLng(MyApplication.locationInfo.getLatitude(), MyApplication.locationInfo.getLongitude()));
                mController.mMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                nearList = spaceMapListBean.getData();
                mDotList = new ArrayList<>();
                for (SpaceMapListBean.DataInfo itemArea : nearList) {
                    // Venue coordinates arrive as strings and are parsed row by row. Each row
                    // becomes a Pot in the same order as nearList.
                    double lat = Double.parseDouble(itemArea.getVenueLat());
                    double lon = Double.parseDouble(itemArea.getVenueLon());
                    Pot pot = new Pot(lat, lon, itemArea.getVenueName(), itemArea.getVenueAddress());
                    mDotList.add(pot);
                }
                if (mDotList.size() > 0) {
                    // Index -1 matches no pot, so addActivityMakrt draws every marker with none
                    // focused and does not fill the bottom bar.
                    mCurrentIndex = -1;
                    addActivityMakrt(mCurrentIndex);
                }
                else{
                    ContentUtil.makeToast(activity,"附近暂无活动");
                    // No venues came back, so all markers are cleared.
                    mController.clearMarkers(true);
                }
            }
        }
        //场馆详情
        if(url.equals(spaceDetailModel.TAG)){
            SpaceDetailBean spaceDetailBean=(SpaceDetailBean)obj;
            Intent intent=new Intent(activity, SpaceDetailActivity.class);
            // When the adapter holds a tapped image view, detail opens with a shared-element
            // transition named spacelist, and the image bitmap is kept in StaticBean for the next
            // screen; the cast expects a BitmapDrawable. Otherwise the activity's own transition
            // is used.
            if(adapter.iv!=null) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, adapter.iv, "spacelist");
                StaticBean.AnimationBitMap = ((BitmapDrawable) adapter.iv.getDrawable()).getBitmap();
                intent.putExtra("bean", spaceDetailBean);
                activity.startActivity(intent, options.toBundle());
            }else{
                intent.putExtra("bean", spaceDetailBean);
                activity.startActivityHasAnim(intent);
            }
        }

    }

    @Override
    public void loadDataError(Throwable e, String tag) {
        super.loadDataError(e, tag);
        // A failed list request undoes the load-more increment, matching the failure path in
        // loadDataSuccess.
        if (tag.equals(spaceListModel.TAG) && currentPage > 0) currentPage--;
    }

    @Override
    public void showProgress(String tag) {
        // Count requests run once per visible row, so they do not trigger the loading indicator.
        if (!tag.contains(roomActivityNumModel.TAG))
            super.showProgress(tag);
    }

    @Override
    public void setData() {
        // Three requests go out together. The list request itself waits until the tab reply
        // arrives and setTag picks a tab.
        requestNetWorkData(areaModel.post(), areaModel.TAG);
        requestNetWorkData(homeBannerModel.post("3", "A"), homeBannerModel.TAG+BannerTag);
        requestNetWorkData(homeBannerModel.post("3", "B"), homeBannerModel.TAG+SubTag);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the tab is shown, listeners and the first requests are set up after a 100
        // ms delay on the main thread. Later showings only call setListeners again, which
        // re-attaches this fragment's handlers to the host toolbar's search and map buttons.
        if(isVisibleToUser&&!hasload){
            hasload=true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setListeners();
                    setData();
                }
            }, 100);

        }
        else if(isVisibleToUser&&hasload) {
            setListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view must follow the fragment's resume and pause.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public void setTag(ArrayList<HomeBannerBean.DataInfo> datas) {
        // Stores the tabs for onPageSelected, rebuilds the title list and refreshes the tab
        // adapter before a tab is chosen.
        allTags=datas;
        tagList.clear();
        for(HomeBannerBean.DataInfo item:datas){
            tagList.add(item.getAdvertTitle());
        }
        String url=datas.isEmpty() ? null : datas.get(0).getAdvertUrl();
        tagAdapter.setDataChanged(tagList);
        // With no tabs, the list is requested with whatever selTagId already holds.
        if (datas.isEmpty()) {
            requestSpaceList();
            return;
        }
        selTag = 0;
        // Tab 0 is selected, and its content is loaded here directly rather than through
        // onPageSelected.
        tabLayout.getTabAt(0).select();
        if (url != null) selTagId = url;
        if ("1".equals(datas.get(0).getAdvertLink())) {
            showHtml(datas.get(0).getAdvertUrl());

        } else {
            requestSpaceList();
        }
    }

    public void setBanner(ArrayList<HomeBannerBean.DataInfo> BannerList) {
        // All three header images and the divider are first hidden and reset to the placeholder,
        // so a shorter banner list leaves no stale images behind.
        headIv1.setVisibility(View.GONE);
        headIv2.setVisibility(View.GONE);
        headIv3.setVisibility(View.GONE);
        lineRl1.setVisibility(View.GONE);
        headIv1.setImageResource(R.mipmap.app_default_image);
        headIv2.setImageResource(R.mipmap.app_default_image);
        headIv3.setImageResource(R.mipmap.app_default_image);
        if (BannerList.size() > 0) {
            if (MyUtil.isNotEmpty(BannerList.get(0).getAdvertImgUrl())) {
                headIv1.setVisibility(View.VISIBLE);
                // The first image is requested at 750x250 and the other two at 750x310, through
                // the BitmapUtils URL helpers.
                String url = BitmapUtils.checkImgSizeUrl(BannerList.get(0).getAdvertImgUrl(), 750, 250);
                MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(url), headIv1, MyApplication.imgOptions);

            }
            if (BannerList.size() > 1 && MyUtil.isNotEmpty(BannerList.get(1).getAdvertImgUrl())) {
                headIv2.setVisibility(View.VISIBLE);
                // The divider shows as soon as a second or third image does.
                lineRl1.setVisibility(View.VISIBLE);
                String url = BitmapUtils.checkImgSizeUrl(BannerList.get(1).getAdvertImgUrl(), 750, 310);
                MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(url), headIv2, MyApplication.imgOptions);

            }
            if (BannerList.size() > 2 && MyUtil.isNotEmpty(BannerList.get(2).getAdvertImgUrl())) {
                headIv3.setVisibility(View.VISIBLE);
                lineRl1.setVisibility(View.VISIBLE);
                String url = BitmapUtils.checkImgSizeUrl(BannerList.get(2).getAdvertImgUrl(), 750, 310);
                MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(url), headIv3, MyApplication.imgOptions);
            }
        }
    }
    /**
     * Container of the pull-to-refresh list. It is one of three panels, with webView and map_rl,
     * that showHtml, requestSpaceList and the map toggle show one at a time.
     */
    public  RelativeLayout lvRl;
    /**
     * Shows the web panel, hides the list and map panels, and loads the url.
     */
    public void showHtml(String url) {
        webView.setVisibility(View.VISIBLE);
        lvRl.setVisibility(View.GONE);
        map_rl.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    /**
     * initMap
     */
    public void initMap() {
        // Builds the controller only when a location fix exists, reading lat and lon from it and
        // zooming to level 18. Without a fix, mController stays null and callers try again later.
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
     * 滑动时头部的改变布局
     */
ValueAnimator va;
    /**
     * Acts only on a change of state. When isUp is set and the toolbar is hidden, the toolbar
     * grows from its current height to 60 dp. When isUp is clear and the toolbar is shown, it
     * shrinks to 0. Any other call returns at once. isshow flips before the animation starts, so
     * repeated scroll callbacks do not start a second one.
     */
    public void startToolbarAnim(){
        int topHeight = activity.toolbar.getHeight();
        AnimatorSet set = new AnimatorSet();
        if(isUp){
            if(isshow == false)
            {
                va = ValueAnimator.ofInt(topHeight, BitmapUtils.dip2px(MyApplication.getContext(),60));
                isshow = true;
            }
            else{
                return;
            }

        }
        else{
            if(isshow == true)
            {
                va = ValueAnimator.ofInt(topHeight,0);
                isshow = false;
            }
            else{
                return;
            }
        }

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0)
            {
                int val = (Integer)arg0.getAnimatedValue();
                // Each frame sets the toolbar height and pads mainRl by the same value, so the
                // content stays just below the toolbar; at value 0 the padding is 0 and the
                // content reaches the top.
                activity.toolbar.getLayoutParams().height = val;
                activity.toolbar.invalidate();
                mainRl.setPadding(0, val, 0, 0);
                mainRl.invalidate();
            }});
        // Accelerates with factor 2 over 200 ms, so most of the change happens near the end.
        va.setInterpolator(new AccelerateInterpolator(2.0f));
        va.setDuration(200);
        va.start();
    }

    /**
     * 请求场馆列表
     */
    public void requestSpaceList() {
        // Every list request brings the list panel back into view and hides the web and map
        // panels.
        webView.setVisibility(View.GONE);
        lvRl.setVisibility(View.VISIBLE);
        map_rl.setVisibility(View.GONE);
        String userId = "";
        // Users who are not logged in send an empty user id. Without a fix, the coordinates are
        // sent as empty strings and location is restarted for later requests.
        if(MyApplication.islogin()){
            userId = MyApplication.getUserinfo().getUserId();
        }
        String latitude = "";
        String longitude = "";
        if (null != MyApplication.locationInfo) {
            latitude = MyApplication.locationInfo.getLatitude() + "";
            longitude = MyApplication.locationInfo.getLongitude() + "";
        } else {
            MyApplication.initLocation();
        }
        // Paging is sent as an offset and a count: page 2 with pageSize 5 sends offset "10" and
        // count "5".
        requestNetWorkData(spaceListModel.post(userId, selTagId, selArea, selMood, selSort, IsReserve, latitude, longitude, currentPage*pageSize+"", pageSize+""), spaceListModel.TAG);
    }

    /**
     * Redraws the map for the focused pot index. It clears the markers and adds one per pot, then
     * adds a focus marker and fills the bottom bar for the index that matches. An index outside 0
     * to size-1 focuses nothing. With exactly one pot, the camera moves onto it.
     */
    public void addActivityMakrt(int index) {
        if (mController == null) {
            initMap();
        }
        mController.clearMarkers(false);
        int size = mDotList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mController.addMarkersToMap(mDotList.get(i).getLatlng());
            }
            for (int i = 0; i < size; i++) {
                if (index == i) {
                    mController.addFocuseMarkersToMap(mDotList.get(i).getLatlng());
                    addMyActivity(index);
                }
            }
        }
        if (mDotList.size() == 1) {
            mController.moveTo(mDotList.get(0).getLatlng());
        }
    }

    /**
     * Fills the bottom bar from nearList at the same index as the pot. The address falls back to
     * the venue name when it is null or empty.
     */
    private void addMyActivity(final int index) {
        final SpaceMapListBean.DataInfo info = nearList.get(index);
        mItem.setVisibility(View.VISIBLE);
        mItemTitle.setText(info.getVenueName());
        if (info.getVenueAddress() != null && !info.getVenueAddress().equals("")) {
            mItemAddress.setText(info.getVenueAddress());
        } else {
            mItemAddress.setText(info.getVenueName());
        }
        mItemData.setVisibility(View.GONE);

        // The distance text is cut to its first three characters before parsing. "2.345" becomes
        // 2.3 and shows "2.3KM". "0.456" becomes 0.4 and, multiplied by 1000, shows "400.0M".
        Float distance = Float.valueOf(info.getDistance().substring(0, 3));

        if (distance > 1.0) {
            mItemDistance.setText(distance + "KM");
        } else {
            mItemDistance.setText(distance * 1000 + "M");
        }
        mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = MyApplication.sharepref.getString("userid", "");
                String venueId = info.getVenueId();
                // The detail reply comes back through the detail branch of loadDataSuccess, which
                // opens SpaceDetailActivity.
                requestNetWorkData(spaceDetailModel.post(venueId,userId),spaceDetailModel.TAG);
            }
        });
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Maps the tapped marker back to its pot by position; -1 means no pot matched, and the map
        // is left as it is. Returning true marks the click as handled, so the map skips its
        // default marker behaviour.
        int position = Pots.findPotIndex(mDotList, marker.getPosition());
        if (-1 != position) {
            mCurrentIndex = position;
            addActivityMakrt(mCurrentIndex);
        }
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is destroyed and dropped before the MapView itself is destroyed.
        if (null != mController) {
            mController.destroy();
            mController = null;
        }
        mapView.onDestroy();
    }
    /**
     * The location callbacks do nothing; location is read from MyApplication.locationInfo instead.
     */
    @Override
    public void onLcationed(AMapLocation aMapLocation) {

    }

    @Override
    public void onError(AMapLocation aMapLocation) {

    }



    @Override
    protected boolean isUseDefaultLoading() {
        // Tells the base fragment to use its default loading indicator; showProgress above still
        // skips it for count requests.
        return true;
    }

}
