/*
 * Opens the collect list screen for two users. The first has collected events and venues, and each
 * tab's first row is opened into its detail screen. The second has collected nothing and gets the
 * empty view. Each step waits with MeTabTest's await until the expected state is on screen,
 * because requests finish only while the host runs.
 */
package com.qualeria.culturalAnHui.me;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.entity.EventDetailBean;
import com.qualeria.culturalAnHui.entity.SpaceDetailBean;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.MyCollectListActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.SpaceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.qualeria.culturalAnHui.me.MeTabTest.await;
import static com.qualeria.culturalAnHui.me.MeTabTest.back;
import static com.qualeria.culturalAnHui.me.MeTabTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My collected events and venues, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Returns "" while the list has no rows yet, so await can poll it without failing until the
     * first row is laid out.
     */
    private String firstName() {
        ListView list = (ListView) host.current().findViewById(R.id.swipe_target);
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString();
    }

    @Test
    public void collectedEventsAndVenuesOpenTheirDetail() {
        Host.login("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectListActivity.class));
        await(host, () -> "非遗文化讲座".equals(firstName()));
        ((CustomSwipeLoadLayout) host.find("swipeToLoadLayout")).setLoadingMore(true);
        await(host, () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

        tap(host, ((ListView) host.find("swipe_target")).getChildAt(0), () -> host.current() instanceof EventDetailActivity);
        // The detail screen receives the list's bean as a serializable extra, and its first entry
        // is event e3.
        assertEquals("e3", ((EventDetailBean) host.current().getIntent().getSerializableExtra("bean")).getData().get(0).getActivityId());
        back(host, MyCollectListActivity.class);

        ((TabLayout) host.find("tabs")).getTabAt(1).select();
        await(host, () -> "图书馆".equals(firstName()));
        tap(host, ((ListView) host.find("swipe_target")).getChildAt(0), () -> host.current() instanceof SpaceDetailActivity);
        assertEquals("v3", ((SpaceDetailBean) host.current().getIntent().getSerializableExtra("bean")).getData().get(0).getVenueId());
    }

    @Test
    public void nothingCollectedShowsTheEmptyView() {
        Host.login("13800000002", "654321");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectListActivity.class));
        await(host, () -> host.current().findViewById(R.id.empty_view).isShown());
        // Both the empty view and an empty adapter are checked, so leftover rows would fail the
        // test.
        assertTrue(((ListView) host.find("swipe_target")).getAdapter().isEmpty());
    }
}
