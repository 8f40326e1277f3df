package com.qualeria.culturalAnHui.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.entity.CityListBean;
import com.qualeria.culturalAnHui.entity.UserBean;
import com.qualeria.culturalAnHui.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalAnHui.util.MyUtil;
import com.qualeria.culturalAnHui.util.PermissionUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    private static Context context;
    public static SharedPreferences sharepref;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions imgOptions;
    public static DisplayImageOptions headImgOptions;
    public static AMapLocation locationInfo;
    public static StaticBean staticBean = new StaticBean();
    private static AMapLocationClient locationClient;
    private static UserBean.userinfo userinfo;
    private static final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sharepref = getSharedPreferences("culturalAnHui", Context.MODE_PRIVATE);
        userinfo = null;
        locationClient = null;
        initImageLoader();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/DejaVuSans.ttf")
                .build());
        //上次保存的城市列表,启动页的请求返回前先用它
        String cityJson = sharepref.getString("CityList", null);
        if (cityJson != null && (StaticBean.cityList == null || StaticBean.cityList.isEmpty())) {
            StaticBean.cityList = gson.fromJson(cityJson, CityListBean.class).getData();
        }
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .diskCacheSize(50 * 1024 * 1024)
                .build());
        imgOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        headImgOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.default_head)
                .showImageForEmptyUri(R.mipmap.default_head)
                .build();
    }

    public static Context getContext() {
        return context;
    }

    public static DisplayImageOptions getImageOptions() {
        return imgOptions;
    }

    /**
     * 开始一次定位,结果存到locationInfo和lastLat/lastLon
     */
    public static void initLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location != null && location.getErrorCode() == 0) {
                        locationInfo = location;
                        sharepref.edit().putString("lastLat", "" + location.getLatitude())
                                .putString("lastLon", "" + location.getLongitude()).commit();
                    }
                }
            });
        }
        locationClient.startLocation();
    }

    /**
     * @param startIfNone 还没有位置且有定位权限时重新定位
     * @return 是否已有位置
     */
    public static boolean checkLocation(Activity activity, boolean startIfNone) {
        if (locationInfo == null && startIfNone
                && new PermissionUtil(activity).toCheckPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        }
        return locationInfo != null;
    }

    public static boolean islogin() {
        return getUserinfo() != null;
    }

    /**
     * 已登录返回true,否则打开登录页并返回false
     */
    public static boolean isloginAndToLogin(Activity activity) {
        if (islogin()) {
            return true;
        }
        activity.startActivity(new Intent(activity, LoginPswActivity.class));
        activity.overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
        return false;
    }

    public static UserBean.userinfo getUserinfo() {
        if (userinfo == null) {
            String json = sharepref.getString("UserInfo", null);
            if (json != null) {
                userinfo = gson.fromJson(json, UserBean.userinfo.class);
            }
        }
        return userinfo;
    }

    /**
     * 登录或刷新后保存用户信息
     */
    public static void putPref(UserBean.userinfo info) {
        userinfo = info;
        sharepref.edit().putString("UserInfo", gson.toJson(info)).putString("userid", info.getUserId()).commit();
    }

    /**
     * 退出登录
     */
    public static void clearPref() {
        userinfo = null;
        sharepref.edit().remove("UserInfo").remove("userid").commit();
    }

    public static void putPrefCityList(CityListBean bean) {
        sharepref.edit().putString("CityList", gson.toJson(bean)).commit();
    }

    public static String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean getVideoWifiWarn() {
        return sharepref.getBoolean("VideoWifiWarn", false);
    }

    public static void putVideoWifiWarn(boolean warned) {
        sharepref.edit().putBoolean("VideoWifiWarn", warned).commit();
    }

    //实名认证已通过
    public static boolean isRealCheck() {
        return getUserinfo() != null && "2".equals(getUserinfo().getUserType());
    }

    //团体资质已通过
    public static boolean isTeamCheck() {
        return getUserinfo() != null && MyUtil.isNotEmpty(getUserinfo().getTeamUserSize())
                && !"0".equals(getUserinfo().getTeamUserSize());
    }
}
