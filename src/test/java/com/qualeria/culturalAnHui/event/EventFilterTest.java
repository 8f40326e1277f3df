/*
 * Drives the filtered event list for tag t1 and the map screen through Host with the local
 * backend. The list test changes sort, area and condition through the filter bar's popups, checks
 * the listed names and the empty view after each change, and opens an event from the list. The map
 * test checks the address, the single marker and the camera set from the intent.
 */
package com.qualeria.culturalAnHui.event;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The event list of one tag with its area, sort and condition filters; an address on the map. */
@RunWith(RobolectricTestRunner.class)
public class EventFilterTest {
    /**
     * A fresh Host per test also resets the app's shared static bean.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        // Starts the backend and points the app at it before any screen requests data.
        Host.backend();
    }

    @Test
    public void filtersByAreaSortAndConditionThenOpensAnEvent() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), EventFilterActivity.class).putExtra("id", "t1").putExtra("title", "演出"));
        host.settle(1500);
        assertEquals("演出", host.text("toolbar_title_tv"));
        ListView list = (ListView) host.find("swipe_target");
        // EventTabTest.names reads the list's event names in order; unfiltered, both of the tag's
        // events are shown.
        assertEquals(Arrays.asList("黄梅戏专场演出", "民乐音乐会"), EventTabTest.names(list));

        host.act("tap:hot_tv");
        // The third sort option's label is read before it is tapped, and the bar's sort label must
        // then show it; this option reverses the order of the two events.
        String label = host.text("pop_tv3");
        host.act("tap:pop_tv3");
        assertEquals(label, host.text("hot_tv"));
        assertEquals(Arrays.asList("民乐音乐会", "黄梅戏专场演出"), EventTabTest.names(list));

        host.act("tap:areas_tv");
        // In the area popup, the first list picks row 1 and the second list then picks row 1 of
        // its own; the bar shows that street, 明光路, and one event remains.
        host.act("row:area_lv1:1");
        host.act("row:area_lv2:1");
        assertEquals("明光路", host.text("areas_tv"));
        assertEquals(Arrays.asList("民乐音乐会"), EventTabTest.names(list));

        host.act("tap:select_tv");
        host.act("tap:pop_tv2");
        // The second condition matches nothing, so the list is empty and its empty view shows;
        // picking the first condition brings events back and hides it again.
        assertEquals(0, list.getCount());
        assertTrue(host.find("empty_view").isShown());
        host.act("tap:select_tv");
        host.act("tap:pop_tv1");
        assertEquals(View.GONE, host.current().findViewById(R.id.empty_view).getVisibility());

        // The first row now holds 民乐音乐会, and tapping it opens that event's detail screen.
        EventTabTest.tapRow(host, list, 0);
        assertTrue(host.current() instanceof EventDetailActivity);
        assertEquals("民乐音乐会", host.text("name_tv"));
    }

    @Test
    public void mapShowsTheAddressAndOneMarker() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("address", "庐阳区安庆路1号").putExtra("lat", 31.87).putExtra("lon", 117.29));
        host.settle(500);
        assertEquals("地图", host.text("toolbar_title_tv"));
        assertEquals("庐阳区安庆路1号", host.text("adress_tv"));
        // The map is fetched from the activity's support fragment manager so that its state can be
        // checked directly.
        AMap map = ((SupportMapFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(31.87, map.getCameraPosition().target.latitude, 1e-9);
        // The camera is centred on the intent's latitude at zoom 18, checked with a tolerance of
        // 0.
        assertEquals(18, map.getCameraPosition().zoom, 0);
    }
}
