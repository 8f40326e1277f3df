/*
 * Tests the area list screen opened as an app link would open it, either by name or by id. By name
 * it shows the sub-areas, goes up to the city level, filters by a search, lists the cities, and
 * opens a city's place page, which finishes the list. An id whose place has no children shows a
 * no-data toast. Each `open` clears the static location and resets the backend before launching.
 */
package com.qualeria.culturalAnHui.start;

import android.content.Intent;
import android.widget.AdapterView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.entity.AreaListBean;
import com.qualeria.culturalAnHui.mvc.view.Main.AreaListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AreaListTest {
    Host host = new Host();
    AreaListActivity areas;

    /** As an app link ahwhy://area?id=..&name=.. opens it (JumpMethod). */
    void open(String id, String name) {
        // `locationInfo` is static and would otherwise carry over from earlier tests.
        MyApplication.locationInfo = null;
        Host.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        areas = (AreaListActivity) host.launch(intent);
        host.settle(1000);
    }

    /**
     * `Host.find` takes id names, so the resource id is turned into its entry name. The adapter
     * item at the row is read rather than the rendered text.
     */
    String shown(int list, int row) {
        return ((AreaListBean.DataInfo) ((AdapterView<?>) host.find(host.current().getResources().getResourceEntryName(list))).getItemAtPosition(row)).getPlaceName();
    }

    String text(String id) {
        return StartFlowTest.text(areas, areas.getResources().getIdentifier(id, "id", areas.getPackageName()));
    }

    @Test
    public void areasByNameGoUpFilterAndOpenThePlacePage() {
        open(null, "庐阳区");
        assertEquals("逍遥津街道", shown(R.id.gv2, 0));
        assertEquals("安徽市", text("city_tv3"));
        assertEquals("庐阳区", text("areaname_tv"));
        host.act("tap:back_city_tv");
        // Going back to the city level lists that city's districts in `gv1`.
        assertEquals("瑶海区", shown(R.id.gv1, 0));
        assertEquals("庐阳区", shown(R.id.gv1, 1));
        assertEquals("合肥市", text("areaname_tv"));
        host.act("type:search_et:庐阳");
        host.act("tap:search_rv");
        // The search leaves exactly one district.
        assertEquals(1, ((AdapterView<?>) host.find("gv1")).getCount());
        assertEquals("庐阳区", shown(R.id.gv1, 0));
        host.act("tap:changecity_tv");
        assertEquals("合肥市", shown(R.id.lv, 0));
        assertEquals("安徽市", text("city_tv"));
        host.act("row:lv:0");
        assertTrue(host.current() instanceof NativeWebViewActivity);
        assertTrue(host.current().getIntent().getStringExtra("url").endsWith("/place/p1"));
        assertEquals("area", host.current().getIntent().getStringExtra("from"));
        // Opening the place page also finishes the area list.
        assertTrue(areas.isFinishing());
    }

    @Test
    public void placeWithoutChildrenSaysNoData() {
        // Opened by id only, with no name.
        open("p4", null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
