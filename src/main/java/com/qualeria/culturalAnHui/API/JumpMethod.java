package com.qualeria.culturalAnHui.API;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.entity.RoomDetailBean;
import com.qualeria.culturalAnHui.entity.SpaceRoomListBean;
import com.qualeria.culturalAnHui.mvc.model.Space.RoomDetailModel;
import com.qualeria.culturalAnHui.mvc.view.Calendar.MyCalendarActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.AreaListActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchEventActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchSpaceActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.ShortVideoActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.RoomOrderActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalAnHui.util.ContentUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 页面跳转: banners, squares and app links name a screen and its argument.
 * An app link reads ahwhy://TARGET?id=..&keyword=..&title=..&name=..
 */
public class JumpMethod {

    public static void homeSpaceBannerJumping(HomeBannerBean.DataInfo banner, Activity activity) {
        if ("1".equals(banner.getAdvertLink())) {
            jumpWeb(activity, banner.getAdvertUrl(), banner.getAdvertTitle());
        } else {
            AppUrlJumping(banner.getAdvertUrl(), activity);
        }
    }

    public static void homeSquareListJump(String type, String ext2, String ext3, String outId, Activity activity) {
        if ("1".equals(type)) {
            jumpEventDetail(activity, outId);
        } else if ("2".equals(type)) {
            Intent intent = new Intent(activity, ShortVideoActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("videoId", outId);
            start(activity, intent);
        } else {
            AppUrlJumping(ext2, activity);
        }
    }

    public static void AppUrlJumping(String url, Activity activity) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("http")) {
            jumpWeb(activity, url, null);
            return;
        }
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        switch ("" + uri.getHost()) {
            case "eventList":
                jumpEventList(activity, uri.getQueryParameter("keyword"));
                break;
            case "eventDetail":
                jumpEventDetail(activity, id);
                break;
            case "spaceList":
                jumpSpaceList(activity, uri.getQueryParameter("keyword"));
                break;
            case "spaceDetail":
                jumpSpaceDetail(activity, id);
                break;
            case "calendar":
                jumpCalendar(activity);
                break;
            case "filterEventList":
                jumpFilterEventList(activity, id, uri.getQueryParameter("title"));
                break;
            case "roomDetail":
                jumpRoomDetail(activity, id);
                break;
            case "area":
                Intent intent = new Intent(activity, AreaListActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", uri.getQueryParameter("name"));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
                break;
        }
    }

    private static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    public static void jumpWeb(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, NativeWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        start(activity, intent);
    }

    public static void jumpEventList(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchEventActivity.class);
        intent.putExtra("keyword", keyword);
        start(activity, intent);
    }

    public static void jumpEventDetail(Activity activity, String activityId) {
        Intent intent = new Intent(activity, EventDetailActivity.class);
        intent.putExtra("id", activityId);
        start(activity, intent);
    }

    public static void jumpSpaceList(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchSpaceActivity.class);
        intent.putExtra("keyword", keyword);
        start(activity, intent);
    }

    public static void jumpSpaceDetail(Activity activity, String venueId) {
        Intent intent = new Intent(activity, SpaceDetailActivity.class);
        intent.putExtra("id", venueId);
        start(activity, intent);
    }

    public static void jumpCalendar(Activity activity) {
        if (MyApplication.isloginAndToLogin(activity)) {
            start(activity, new Intent(activity, MyCalendarActivity.class));
        }
    }

    public static void jumpFilterEventList(Activity activity, String tagId, String title) {
        Intent intent = new Intent(activity, EventFilterActivity.class);
        intent.putExtra("id", tagId);
        intent.putExtra("title", title);
        start(activity, intent);
    }

    /**
     * 活动室: loads the room and opens its booking page for its first time slot.
     */
    public static void jumpRoomDetail(final Activity activity, final String roomId) {
        if (!MyApplication.isloginAndToLogin(activity)) {
            return;
        }
        new RoomDetailModel().post(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RoomDetailBean>() {
                    @Override
                    public void accept(RoomDetailBean bean) {
                        if (bean.getData() != null && bean.getData().getBookList() != null) {
                            for (SpaceRoomListBean.DataInfo.BookInfo book : bean.getData().getBookList()) {
                                if ("0".equals(book.getBookStatus())) {
                                    Intent intent = new Intent(activity, RoomOrderActivity.class);
                                    intent.putExtra("roomId", roomId);
                                    intent.putExtra("bookId", book.getBookId());
                                    start(activity, intent);
                                    return;
                                }
                            }
                        }
                        ContentUtil.makeToast(activity, "该活动室暂无可预订场次");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ContentUtil.makeToast(activity, "网络异常，请稍候重试");
                    }
                });
    }
}
