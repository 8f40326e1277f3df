/*
 * Tests the venues tab of the home screen by reading the `SpaceFragment` fields directly. The tabs
 * come from banner data. The list is checked for sorting, filtering, area choice and paging,
 * including one load-more that fails while `BackendServer.down` is set. The nearby map must be
 * located after setup and shows a card for a tapped marker. The detail screen is opened from the
 * banner and from a row, and its collect, want, rooms and antiques actions are exercised, with a
 * login in between. `enter` must run first in each test to obtain the fragment.
 */
package com.qualeria.culturalAnHui.space;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.entity.SpaceDetailBean;
import com.qualeria.culturalAnHui.entity.SpaceListBean;
import com.qualeria.culturalAnHui.mvc.model.Space.CollectSpaceModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Space.ZanSpaceModel;
import com.qualeria.culturalAnHui.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.AntiqueListActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.RoomListActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.fragment.SpaceFragment;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VenuesTabTest {

    /**
     * Launches home, taps the third bottom tab and takes the last `SpaceFragment` among the
     * fragments. It then waits until the venue list has data.
     */
    private static SpaceFragment enter(Host h) throws Exception {
        h.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        h.act("tap:home_bottom_rv3");
        SpaceFragment f = null;
        for (Fragment x : ((HomeActivity) h.current()).getSupportFragmentManager().getFragments()) {
            if (x instanceof SpaceFragment) f = (SpaceFragment) x;
        }
        // A final copy is needed because the lambda cannot capture `f`, which is reassigned in the
        // loop.
        final SpaceFragment tab = f;
        Venues.until(h, () -> !tab.list.isEmpty());
        return tab;
    }

    private static List<String> names(SpaceFragment f) {
        List<String> l = new ArrayList<>();
        for (SpaceListBean.DataInfo v : f.list) l.add(v.getVenueName());
        return l;
    }

    /**
     * Waits for the exact venue order, then settles 300 ms more so the list views show the new
     * data.
     */
    private static void await(Host h, SpaceFragment f, String... venues) throws Exception {
        Venues.until(h, () -> names(f).equals(Arrays.asList(venues)));
        h.settle(300);
    }

    @Test
    public void tabsListCountsFiltersAndPaging() throws Exception {
        Host h = Venues.start();
        // Venue v4 receives a like through the model before the tab loads.
        new ZanSpaceModel().post("u1", "v4").blockingFirst();
        SpaceFragment f = enter(h);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < f.tabLayout.getTabCount(); i++) tabs.add(f.tabLayout.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("剧院", "展馆", "图书馆", "文化地图"), tabs);
        assertEquals(View.VISIBLE, f.headIv1.getVisibility());
        await(h, f, "大剧院");
        assertTrue(Venues.texts(f.listView).containsAll(Arrays.asList("大剧院", "可预订", "1个活动室", "1个在线活动")));

        // The tab layout's child 0 is the tab strip, and its child 3 is the fourth tab. That tab
        // swaps the list for a web view loading the backend's `/topic/5`.
        h.tap(((ViewGroup) f.tabLayout.getChildAt(0)).getChildAt(3));
        h.settle(500);
        assertEquals(View.VISIBLE, f.webView.getVisibility());
        assertEquals(View.GONE, f.lvRl.getVisibility());
        assertEquals(System.getProperty("culturalAnHui.backend") + "/topic/5", shadowOf(f.webView).getLastLoadedUrl());
        h.tap(((ViewGroup) f.tabLayout.getChildAt(0)).getChildAt(1));
        await(h, f, "美术馆", "博物馆");
        assertTrue(Venues.texts(f.listView).containsAll(Arrays.asList("美术馆", "博物馆", "2个在线活动")));

        // `hot_tv` opens the sort popup and `pop_tv1` picks its first option, which reverses the
        // two venues and relabels the sort control.
        h.act("tap:hot_tv");
        h.act("tap:pop_tv1");
        await(h, f, "博物馆", "美术馆");
        assertEquals("人气最高", f.hot_tv.getText().toString());

        // The first filter option empties the list and the second brings both venues back.
        h.act("tap:select_tv");
        h.act("tap:pop_tv1");
        Venues.until(h, () -> f.list.isEmpty());
        h.act("tap:select_tv");
        h.act("tap:pop_tv2");
        await(h, f, "博物馆", "美术馆");

        h.act("tap:areas_tv");
        // Row 1 of the first area list fills the second list with its two districts. Tapping the
        // second district leaves one venue and labels the control with it. Row 0 restores the
        // "全安徽" label and both venues.
        h.act("row:area_lv1:1");
        ListView districts = (ListView) h.find("area_lv2");
        assertEquals(Arrays.asList("长淮", "明光路"), Venues.texts(districts));
        h.tap(districts.getChildAt(1));
        await(h, f, "博物馆");
        assertEquals("明光路", f.areas_tv.getText().toString());
        h.act("tap:areas_tv");
        h.act("row:area_lv1:0");
        await(h, f, "博物馆", "美术馆");
        assertEquals("全安徽", f.areas_tv.getText().toString());

        // With `pageSize` set to 1, a refresh (+300) loads a single venue, so each load-more
        // (-300) adds one.
        f.pageSize = 1;
        h.pull(f.listView, 300);
        await(h, f, "博物馆");
        BackendServer.down = true; // the network fails for one load-more
        h.pull(f.listView, -300);
        h.settle(1500);
        BackendServer.down = false;
        // The failed load shows the network toast, and the next load-more still brings the second
        // venue.
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
        h.pull(f.listView, -300);
        await(h, f, "博物馆", "美术馆");
        // A third page is empty, which shows the no-more toast and disables load-more.
        h.pull(f.listView, -300);
        h.settle(1500);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertFalse(f.swipeList.isLoadMoreEnabled());
    }

    @Test
    public void nearbyMapLocatedAfterSetupAndNoTags() throws Exception {
        Host h = Venues.start();
        Venues.until(h, () -> MyApplication.locationInfo != null);
        // The first fix is cleared, so the map can only work if the tab requests a location
        // itself.
        MyApplication.locationInfo = null; // located again only after the tab is set up
        SpaceFragment f = enter(h);
        Venues.until(h, () -> MyApplication.locationInfo != null);
        // On this tab `toolbar_back_rv` opens the map, which shows four markers, and a second tap
        // closes it.
        h.act("tap:toolbar_back_rv");
        Venues.until(h, () -> f.mapView.getMap().getMapScreenMarkers().size() == 4);
        h.act("tap:toolbar_back_rv");
        // Delivers an empty banner answer under the tag `TAG + 2`, after which there are no tabs
        // and the list stays visible.
        f.loadDataSuccess(new Gson().fromJson("{\"status\":\"1\",\"data\":[]}", HomeBannerBean.class), f.homeBannerModel.TAG + 2);
        h.settle(500);
        assertEquals(0, f.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, f.lvRl.getVisibility());
    }

    @Test
    public void nearbyMapBannerAndSearch() throws Exception {
        Host h = Venues.start();
        SpaceFragment f = enter(h);
        HomeActivity home = (HomeActivity) h.current();
        // With no location, opening the map shows a failure toast and keeps the map hidden until a
        // new fix arrives.
        MyApplication.locationInfo = null;
        h.act("tap:toolbar_back_rv");
        assertEquals("定位失败，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, f.map_rl.getVisibility());
        Venues.until(h, () -> MyApplication.locationInfo != null);
        h.act("tap:toolbar_back_rv");
        Venues.until(h, () -> f.mapView.getMap().getMapScreenMarkers().size() == 4);
        assertEquals("附近", home.titleTv.getText().toString());
        // The marker card stays hidden until a marker is tapped.
        assertEquals(View.GONE, f.mItem.getVisibility());
        Marker marker = f.mapView.getMap().getMapScreenMarkers().get(1);
        // Moving the camera onto the second marker places its view on screen so it can be tapped.
        f.mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        h.settle(300);
        h.tap(marker.getView());
        h.settle(300);
        assertEquals(View.VISIBLE, f.mItem.getVisibility());
        assertEquals("图书馆", f.mItemTitle.getText().toString());
        assertEquals("庐阳区宿州路6号", f.mItemAddress.getText().toString());
        // The distance is checked only for its "KM" ending.
        assertTrue(f.mItemDistance.getText().toString().endsWith("KM"));
        h.tap(f.mItem);
        Venues.until(h, () -> h.current() instanceof SpaceDetailActivity);
        assertEquals("图书馆", h.text("name_tv"));
        h.act("back");
        h.settle(500);
        h.act("tap:toolbar_back_rv");
        // Closing the map restores the venues title and the list.
        assertEquals("文化场馆", home.titleTv.getText().toString());
        assertEquals(View.VISIBLE, f.lvRl.getVisibility());

        // The head image opens the detail of "大剧院".
        h.tap(f.headIv1);
        Venues.until(h, () -> h.current() instanceof SpaceDetailActivity);
        Venues.until(h, () -> "大剧院".equals(h.text("name_tv")));
        h.act("back");
        h.settle(500);

        h.act("tap:toolbar_commit_rv");
        Venues.until(h, () -> h.current() instanceof SearchActivity);
        // Search is opened with `from` set to "venue".
        assertEquals("venue", h.current().getIntent().getStringExtra("from"));
    }

    @Test
    public void venueRowOpensDetailWithCollectWantRoomsAndAntiques() throws Exception {
        Host h = Venues.start();
        // The collect is stored for u1, but the test starts logged out, so the screen first shows
        // "收藏".
        new CollectSpaceModel().post("u1", "v1").blockingFirst(); // this user collected it before
        SpaceFragment f = enter(h);
        await(h, f, "大剧院");
        View row = null;
        for (int i = 0; i < f.listView.getChildCount(); i++) {
            // The loop keeps the last child whose texts contain the venue name.
            if (Venues.texts(f.listView.getChildAt(i)).contains("大剧院")) row = f.listView.getChildAt(i);
        }
        h.tap(row);
        Venues.until(h, () -> h.current() instanceof SpaceDetailActivity);
        // The detail screen receives the venue as a serializable `bean` extra.
        SpaceDetailBean bean = (SpaceDetailBean) h.current().getIntent().getSerializableExtra("bean");
        assertEquals("v1", bean.getData().get(0).getVenueId());
        assertEquals("大剧院", h.text("name_tv"));
        assertTrue(h.text("info_tv").contains("庐阳区安庆路1号"));

        assertEquals("收藏", h.text("collect_tv"));
        // Collecting while logged out opens the login screen. After logging in as u1, the earlier
        // collect shows as "已收藏".
        h.act("tap:collect_tv");
        Venues.until(h, () -> h.current() instanceof LoginPswActivity);
        h.act("type:phone_et:13800000001");
        h.act("type:psw_et:123456");
        h.act("tap:login_btn");
        Venues.until(h, () -> h.current() instanceof SpaceDetailActivity && "已收藏".equals(h.text("collect_tv")));
        h.act("tap:want_tv");
        Venues.until(h, () -> "已想去".equals(h.text("want_tv")));
        // The backend state is read through the model, independent of the screen.
        SpaceDetailBean.DataInfo held = new SpaceDetailModel().post("v1", "u1").blockingFirst().getData().get(0);
        assertEquals("1", held.getVenueIsCollect());
        assertEquals("1", held.getVenueIsWant());
        // A second tap removes the collect, and the model then reports "0".
        h.act("tap:collect_tv");
        Venues.until(h, () -> "收藏".equals(h.text("collect_tv")));
        assertEquals("0", new SpaceDetailModel().post("v1", "u1").blockingFirst().getData().get(0).getVenueIsCollect());

        h.act("tap:room_tv");
        Venues.until(h, () -> h.current() instanceof RoomListActivity);
        Venues.until(h, () -> Venues.texts(h.find("swipe_target")).contains("排练厅"));
        h.act("back");
        h.settle(500);
        h.act("tap:antique_tv");
        Venues.until(h, () -> h.current() instanceof AntiqueListActivity);
        // The antique list receives the venue id v1.
        assertEquals("v1", h.current().getIntent().getStringExtra("id"));
    }
}
