/*
 * Robolectric tests drive the home tab from a launch of the first page through the host helper.
 * Each test resets the static location and city list. It then seeds preferences and a simulated
 * location fix through StartFlowTest.phone, and settles until home is current. From there the
 * tests act on the city prompt, the city grid, the content list and pull-to-refresh. They check
 * the saved city id, the title, and the count of open windows and stacked activities. They also
 * check the screens and extras that each tap opens.
 */
package com.qualeria.culturalAnHui.start;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.application.StaticBean;
import com.qualeria.culturalAnHui.customView.CustomProgressDialog;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.AdverPageActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.CityListActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.FirstPageActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.ShortVideoActivity;
import com.qualeria.culturalAnHui.util.PermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Its stack and windows() are what the assertions count to prove that dialogs and screens
     * closed.
     */
    Host host = new Host();

    @Before
    public void fresh() {
        // These static fields are read by the app code itself, so one test's location and loaded
        // cities would otherwise carry into the next launch.
        MyApplication.locationInfo = null;
        StaticBean.cityList = new ArrayList<>();
    }

    /** A later start (the advert skipped), so the city list is loaded as the app does it; chosenId: a city chosen before. */
    HomeActivity start(String city, String chosenId) {
        // Permissions are granted here, so the location flow runs without asking.
        StartFlowTest.phone(city, true);
        // With the first-open flag false the launch takes the later-start route, which the loop
        // below expects to end on the advert or home screen.
        SharedPreferences.Editor prefs = MyApplication.sharepref.edit().putBoolean("UserInfo_IsFirstOpen", false);
        // A null chosenId leaves no saved choice, as the prompt tests need; a given id is saved
        // together with the city name as its label.
        if (chosenId != null) prefs.putString("UserInfo_SelCity_ID", chosenId).putString("UserInfo_SelCity", city);
        // commit writes synchronously, so the values are in place before the first page reads
        // them.
        prefs.commit();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), FirstPageActivity.class));
        // Polls in 50 ms steps for at most 200 rounds, about 10 s of settling, until the first
        // page hands over.
        for (int i = 0; i < 200 && host.current() instanceof FirstPageActivity; i++) host.settle(50);
        // The advert's cancel button skips its countdown and goes home.
        if (host.current() instanceof AdverPageActivity) host.act("tap:Cancle_tv");
        // Two seconds let the home loads and any location prompt finish before the cast below.
        host.settle(2000);
        return (HomeActivity) host.current();
    }

    /**
     * The host looks up the message view of the dialog currently shown.
     */
    String prompt() {
        return host.text("dialog_message");
    }

    /**
     * With no saved city, the located city gets a switch prompt, and accepting opens the city
     * list. There, grid cell 1 has id 340200, and choosing it returns to a single home activity
     * titled with that city. Back from home reopens the list with that cell highlighted. The
     * second back and the commit button then open search, tagged as coming from home.
     */
    @Test
    public void cityPromptLeadsToCityListWhichSwitchesTheCity() {
        start("合肥市", null);
        assertEquals("定位到您的位置 合肥市,是否切换", prompt());
        host.act("tap:dialog_positive");
        CityListActivity cities = (CityListActivity) host.current();
        assertEquals("城市选择", cities.titleTv.getText().toString());
        assertEquals("合肥市", StartFlowTest.text(cities, R.id.city_tv));
        // Three cells, the same count the start flow loads into StaticBean.cityList.
        assertEquals(3, ((GridView) cities.findViewById(R.id.gv2)).getCount());
        host.act("row:gv2:1");
        HomeActivity home = (HomeActivity) host.current();
        assertEquals("340200", MyApplication.sharepref.getString("UserInfo_SelCity_ID", null));
        assertEquals("芜湖市", home.backTv.getText().toString());
        // One window and one activity prove that both the prompt dialog and the city list were
        // closed.
        assertEquals(1, host.windows().size());
        assertEquals(1, host.stack.size());

        host.act("tap:toolbar_back_rv");
        TextView chosen = (TextView) ((GridView) host.current().findViewById(R.id.gv2)).getChildAt(1).findViewById(R.id.tv);
        // 0xFFFFFFFF is opaque white, the text colour of the chosen cell.
        assertEquals(0xFFFFFFFF, chosen.getCurrentTextColor());
        host.act("tap:toolbar_back_rv");
        host.act("tap:toolbar_commit_rv");
        assertTrue(host.current() instanceof SearchActivity);
        assertEquals("home", host.current().getIntent().getStringExtra("from"));
    }

    /**
     * A located city outside the list gets the not-open prompt, and back does not dismiss it. Its
     * negative button enters the province edition and saves an empty string, not null, as the
     * chosen id.
     */
    @Test
    public void cityNotOpenYetPromptEntersProvinceEdition() {
        start("南京市", null);
        assertEquals("您所在的位置尚未开通", prompt());
        host.act("back");
        assertEquals("您所在的位置尚未开通", prompt());
        host.act("tap:dialog_negative");
        HomeActivity home = (HomeActivity) host.current();
        assertEquals("", MyApplication.sharepref.getString("UserInfo_SelCity_ID", null));
        assertEquals("安徽省", home.backTv.getText().toString());
        assertEquals(1, host.windows().size());
        assertEquals(1, host.stack.size());
    }

    /**
     * Home is launched directly, skipping the first page, and without permission it prompts that
     * it cannot locate. The prompt offers the province edition. A trip to the app settings and
     * back makes home request fine location. Granting it and delivering the result leads to the
     * not-open prompt.
     */
    @Test
    public void unlocatedPromptThenLocationAfterSettings() {
        StartFlowTest.phone("合肥市", false);
        HomeActivity home = (HomeActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        host.settle(1000);
        assertEquals("无法定位到您的位置", prompt());
        assertEquals("进入省版", host.text("dialog_negative"));

        PermissionUtil.startAppSettings(home);
        // The stacked activity is cycled through pause, stop, restart and resume, as a return from
        // the settings screen would do.
        host.stack.get(0).pause().stop().restart().resume();
        host.settle(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // The grant is recorded before the callback runs, so any permission check inside it
        // already sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        host.settle(1500);
        assertEquals("您所在的位置尚未开通", prompt());
    }

    /**
     * A saved city means no prompt, so the content can be tapped at once: the banner and the third
     * list row each open an event detail. A key Enter on the banner row inside the list must not
     * navigate. A pull shows the loading dialog, then reloads the list with new item objects and
     * the same eight rows. rv3 opens the short-video feed with type 0.
     */
    @Test
    public void homeContentOpensWhatItShowsAndPullReloads() {
        HomeActivity home = start("合肥市", "340100");
        assertEquals("合肥市", home.backTv.getText().toString());
        host.act("tap:banner_vp");
        // the carousel turns every 5 s: either of the two top banners
        assertTrue("e1 e2".contains(host.current().getIntent().getStringExtra("id")));
        assertTrue(host.current() instanceof EventDetailActivity);
        host.act("back");
        host.act("row:swipe_target:2");
        assertEquals("e2", host.current().getIntent().getStringExtra("id"));
        host.act("back");

        ListView list = (ListView) home.findViewById(R.id.swipe_target);
        // a key's Enter on the banner row among the events (row id -1)
        list.setSelection(6);
        host.settle(100);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Enter on that row leaves home as the current screen.
        assertSame(home, host.current());
        // Back at the top, so the 300 pull acts as the refresh gesture.
        list.setSelection(0);
        host.settle(100);
        // Position 1 is the first row after the header, kept to prove by identity that the pull
        // replaced the data.
        Object first = list.getAdapter().getItem(1);
        host.pull(list, 300);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgressDialog && loading.isShowing());
        host.settle(1500);
        assertFalse(loading.isShowing());
        assertNotSame(first, list.getAdapter().getItem(1));
        // Header, six events and one banner again, the same eight as after the first load.
        assertEquals(8, list.getAdapter().getCount());
        host.act("tap:rv3");
        assertTrue(host.current() instanceof ShortVideoActivity);
        assertEquals(0, host.current().getIntent().getIntExtra("type", -1));
    }
}
