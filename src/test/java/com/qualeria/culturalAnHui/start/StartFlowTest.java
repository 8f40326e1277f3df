/*
 * Robolectric tests follow the cold start from the first page. phone() grants or withholds five
 * permissions and feeds a location fix whose extras name the city. start() launches the first page
 * and settles until another screen or a second window takes over. The tests cover the guide on
 * first open, the saved advert and its countdown on later opens, and the update offer for an older
 * version name. They also cover an unreachable backend and denied permissions, checking which
 * screen is reached and what it shows. phone() and text() are static and also serve HomeTabTest.
 */
package com.qualeria.culturalAnHui.start;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.application.StaticBean;
import com.qualeria.culturalAnHui.mvc.view.Main.AdverPageActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.FirstPageActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.NovicePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Asked for in one request at start; the denial tests pass five results in this same order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};

    Host host = new Host();

    @Before
    public void fresh() {
        MyApplication.locationInfo = null;
        StaticBean.cityList = new ArrayList<>();
    }

    /** The phone's part, as Start does it: the stand-in, a location fix in the given city, the permissions granted or not. */
    static String phone(String city, boolean grant) {
        // The backend address is returned for callers that need it.
        String backend = Host.backend();
        // Without the grant the permissions stay denied, and the first page asks for them.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Only the city extra varies between calls; latitude and longitude stay the same for every
        // city.
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        fix.setTime(System.currentTimeMillis());
        Bundle place = new Bundle();
        place.putString("city", city);
        fix.setExtras(place);
        // The shadow LocationManager passes the fix on to registered listeners.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return backend;
    }

    Activity start() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), FirstPageActivity.class));
        // Stops after 100 rounds of 50 ms, or once the first page is left, or once a second window
        // such as a dialog opens. This lets dialogs shown over the first page be asserted.
        for (int i = 0; i < 100 && host.current() instanceof FirstPageActivity && host.windows().size() == 1; i++) host.settle(50);
        // A further half second lets the new screen lay out and load.
        host.settle(500);
        return host.current();
    }

    /**
     * Fails with a cast or null error if the id is not a TextView in that activity.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A first open loads three cities, saves the advert image to the external cache and shows the
     * guide. The guide's third page, index 2, reaches home in province mode with a switch prompt.
     * Declining it shows the home content: module titles and an image, two banner dots and one
     * special item. It also shows eight list rows and a positive window width in preferences.
     */
    @Test
    public void firstStartGoesThroughGuideToHomeWithStandInContent() {
        phone("合肥市", true);
        Activity guide = start();
        assertTrue(guide instanceof NovicePageActivity);
        assertEquals(3, StaticBean.cityList.size());
        assertTrue(new File(guide.getExternalCacheDir(), "fileName_adverImg").length() > 0);
        host.act("row:viewpager:2");
        HomeActivity home = (HomeActivity) host.current();
        assertEquals("安徽省", home.backTv.getText().toString());
        assertEquals("定位到您的位置 合肥市,是否切换", host.text("dialog_message"));
        host.act("tap:dialog_negative");
        home = (HomeActivity) host.current();
        assertEquals("非遗", text(home, R.id.tv1));
        assertEquals("亲子", text(home, R.id.tv4));
        assertNotNull(((ImageView) home.findViewById(R.id.modular_iv1)).getDrawable());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.dot_ll)).getChildCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.home_special_gallery)).getAdapter().getItemCount());
        // the header, six events and one D banner
        assertEquals(8, ((ListView) home.findViewById(R.id.swipe_target)).getAdapter().getCount());
        assertTrue(MyApplication.sharepref.getInt("windowWidth", 0) > 0);
    }

    @Test
    public void laterStartShowsTheSavedAdvertThenHome() {
        phone("合肥市", true);
        // Only the first-open flag is set, so no city is saved, and the later start passes through
        // the advert.
        MyApplication.sharepref.edit().putBoolean("UserInfo_IsFirstOpen", false).commit();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), FirstPageActivity.class));
        // Up to 200 rounds of 50 ms for the advert page to appear.
        for (int i = 0; i < 200 && !(host.current() instanceof AdverPageActivity); i++) host.settle(50);
        Activity advert = host.current();
        assertNotNull(((ImageView) advert.findViewById(R.id.start_img)).getDrawable());
        host.act("tap:Cancle_tv");
        assertTrue(host.current() instanceof HomeActivity);

        // left alone, the countdown goes home after about 5 s
        host.launch(new Intent(RuntimeEnvironment.getApplication(), FirstPageActivity.class));
        // Bounded by 30 s of wall-clock time rather than by a count of rounds.
        for (long end = System.currentTimeMillis() + 30000; !(host.current() instanceof HomeActivity) && System.currentTimeMillis() < end; ) host.settle(50);
        assertTrue(host.current() instanceof HomeActivity);
    }

    /**
     * With the installed version name set to 0.9, the start offers an update. Accepting starts a
     * view intent for the apk link and finishes the current screen. A second start with the offer
     * declined goes on to the guide.
     */
    @Test
    public void olderVersionOffersUpdate() throws Exception {
        phone("合肥市", true);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The version name is changed in the package info that the PackageManager hands to the
        // app.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        start();
        assertEquals("发现新版本", host.text("dialog_title"));
        assertEquals("修复已知问题", host.text("dialog_message"));
        host.tap(host.find("dialog_positive"));
        // Idling the main looper runs work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/download/app.apk"));
        assertTrue(host.current().isFinishing());

        start();
        host.act("tap:dialog_negative");
        assertTrue(host.current() instanceof NovicePageActivity);
    }

    @Test
    public void noNetworkAtLaunchStillGoesOn() {
        phone("合肥市", true);
        // After phone() has run, the backend property is pointed at a loopback port, and the start
        // must still reach the guide.
        System.setProperty("culturalAnHui.backend", "http://127.0.0.1:9");
        assertTrue(start() instanceof NovicePageActivity);
    }

    /**
     * Denying all five permissions brings a warning dialog, and its negative button lets the start
     * carry on to the guide.
     */
    @Test
    public void deniedLocationWarnsThenGoesOnWhenCancelled() {
        phone("合肥市", false);
        Activity first = start();
        assertEquals(PERMISSIONS.length, shadowOf(first).getLastRequestedPermission().requestedPermissions.length);
        // Request code 0, and -1, which is PERMISSION_DENIED, for each permission in PERMISSIONS
        // order.
        first.onRequestPermissionsResult(0, PERMISSIONS, new int[]{-1, -1, -1, -1, -1});
        host.settle(500);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().startsWith("当前应用缺少必要权限"));
        host.tap(warning.getButton(DialogInterface.BUTTON_NEGATIVE));
        for (int i = 0; i < 100 && host.current() instanceof FirstPageActivity; i++) host.settle(50);
        assertTrue(host.current() instanceof NovicePageActivity);
    }

    /**
     * Here the warning's positive button, button1, is tapped. The permissions are granted while
     * away, and the resume that follows brings the start on to the guide.
     */
    @Test
    public void deniedLocationGoesOnBackFromTheSettings() {
        phone("合肥市", false);
        Activity first = start();
        first.onRequestPermissionsResult(0, PERMISSIONS, new int[]{-1, -1, -1, -1, -1});
        host.settle(500);
        host.act("tap:button1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        host.stack.get(0).pause().stop().restart().resume();
        for (int i = 0; i < 100 && host.current() instanceof FirstPageActivity; i++) host.settle(50);
        assertTrue(host.current() instanceof NovicePageActivity);
    }
}
