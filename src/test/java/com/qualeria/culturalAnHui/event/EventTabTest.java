/*
 * Drives the home screen's events tab under Robolectric and checks its tags, banners, event list,
 * nearby map, tag choice, search, toolbar collapse and paging. Host launches screens, taps views
 * and runs the app between steps. setUp grants fine location, simulates a GPS fix and clears
 * MyApplication.locationInfo, so openTab alone decides, through initLocation, whether the tab
 * knows a location. Views are looked up inside the EventFragment's own view because other tabs
 * reuse the same ids. names, tapRow and drag are static and package-visible, and MyCalendarTest
 * reuses names and tapRow.
 */
package com.qualeria.culturalAnHui.event;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.mvc.model.Event.NearEventListModel;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.SelectEventTagActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.fragment.EventFragment;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events tab of the home screen: tags, banners, sorting, the list, sub-tags, the map and opening an event. */
@RunWith(RobolectricTestRunner.class)
public class EventTabTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts with its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        // Called before anything is launched, so it is in place before the tab's first request.
        Host.backend();
        // Granted on the Robolectric application, so code that asks for fine location is not
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.88);
        fix.setLongitude(117.28);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation makes this fix the shadow LocationManager's last known location and
        // passes it to listeners, stamped with the current time set above.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Touch mode makes injected taps act as finger taps, so a tap clicks a focusable view
        // instead of only focusing it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The field is static and outlives a test; clearing it keeps one test's located state from
        // reaching the next.
        MyApplication.locationInfo = null;
    }

    /**
     * Seeds the preferences, launches HomeActivity and taps the second bottom button to show the
     * events tab. When located is true, initLocation runs only after the tab is up, so the tab's
     * first loads happen before any location is set.
     */
    private void openTab(boolean located) {
        // as the splash and an earlier choice of the provincial edition leave them
        MyApplication.sharepref.edit().putInt("windowWidth", 320).putString("UserInfo_SelCity_ID", "").commit();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        host.settle(1500);
        host.act("tap:home_bottom_rv2");
        if (located) {
            MyApplication.initLocation(); // as the splash does
            host.settle(200);
        }
    }

    /**
     * host.current() must be a HomeActivity, or the cast fails; a home screen with no
     * EventFragment attached throws instead.
     */
    private EventFragment fragment() {
        for (Fragment f : ((HomeActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof EventFragment) return (EventFragment) f;
        }
        throw new IllegalStateException("no events tab");
    }

    /** The events tab's own view of that id (the home tab's views share some ids). */
    private View view(String idName) {
        EventFragment f = fragment();
        // getIdentifier turns the name into an id at run time, and the search stays inside the
        // fragment's view, so a same-id view of the home tab is never returned.
        return f.getView().findViewById(f.getResources().getIdentifier(idName, "id", f.getContext().getPackageName()));
    }

    /**
     * Skips every adapter item that is not an EventListBean.DataInfo, so header and other rows
     * don't count; the six asserted in the first test are events alone.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof EventListBean.DataInfo) names.add(((EventListBean.DataInfo) a.getItem(i)).getActivityName());
        }
        return names;
    }

    /**
     * Position counts every adapter row, not only events, which is why row 3 opens the event that
     * names lists second. setSelection brings the row on screen, and a ListView holds children
     * only for visible rows, so the child index is the position minus the first visible one: row 7
     * with row 5 first on screen is child 2.
     */
    static void tapRow(Host host, ListView list, int position) {
        list.setSelection(position);
        host.settle(200);
        host.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
        host.settle(1500);
    }

    /**
     * Selects each tab whose text equals the name; an unknown name selects nothing, and the method
     * only settles.
     */
    private void tapTab(String name) {
        TabLayout tabs = (TabLayout) view("tabs");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        host.settle(1500);
    }

    @Test
    public void tagsBannersSortsAndList() {
        openTab(true);
        TabLayout tabs = (TabLayout) view("tabs");
        assertEquals(5, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        // Nobody is logged in here and the tag chooser icon stays gone; the logged-in test below
        // finds it and taps it.
        assertEquals(View.GONE, view("select_tag_iv").getVisibility());
        ListView list = (ListView) view("swipe_target");
        assertEquals(6, names(list).size());
        assertTrue(host.find("head_iv1").isShown() && host.find("head_iv2").isShown() && host.find("head_iv3").isShown());

        // Each tag button reorders or filters the same ListView, so the asserts read the list
        // right after each tap.
        host.act("tap:tag_rv4");
        assertEquals(Arrays.asList("书画作品展", "非遗文化讲座", "亲子手工课"), names(list).subList(0, 3));
        host.act("tap:tag_rv5");
        assertTrue(names(list).contains("黄梅戏专场演出") && !names(list).contains("书画作品展"));
        host.act("tap:tag_rv2");
        assertEquals("非遗文化讲座", names(list).get(0));

        // The test leaves the tab and comes back before counting dialogs, so the count covers a
        // tab that has been shown twice.
        host.act("tap:home_bottom_rv1");
        host.act("tap:home_bottom_rv2");
        // ShadowDialog keeps every dialog shown so far, so the growth of its size counts the loads
        // that the tab selection starts.
        int loads = ShadowDialog.getShownDialogs().size();
        tapTab("演出");
        assertEquals(loads + 2, ShadowDialog.getShownDialogs().size()); // its banner and its list, once
        assertEquals(Arrays.asList("黄梅戏专场演出", "民乐音乐会"), names(list));
        assertTrue(host.find("head_iv1").isShown());
        assertEquals(View.GONE, view("line1").getVisibility());
    }

    @Test
    public void bannerRowAndSubTagOpenTheirScreens() {
        openTab(true);
        host.act("tap:head_iv1");
        assertTrue(host.current() instanceof EventDetailActivity);
        assertEquals("黄梅戏专场演出", ((TextView) host.find("name_tv")).getText());
        host.act("back");

        ListView list = (ListView) view("swipe_target");
        tapRow(host, list, 3);
        assertTrue(host.current() instanceof EventDetailActivity);
        assertEquals(names(list).get(1), ((TextView) host.find("name_tv")).getText());
        host.act("back");
        // Row 7 is a topic row rather than an event, and it opens the web screen with a url ending
        // in the topic path.
        tapRow(host, list, 7);
        assertTrue(host.current() instanceof NativeWebViewActivity);
        assertTrue(host.current().getIntent().getStringExtra("url").endsWith("/topic/4"));
        host.act("back");

        // Scrolling to row 1 lays out the sub-tag grid gv, so its first cell exists to be tapped.
        list.setSelection(1);
        host.settle(200);
        host.tap(((ViewGroup) view("gv")).getChildAt(0));
        host.settle(1500);
        assertTrue(host.current() instanceof EventFilterActivity);
        assertEquals("戏曲", host.text("toolbar_title_tv"));
    }

    @Test
    public void nearbyMapFollowsTheTagAndItsCardOpensTheEvent() {
        // Opened without initLocation, so the first tap on the toolbar button only reports the
        // failed location and keeps the title. The second tap switches the title and shows the
        // map.
        openTab(false);
        host.act("tap:toolbar_back_rv");
        assertEquals("定位失败，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertEquals("文化活动", host.text("toolbar_title_tv"));
        host.act("tap:toolbar_back_rv");
        assertEquals("附近", host.text("toolbar_title_tv"));
        ViewGroup map = (ViewGroup) view("activity_map");
        // Each marker is a child view of the map whose tag holds the Marker used below; the six
        // markers match the list's six events.
        assertEquals(6, map.getChildCount());
        tapTab("亲子");
        // Switching tab reloads the map with that tag's single event.
        assertEquals(1, map.getChildCount());
        host.tap(map.getChildAt(0));
        host.settle(500);
        assertEquals("亲子手工课", ((TextView) host.find("dialog_activity_map_title")).getText());
        host.act("tap:dialog_activity_map");
        assertTrue(host.current() instanceof EventDetailActivity);
        host.act("back");
        // Feeds a hand-built response straight into loadDataSuccess under NearEventListModel's
        // TAG, as the nearby request's answer would arrive, with one event at the fixed point and
        // a distance of "2".
        fragment().loadDataSuccess(new Gson().fromJson("{status:'1',data:[{activityName:'夜场',activityLat:'31.88',activityLon:'117.28',"
                + "activityEndTime:'2030-01-02 10:00',distance:'2'}]}", EventListBean.class), new NearEventListModel().TAG);
        fragment().onMarkerClick((Marker) map.getChildAt(0).getTag()); // the card lies over the marker now
        // With that response the card shows an empty date text and the distance "2" formatted as
        // "2.0KM".
        assertEquals("", host.text("dialog_activity_map_data"));
        assertEquals("2.0KM", host.text("mItemDistance"));
        // The toolbar button leaves the map and brings back the event list under the list title.
        host.act("tap:toolbar_back_rv");
        assertEquals("文化活动", host.text("toolbar_title_tv"));
        assertTrue(view("swipe_target").isShown());
    }

    @Test
    public void loggedInUserChoosesTagsSearchesAndScrolls() {
        Host.login("13800000001", "123456");
        openTab(true);
        assertEquals(5, ((TabLayout) view("tabs")).getTabCount());
        // Logged in, the tag chooser icon is shown and opens SelectEventTagActivity.
        host.tap(view("select_tag_iv"));
        host.settle(1500);
        assertTrue(host.current() instanceof SelectEventTagActivity);
        // Choosing rows 2 and 3 and committing returns home with three tabs, the last of which is
        // checked by name.
        host.act("row:lv:2");
        host.act("row:lv:3");
        host.act("tap:toolbar_commit_rv");
        assertTrue(host.current() instanceof HomeActivity);
        TabLayout tabs = (TabLayout) view("tabs");
        assertEquals(3, tabs.getTabCount());
        assertEquals("展览", tabs.getTabAt(2).getText());

        // On the home screen the same commit id belongs to the search button, which opens
        // SearchActivity with from set to activity.
        host.act("tap:toolbar_commit_rv");
        assertTrue(host.current() instanceof SearchActivity);
        assertEquals("activity", host.current().getIntent().getStringExtra("from"));
        host.act("back");

        // The toolbar is looked up before the drags, so its layout params are read from the same
        // view afterwards.
        View toolbar = host.find("toolbar");
        // Dragging the list up by 300 collapses the toolbar to height 0, and dragging it down
        // restores a positive height.
        drag(view("swipe_target"), -300);
        host.settle(1000);
        assertEquals(0, toolbar.getLayoutParams().height);
        drag(view("swipe_target"), 300);
        host.settle(1000);
        assertTrue(toolbar.getLayoutParams().height > 0);
    }

    @Test
    public void offlineTagsAndLoadMoreLeaveTheTabWorking() throws Exception {
        Host.login("13800000001", "123456");
        // BackendServer.down is static; the finally block resets it, so a failed assert doesn't
        // leave later tests offline.
        BackendServer.down = true;
        try {
            openTab(true);
            // Only the activity window is open, so no loading dialog stays up after the failed
            // requests.
            assertEquals(1, host.windows().size()); // no spinner left over the tab
            // While offline, tapping the tag chooser leaves HomeActivity in front.
            host.tap(view("select_tag_iv"));
            host.settle(500);
            assertTrue(host.current() instanceof HomeActivity);

            // pageSize is private, so reflection sets it to 2 to spread the four events over two
            // pages.
            Field size = EventFragment.class.getDeclaredField("pageSize");
            size.setAccessible(true);
            size.setInt(fragment(), 2);
            BackendServer.down = false;
            ListView list = (ListView) view("swipe_target");
            // With the backend up, a pull down reloads page one. A load-more while the backend is
            // down fails, and the next one with it up must append the second page once, giving the
            // four names in order.
            host.pull(list, 300);
            host.settle(1500);
            BackendServer.down = true;
            loadMore(list);
            BackendServer.down = false;
            loadMore(list);
            assertEquals(Arrays.asList("黄梅戏专场演出", "书画作品展", "非遗文化讲座", "亲子手工课"), names(list));
        } finally {
            BackendServer.down = false;
        }
    }

    /**
     * Scrolls to the last row so the list sits at its end, then pulls up by 300 to ask for the
     * next page.
     */
    private void loadMore(ListView list) {
        list.setSelection(list.getCount() - 1);
        host.settle(200);
        host.pull(list, -300);
        host.settle(1500);
    }

    /**
     * Sends one gesture to the root view as a finger would: a down at the view's centre, 15 moves
     * 20 apart in time, and an up at dy. For dy -300 the moves go to y-30, y-60 and so on,
     * reaching y-300 at the tenth.
     */
    static void drag(View v, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Math.min caps the step at 10, so moves 11 to 15 repeat the end point and the gesture
        // comes to rest before the up.
        for (int i = 1; i <= 15; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 10) / 10f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
