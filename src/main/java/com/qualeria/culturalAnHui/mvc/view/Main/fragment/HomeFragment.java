/*
 * Builds the provincial home screen: a ListView whose header holds a looping top banner carousel,
 * six fixed image tiles, a paged grid of special banners and a horizontal special gallery, and
 * whose rows list recommended events mixed with banners. When the fragment first becomes visible,
 * setData fires four banner requests tagged A to D and one recommended-events request.
 * loadDataSuccess routes each reply by its tag to the method that fills that part of the screen.
 * setData also runs setLocationGPSInfo, which, while no city id is stored, asks through a dialog
 * whether to pick a city or stay on the provincial edition. Views must be bound in setViews before
 * setListeners attaches to them, and the carousel timer started in setBanners is cancelled in
 * onDestroy.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseFragment;
import com.qualeria.culturalAnHui.customView.BetterRecyclerView;
import com.qualeria.culturalAnHui.customView.CustomDialog;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.entity.BannerEventBean;
import com.qualeria.culturalAnHui.entity.CityListBean;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.entity.HomeContentBean;
import com.qualeria.culturalAnHui.entity.HomeSquareBean;
import com.qualeria.culturalAnHui.entity.PlaceListBean;
import com.qualeria.culturalAnHui.entity.SpaceListBean;
import com.qualeria.culturalAnHui.mvc.model.Home.HomeBannerModel;
import com.qualeria.culturalAnHui.mvc.model.Home.HomeLikeEventListModel;
import com.qualeria.culturalAnHui.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalAnHui.mvc.view.Main.CityListActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.HomeAdAdapter;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.HomeSpecialAdapter;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.HomeSpecialGalleryAdapter;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @类 名 : HomeFragment
 * @描 述 : 省会版Home Fragment
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set on the first visible call to setUserVisibleHint so the initial load happens once; later
     * visible calls only re-register listeners.
     */
    public boolean hasload = false;
    /**
     * Root view inflated in onCreateView; every findViewById in setViews searches from it.
     */
    private View mView;
    private View headView;
    private ListView listView;
    private HomeActivity activity;
    private CustomSwipeLoadLayout swipeList;
    private LayoutInflater inflater;
    /**
     * 定义Banner
     */
    private  RelativeLayout mBannerRl;
    private   ViewPager mBannerVp;
    private  LinearLayout mDotLl;
    /**
     * Holds one dot view per carousel banner; setBanners sizes it and setBannerDots fills it. It
     * starts empty, so setBannerDots draws nothing before the first tag A reply.
     */
    private   ImageView[] dots = new ImageView[0];// 广告轮换图标点数组
    /**
     * Height-to-width ratio of the top carousel; setBanners multiplies the stored window width by
     * it, so a width of 1080 gives a height of 359 after the int cast.
     */
    public final double BANNER_SIZE = 0.333;
    /**
     * Drives carousel auto-advance; it is created only while null and is cancelled in onDestroy.
     */
    private Timer timer;

    private CustomRippleView mModularRv1,mModularRv2,mModularRv3,mModularRv4,mModularRv5,mModularRv6;
    private ImageView mModularIv1,mModularIv2,mModularIv3,mModularIv4,mModularIv5,mModularIv6;
    /**
     * special
     */
    private   RelativeLayout mEventTypeRl;
    private   ViewPager mSpecialVp;
    private  LinearLayout mEventTypeLl;
    /**
     * One dot per page of the special pager, where each page shows up to four banners; sized in
     * setSpecialBanners.
     */
    private   ImageView[] specialDots = new ImageView[0];// 广告轮换图标点数组


    private   BetterRecyclerView mHomeSpecialGallery;
    private    LinearLayout mSpecialLl;
    private   LinearLayout mYoulikeLl;
    private    RelativeLayout mSpecialRl;


    public EventListBean.DataInfo nearEvent;
    public SpaceListBean.DataInfo nearSpace;
    public PlaceListBean.DataInfo nearPlace;

    /**
     * Raw tag A reply; setBanners splits it between the six fixed tiles and topBanners.
     */
    ArrayList<HomeBannerBean.DataInfo> bannerInfo = new ArrayList<HomeBannerBean.DataInfo>();
    /**
     * Banners of the tag A reply whose sort value is not 2 to 7; these feed the carousel and set
     * its dot count.
     */
    ArrayList<HomeBannerBean.DataInfo> topBanners = new ArrayList<HomeBannerBean.DataInfo>();
    /**
     * Tag B reply, shown four to a page in mSpecialVp.
     */
    ArrayList<HomeBannerBean.DataInfo> specialBanners = new ArrayList<HomeBannerBean.DataInfo>();
    ArrayList<HomeContentBean> contentlist1 = new ArrayList<HomeContentBean>();
    ArrayList<HomeContentBean> contentlist2 = new ArrayList<HomeContentBean>();
    ArrayList<HomeContentBean> contentlist3 = new ArrayList<HomeContentBean>();
    int contentIndex = 0;
    ArrayList<HomeSquareBean> squarelist = new ArrayList<HomeSquareBean>();
    /**
     * Tag C reply shown in the horizontal gallery; it is replaced on each reply, and the gallery
     * click listener indexes into it.
     */
    ArrayList<HomeBannerBean.DataInfo> specialList = new ArrayList<HomeBannerBean.DataInfo>();
    /**
     * Recommended events; replaced by the list from each successful reply, and the row click
     * listener reads it by row id.
     */
    ArrayList<EventListBean.DataInfo> likeList = new ArrayList<EventListBean.DataInfo>();
    /**
     * Tag D banners converted to the type the event list adapter mixes between event rows.
     */
    ArrayList<BannerEventBean.DataInfo.BannerInfo> likeBanners = new ArrayList<BannerEventBean.DataInfo.BannerInfo>();

    private HomeLikeEventListModel homeLikeModel;

    private HomeBannerModel homeBannerModel;

    private EventListAdapter likeAdapter;
    private HomeAdAdapter vpAdapter;
    private HomeSpecialAdapter specialAdpater;
    private HomeSpecialGalleryAdapter specialGvAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout parameters are not applied here.
        mView = inflater.inflate(R.layout.fragment_home, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first, because setListeners attaches to them and to the host
        // activity cached in setViews.
        setViews();
        setListeners();

    }


    private void setViews() {
        // The host is cast to HomeActivity; setListeners and the dialogs use its commitRv, backRv
        // and animated start methods, so the fragment only works inside that activity.
        activity = (HomeActivity) getActivity();
        inflater = LayoutInflater.from(activity);
        headView = inflater.inflate(R.layout.header_home_fragment, null);
        swipeList = (CustomSwipeLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) mView.findViewById(R.id.swipe_target);
        // The header is added before setAdapter; on older Android versions ListView rejects a
        // header added after its adapter is set.
        listView.addHeaderView(headView);

        // The adapter starts on the empty likeList and receives new data through setDataChange in
        // setLikeList.
        likeAdapter = new EventListAdapter(activity, likeList, null, null);
        listView.setAdapter(likeAdapter);
        // Only pull-to-refresh is used; the list has no paging.
        swipeList.setLoadMoreEnabled(false);
        swipeList.setRefreshEnabled(true);
        mBannerRl = (RelativeLayout)mView. findViewById(R.id.banner_rl);
        mBannerVp = (ViewPager)mView. findViewById(R.id.banner_vp);
        mDotLl = (LinearLayout) mView.findViewById(R.id.dot_ll);

        mEventTypeRl = (RelativeLayout)mView. findViewById(R.id.event_type_rl);
        mSpecialVp = (ViewPager)mView. findViewById(R.id.special_vp);
        mEventTypeLl = (LinearLayout) mView.findViewById(R.id.event_type_ll);


        mModularRv1 = (CustomRippleView) mView.findViewById(R.id.modular_rv1);
        mModularIv1 = (ImageView)mView. findViewById(R.id.modular_iv1);
        mModularRv2 = (CustomRippleView)mView. findViewById(R.id.modular_rv2);
        mModularIv2 = (ImageView)mView. findViewById(R.id.modular_iv2);
        mModularRv3 = (CustomRippleView)mView. findViewById(R.id.modular_rv3);
        mModularIv3 = (ImageView)mView. findViewById(R.id.modular_iv3);

        mModularRv4 = (CustomRippleView) mView.findViewById(R.id.modular_rv4);
        mModularIv4 = (ImageView)mView. findViewById(R.id.modular_iv4);
        mModularRv5 = (CustomRippleView) mView.findViewById(R.id.modular_rv5);
        mModularIv5 = (ImageView)mView. findViewById(R.id.modular_iv5);
        mModularRv6 = (CustomRippleView) mView.findViewById(R.id.modular_rv6);
        mModularIv6 = (ImageView)mView. findViewById(R.id.modular_iv6);

        mSpecialLl = (LinearLayout) mView.findViewById(R.id.special_ll);
        mSpecialRl = (RelativeLayout) mView.findViewById(R.id.special_rl);
        mHomeSpecialGallery = (BetterRecyclerView)mView. findViewById(R.id.home_special_gallery);
        mYoulikeLl = (LinearLayout) mView.findViewById(R.id.youlike_ll);

        // A horizontal layout makes the special gallery scroll sideways inside the vertically
        // scrolling list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHomeSpecialGallery.setOnFlingListener(null);
        specialGvAdapter = new HomeSpecialGalleryAdapter(getActivity(), specialList);
        mHomeSpecialGallery.setAdapter(specialGvAdapter);
        mHomeSpecialGallery.setLayoutManager(mLayoutManager);
        // setData recreates homeBannerModel when it is null but uses homeLikeModel directly, so
        // setViews must have run before setData.
        homeBannerModel = new HomeBannerModel();
        homeLikeModel = new HomeLikeEventListModel();


    }

    /**
     * Wires the activity's search and city buttons, both pagers, pull-to-refresh and the two click
     * targets. It runs from onActivityCreated and again each time the fragment becomes visible
     * after its first load; the search and city buttons belong to HomeActivity, and setting their
     * listeners here replaces the ones they held.
     */
    private void setListeners() {
        activity.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The extra from=home is the only data passed to the search screen.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from", "home");
                activity.startActivityHasAnim(intent);
            }
        });
        //左上角logo栏对应方法
        activity.backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                   // Opens the city list with the activity's second animated transition.
                   Intent intent=new Intent(getActivity(), CityListActivity.class);
                   activity.startActivityHasAnim2(intent);
            }
        });

        mBannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {


            }

            @Override
            public void onPageSelected(int i) {
                // Carousel page positions run far beyond the banner count, so the modulo maps them
                // back to a dot: with 4 banners, page 401 lights dot 1.
                setBannerDots(i % topBanners.size());

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //下拉刷新
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is closed at once rather than when replies arrive; setData then
                // reissues all five requests and may show the location dialog again.
                swipeList.setRefreshing(false);
                setData();
            }
        });

        mSpecialVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Special pages map one to one to dots, so the index is used without a modulo.
                setSpecialBannerDots(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        specialGvAdapter.setOnItemClickListener(new HomeSpecialGalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HomeSpecialGalleryAdapter.MyViewHolder mHolder) {
                // Reads specialList, the same list last passed to the gallery adapter, so the
                // position matches the tapped card.
                HomeBannerBean.DataInfo mBanner = specialList.get(position);
                JumpMethod.homeSpaceBannerJumping(mBanner, activity);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row id is used instead of the position because the header view takes
                // position 0. This relies on the adapter returning the likeList index as its item
                // id; the header and the banner rows have id -1 and open no event.
                if (l >= 0) JumpMethod.jumpEventDetail(activity, likeList.get((int) l).getActivityId());

            }
        });


    }

    /**
     * 设置当前Fragment是否用户可见
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //在该Fragment可见的情况下第一次正常加载数据
        if (isVisibleToUser && !hasload) {
            // Marked before the delayed load runs, so another visible call within the 100 ms delay
            // takes the re-register branch instead of queueing a second load.
            hasload = true;
            // The first load is posted 100 ms later on a Handler of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            }, 100);
        } else if (isVisibleToUser && hasload) {
            //滑动ViewPager回到该Fragment时注册回调
            setListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when the shared openSettingNeedUpdata flag is set, and clears it first so
        // later resumes skip this block.
        if (MyApplication.staticBean.openSettingNeedUpdata) {
            //如果是允许从设置界面返回，那么就重置
            MyApplication.staticBean.openSettingNeedUpdata = false;
            //判断是否已有定位权限
            if (new PermissionUtil(activity).toCheckPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                //启动定位
                MyApplication.initLocation();
                // setLocationGPSInfo reads the location started by initLocation; it is posted one
                // second later on backRv, which runs it on the UI thread.
                activity.backRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLocationGPSInfo();
                    }
                }, 1000);

            } else {
                //再次申请权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }
    }

    /**
     * 判断运行时权限是否被允许
     *
     * @param requestCode  请求码
     * @param permissions  权限集合
     * @param grantResults 权限申请结果的集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked and the request code is ignored; this fragment requests
        // a single permission with code 0. A denial does nothing.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            //启动定位
            MyApplication.initLocation();
            activity.backRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLocationGPSInfo();
                }
            }, 1000);
        }

    }

    /**
     * Dispatches each reply by its tag, and only replies whose status is "1" change the screen.
     * Tags A to D come from the four homeBannerModel requests in setData, and homeLikeModel.TAG
     * from the recommended-events request; both event-list paths end in setLikeList, so rows
     * appear once both replies are in, whatever their order.
     */
    @Override
    public void loadDataSuccess(Object data, String tag) {

        if  (tag.equals(homeBannerModel.TAG + "A")) {
            HomeBannerBean mHomeEventBean = (HomeBannerBean) data;
            //数据交给banner处理
            if ("1".equals(mHomeEventBean.getStatus())) {
                // Replaces the raw list; setBanners rebuilds topBanners and the tiles from it.
                bannerInfo = mHomeEventBean.getData();
                setBanners();
            }
        }


        if  (tag.equals(homeBannerModel.TAG + "B")){
            HomeBannerBean mHomeEventBean = (HomeBannerBean) data;
            //数据交给banner处理
            if ("1".equals(mHomeEventBean.getStatus())) {
                specialBanners = mHomeEventBean.getData();
                setSpecialBanners();
            }
        }

        if  (tag.equals(homeBannerModel.TAG + "C")){
            HomeBannerBean mHomeEventBean = (HomeBannerBean) data;
            if ("1".equals(mHomeEventBean.getStatus())) {
                specialList = mHomeEventBean.getData();
                // The adapter receives the new list reference, because specialList is replaced
                // rather than refilled.
                specialGvAdapter.notifyDataChanged(specialList);
            }
        }

        if (tag.equals(homeLikeModel.TAG)){
            likeList.clear();
            EventListBean mHomeEventBean = (EventListBean) data;
            if ("1".equals(mHomeEventBean.getStatus())) {
                if (mHomeEventBean != null && mHomeEventBean.getData() != null) {

                    for (EventListBean.DataInfo mInfo : mHomeEventBean.getData()) {
                        // Copies each event's available count into its activityAbleCount before
                        // the list is handed to the adapter.
                        mInfo.setActivityAbleCount(mInfo.getAvailableCount());
                    }
                    // The reply's list replaces likeList, so the row click listener reads exactly
                    // the rows the adapter gets.
                    likeList = mHomeEventBean.getData();

                }
                setLikeList();
            }
        }

        if  (tag.equals(homeBannerModel.TAG + "D")){
            HomeBannerBean mHomeEventBean = (HomeBannerBean) data;
            // Rebuilt from scratch on each reply, so repeated refreshes do not duplicate the
            // mixed-in banners.
            likeBanners.clear();
            if ("1".equals(mHomeEventBean.getStatus())) {
                for (HomeBannerBean.DataInfo mInfo : mHomeEventBean.getData()) {
                    // Only the image URL, sort and link are copied; the event adapter takes
                    // BannerInfo objects, not HomeBannerBean items.
                    BannerEventBean.DataInfo.BannerInfo banners = new BannerEventBean.DataInfo.BannerInfo();
                    banners.setAdvertImgUrl(mInfo.getAdvertImgUrl());
                    banners.setAdvertSort(mInfo.getAdvertSort());
                    banners.setAdvertUrl(mInfo.getAdvertUrl());
                    likeBanners.add(banners);
                }
                // Called from both event-list paths so that whichever reply arrives second shows
                // the rows.
                setLikeList();
            }
        }
    }

    @Override
    public void loadDataError(Throwable error, String tag) {
        // The toast appears only when the base class has a loading dialog to dismiss; the tag is
        // not examined, so a failure of any of the five requests triggers it.
        if (dialog != null) {
            dialog.dismiss();
            ContentUtil.makeToast(activity, "网络超时，请刷新重试");
        }
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    /**
     * Fires five requests without waiting for any of them; replies arrive through loadDataSuccess
     * in any order, told apart by the tag suffix A to D or by homeLikeModel.TAG. It ends by
     * running the city prompt, so each refresh may show it again.
     */
    @Override
    public void setData() {
        if (homeBannerModel==null){
            homeBannerModel = new HomeBannerModel();
        }
         // An empty string is sent when no user id is stored.
         String userId = MyApplication.sharepref.getString(
                "userid", "");
        requestNetWorkData(homeBannerModel.post("2", "A"), homeBannerModel.TAG + "A");
        requestNetWorkData(homeBannerModel.post("2", "B"), homeBannerModel.TAG + "B");
        requestNetWorkData(homeBannerModel.post("2", "C"), homeBannerModel.TAG + "C");
        requestNetWorkData(homeBannerModel.post("2", "D"), homeBannerModel.TAG + "D");
        // Coordinates are sent as text, built by string concatenation of the doubles, and stay
        // empty strings when no location has been obtained.
        String latitude="",longitude = "";
        if(MyApplication.locationInfo != null){
            latitude = MyApplication.locationInfo.getLatitude()+"";
            longitude = MyApplication.locationInfo.getLongitude()+"";
        }
        requestNetWorkData(homeLikeModel.post(userId,latitude,longitude), homeLikeModel.TAG);
        setLocationGPSInfo();
    }

    /**
     * Splits the tag A reply by advertSort: sorts "2" to "7" go to the six fixed tiles in order,
     * and every other sort goes to the carousel. It then sizes the carousel, rebinds its adapter,
     * redraws the dots and starts auto-advance. Example: sorts 1, 2 and 8 put one image in the
     * first tile and two banners in the carousel.
     */
    public void setBanners() {
        topBanners.clear();
        for (int i = 0; i < bannerInfo.size(); i++) {
            HomeBannerBean.DataInfo mInfo = bannerInfo.get(i);
            String imgUrl = BitmapUtils.checkImgUrl(mInfo.getAdvertImgUrl());
            String sort = mInfo.getAdvertSort();
            switch (sort) {
                case "2":
                    MyApplication.imageLoader.displayImage(imgUrl, mModularIv1, MyApplication.imgOptions);
                    setBannerClick(mModularIv1, mInfo);
                    break;
                case "3":
                    MyApplication.imageLoader.displayImage(imgUrl, mModularIv2, MyApplication.imgOptions);
                    setBannerClick(mModularIv2, mInfo);
                    break;
                case "4":
                    MyApplication.imageLoader.displayImage(imgUrl, mModularIv3, MyApplication.imgOptions);
                    setBannerClick(mModularIv3, mInfo);
                    break;
                case "5":
                    MyApplication.imageLoader.displayImage(imgUrl, mModularIv4, MyApplication.imgOptions);
                    setBannerClick(mModularIv4, mInfo);
                    break;
                case "6":
                    MyApplication.imageLoader.displayImage(imgUrl, mModularIv5, MyApplication.imgOptions);
                    setBannerClick(mModularIv5, mInfo);
                    break;
                case "7":
                    MyApplication.imageLoader.displayImage(imgUrl, mModularIv6, MyApplication.imgOptions);
                    setBannerClick(mModularIv6, mInfo);
                    break;
                default:
                    topBanners.add(mInfo);
                    break;
            }
        }

        ViewGroup.LayoutParams ps = mBannerRl.getLayoutParams();
        // Uses the window width stored in preferences; if none was stored, width and height both
        // become 0.
        ps.width = MyApplication.sharepref.getInt("windowWidth", 0);
        ps.height = (int) (ps.width * BANNER_SIZE);
        mBannerRl.setLayoutParams(ps);
        vpAdapter = new HomeAdAdapter(activity, topBanners,this);
        mBannerVp.setAdapter(vpAdapter);
        // Starts at size times 100, a multiple of the banner count, so the starting page maps to
        // dot 0 under the modulo in onPageSelected; with 4 banners it is page 400.
        mBannerVp.setCurrentItem(topBanners.size() * 100);
        mBannerVp.getAdapter().notifyDataSetChanged();
        ContentUtil.makeLog("size", topBanners.size() + "");
        // With no banners one dot slot is still created, and setBannerDots(0) draws it as
        // selected.
        if (topBanners != null && topBanners.size() > 0) {
            dots = new ImageView[topBanners.size()];
        } else {
            dots = new ImageView[1];
        }


        // 设置点随图片改变
        setBannerDots(0);
        // The timer is never set back to null, so once created it is reused by later calls; with
        // one or no banners, no auto-advance starts.
        if (timer == null && topBanners.size() > 1) {
            // Ticks start immediately and repeat every 5000 ms, each moving the carousel one page
            // forward.
            timer = new Timer();
            //实例化TimerTask
            TimerTask task = new TimerTask() {
                // Runs on the Timer's background thread, so the page change is posted to the UI
                // thread; a null activity means the fragment is detached and the tick is skipped.
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                int current = mBannerVp.getCurrentItem();
                                mBannerVp.setCurrentItem(current + 1);
                            }
                        });

                    }
                }
            };
            //立即开始，每五秒切换一次
            timer.schedule(task, 0, 5000);
        }
    }


    /**
     * The listener captures this banner, so a later setBanners call replaces it with the new
     * banner for the same tile.
     */
    public void setBannerClick(View v, final HomeBannerBean.DataInfo bean) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpMethod.homeSpaceBannerJumping( bean,activity);
            }

        });
    }


    /**
     * Recreates every dot view on each page change rather than toggling the selected one;
     * dots.length is fixed by setBanners. Each dot is 7 by 5 dp with 1 dp side padding, and an
     * index outside the array leaves all dots unselected.
     */
    public void setBannerDots(int index) {
        mDotLl.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    BitmapUtils.dip2px(activity, 7), BitmapUtils.dip2px(
                    activity, 5));
            imageView.setLayoutParams(params);
            imageView.setPadding(BitmapUtils.dip2px(activity, 1), 0, BitmapUtils.dip2px(activity, 1), 0);
            dots[i] = imageView;
            mDotLl.addView(dots[i]);
            if (i == index) {
                imageView.setImageResource(R.drawable.shape_homebanner_dot_sel);
                imageView.setScaleType(ScaleType.FIT_CENTER);
            } else {
                imageView.setImageResource(R.drawable.shape_homebanner_dot);
                imageView.setScaleType(ScaleType.FIT_CENTER);
            }
        }
    }



    /**
     * Each special page shows up to four banners, so the dot count is the banner count divided by
     * four, rounded up: 8 banners give 2 dots and 9 give 3. An empty or null list still gets one
     * dot.
     */
    public void setSpecialBanners() {

        specialAdpater = new HomeSpecialAdapter(activity, specialBanners,this);
        mSpecialVp.setAdapter(specialAdpater);
        if (specialBanners != null && specialBanners.size() > 0){
            if ((specialBanners.size()%4) == 0){
                specialDots = new ImageView[specialBanners.size()/4];
            }else {
                specialDots = new ImageView[specialBanners.size()/4+1];
            }

        }else {
            specialDots = new ImageView[1];
        }
        // 设置点随图片改变
        setSpecialBannerDots(0);

    }

    /**
     * Same rebuild as setBannerDots, with larger 10 by 6 dp dots and 2 dp side padding.
     */
    public void setSpecialBannerDots(int index) {
        mEventTypeLl.removeAllViews();
        for (int i = 0; i < specialDots.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    BitmapUtils.dip2px(activity, 10), BitmapUtils.dip2px(
                    activity, 6));
            imageView.setLayoutParams(params);
            imageView.setPadding(BitmapUtils.dip2px(activity, 2), 0, BitmapUtils.dip2px(activity, 2), 0);
            specialDots[i] = imageView;
            mEventTypeLl.addView(specialDots[i]);
            if (i == index) {
                imageView.setImageResource(R.drawable.shape_homebanner_dot_sel);
                imageView.setScaleType(ScaleType.FIT_CENTER);
            } else {
                imageView.setImageResource(R.drawable.shape_homebanner_dot);
                imageView.setScaleType(ScaleType.FIT_CENTER);
            }
        }
    }



    /**
     * Pushes both the events and the mixed-in banners, but only once events exist; a banner reply
     * arriving first is held in likeBanners until then.
     */
    private void setLikeList() {
        if(likeList.size()>0){
            likeAdapter.setDataChange(likeList,likeBanners);
        }
    }

    /**
     * 获取GPS配置，并且展示相关提示
     */
    private void setLocationGPSInfo() {
        // Any stored city id, even the empty string that changeSH writes, ends the check here, so
        // the prompt only appears while the key is absent.
        if (MyApplication.sharepref.getString("UserInfo_SelCity_ID", null) != null) return;
        // checkLocation is passed true; when it reports no usable location, the final branch shows
        // a prompt that cannot be dismissed without choosing.
        if (MyApplication.checkLocation(activity, true)) {
            //能够获取到一个Location
            boolean hasNJ =false;
            for(CityListBean.DataInfo info : MyApplication.staticBean.cityList){
                if(MyApplication.locationInfo !=null &&  MyApplication.locationInfo.getCity().equals(info.getCityName())){
                    hasNJ =true;
                }
            }
            // A supported city gets a dialog the user may dismiss; an unsupported location gets
            // one that forces a choice between the city list and the provincial edition.
            if(hasNJ){
                CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("城市切换")
                        .setMessage("定位到您的位置 " + MyApplication.locationInfo.getCity() + ",是否切换")
                        .setPositiveButton("选择城市", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent=new Intent(activity, CityListActivity.class);
                                activity.startActivityHasAnim2(intent);
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton("进入省会版", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                changeSH();
                                dialogInterface.dismiss();

                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
            }else{
                CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("城市切换")
                        .setMessage("您所在的位置尚未开通")
                        .setPositiveButton("选择城市", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent=new Intent(activity, CityListActivity.class);
                                activity.startActivityHasAnim2(intent);
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton("进入省会版", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                changeSH();
                                dialogInterface.dismiss();

                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            String userId = MyApplication.sharepref.getString("userid","");
            double latitude = MyApplication.locationInfo.getLatitude();
            double longitude = MyApplication.locationInfo.getLongitude();

        } else {
            CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("城市切换")
                    .setMessage("无法定位到您的位置")
                    .setPositiveButton("选择城市", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent=new Intent(activity, CityListActivity.class);
                            activity.startActivityHasAnim2(intent);
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton("进入省版", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            changeSH();
                            dialogInterface.dismiss();

                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * Writes an empty city id and the province name, then restarts HomeActivity: finishing and
     * starting it again rebuilds this fragment, and the stored empty id makes setLocationGPSInfo
     * return at once afterwards. Both edits are committed synchronously before the restart.
     */
    public void changeSH() {
        MyApplication.sharepref.edit().putString("UserInfo_SelCity_ID","").commit();
        MyApplication.sharepref.edit().putString("UserInfo_SelCity", "安徽省").commit();
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.finish();
        activity.startActivity(intent);
        activity.overridePendingTransition(-1, -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer thread keeps running after the fragment is gone unless cancelled; cancel stops
        // further ticks.
        if (timer != null) {
            timer.cancel();
        }
    }
}
