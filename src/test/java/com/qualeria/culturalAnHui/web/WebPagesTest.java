/*
 * Robolectric tests that drive the home, venue, profile and order screens and check the web page
 * each control opens. A page is checked by the URL last loaded into its WebView and by the title
 * the screen shows. Each step goes through the shared host, which launches activities, runs
 * scripted actions such as "tap:<view id>" or "row:<list>:<index>", and lets queued work run for a
 * given number of milliseconds. showsPage returns to the previous screen after each check, so a
 * test can check several pages in a row from one screen. The venue test also calls the page's
 * JavaScript interface and WebViewClient directly, to check that links from the page open native
 * screens.
 */
package com.qualeria.culturalAnHui.web;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.webView.NativeJavascriptInterface;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.entity.BannerEventBean;
import com.qualeria.culturalAnHui.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.AreaListActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.fragment.SpaceFragment;
import com.qualeria.culturalAnHui.mvc.view.User.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class WebPagesTest {
    private String backend;
    private final Host host = new Host();

    @Before
    public void start() {
        // JUnit runs this before every test, so backend holds the base URL that Host.backend()
        // returns at that moment.
        backend = Host.backend();
    }

    private void home() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Waits 2000 ms so the home screen has loaded, then taps dialog_negative before any test
        // step.
        host.settle(2000);
        host.act("tap:dialog_negative");
    }

    /** The page the shown web screen loaded, checked with the title it shows. */
    private void showsPage(String url, String title) {
        Activity web = host.current();
        assertSame(NativeWebViewActivity.class, web.getClass());
        // Robolectric's shadow WebView records the last URL passed to it, so the check does not
        // depend on any page content.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(title, ((BaseMvcActivity) web).titleTv.getText().toString());
        // Going back leaves the caller on the screen that opened the page, ready for its next tap.
        host.act("back");
    }

    @Test
    public void bannersAndTilesOpenTheirPages() {
        home();
        host.act("row:home_special_gallery:0");
        showsPage(backend + "/topic/1", "专题");

        ListView like = (ListView) host.find("swipe_target");
        int row = 0;
        while (!(like.getItemAtPosition(row) instanceof BannerEventBean.DataInfo.BannerInfo)) row++;
        // Scrolls the banner row into view so that it has a child view to tap.
        like.setSelection(row);
        host.settle(200);
        // getChildAt counts only visible children, so the row's adapter position is reduced by the
        // first visible position; for example, row 7 with row 5 at the top gives child 2.
        host.tap(like.getChildAt(row - like.getFirstVisiblePosition()));
        host.settle(1500);
        showsPage(backend + "/topic/3", "");

        host.act("tap:home_bottom_rv2");
        host.act("tap:head_iv3");
        showsPage(backend + "/topic/2", "");
    }

    @Test
    public void venueWebTabLoadsItsPageAndThePageReachesTheApp() throws Exception {
        home();
        host.act("tap:home_bottom_rv3");
        SpaceFragment venues = null;
        for (Fragment f : ((HomeActivity) host.current()).getSupportFragmentManager().getFragments()) {
            // Keeps the last SpaceFragment found among the activity's fragments.
            if (f instanceof SpaceFragment) venues = (SpaceFragment) f;
        }
        TabLayout tabs = venues.getView().findViewById(R.id.tabs);
        // A TabLayout's first child is the strip that holds the tab views, so its child 3 is the
        // fourth tab.
        host.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(3));
        host.settle(1500);
        final WebView page = venues.webView;
        assertTrue(page.isShown());
        assertEquals(backend + "/topic/5", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getUserAgentString().endsWith("Shanghai/wenhuayun/1.0 platform/android/"));

        final NativeJavascriptInterface injs = (NativeJavascriptInterface) shadowOf(page).getJavascriptInterface("injs");
        // Calls jumpSpaceDetail off the main thread, as a page's script would, and joins that
        // thread before letting the UI settle.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                injs.jumpSpaceDetail("v1");
            }
        });
        bridge.start();
        bridge.join();
        host.settle(1500);
        assertSame(SpaceDetailActivity.class, host.current().getClass());
        assertEquals("v1", host.current().getIntent().getStringExtra("id"));
        host.act("back");
        injs.jumpEventDetail("e1");
        host.settle(1500);
        assertSame(EventDetailActivity.class, host.current().getClass());
        assertEquals("e1", host.current().getIntent().getStringExtra("id"));
        host.act("back");
        injs.login();
        host.settle(1500);
        assertSame(LoginPswActivity.class, host.current().getClass());
        host.act("back");

        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend + "/topic/6"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://spaceDetail?id=v3"));
        host.settle(1500);
        assertEquals("v3", host.current().getIntent().getStringExtra("id"));
    }

    @Test
    public void meRowsOpenAboutAndVerificationPages() {
        home();
        host.act("tap:home_bottom_rv5");
        host.act("tap:me_about_rl");
        // The expected title is read from the opened screen's own intent, so only the URL is
        // compared with a fixed value here.
        showsPage("http://culture-cloud.example//wechatUser/preCulture.do?type=app&version=1.0", host.current().getIntent().getStringExtra("title"));
        host.act("tap:me_setinfo_rl");
        // While logged out, the same row opens the password login screen; after the login below,
        // it opens the verification page.
        assertSame(LoginPswActivity.class, host.current().getClass());
        host.act("type:phone_et:13800000001");
        host.act("type:psw_et:123456");
        host.act("tap:login_btn");
        host.act("tap:me_setinfo_rl");
        // userId u1 in the URL comes from the account logged in with the phone number typed above.
        showsPage("https://culture-cloud.example//wechatUser/auth.do?type=app&userId=u1", "实名认证");
        host.act("tap:me_check_rl");
        showsPage("https://culture-cloud.example//wechatRoom/authTeamUser.do?type=app&userId=u1", "资质认证");
    }

    @Test
    public void helpCentreAndAreaPages() {
        // Logs in before opening the order detail, whose help_center control is tapped below.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginPswActivity.class));
        host.act("type:phone_et:13800000001");
        host.act("type:psw_et:123456");
        host.act("tap:login_btn");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("type", 0).putExtra("id", "eo1"));
        host.settle(1500);
        host.act("tap:help_center");
        showsPage("http://orders-portal.example//wechat/help.do?type=app", "帮助中心");

        JumpMethod.AppUrlJumping("app://area?id=p1&name=合肥市", host.current());
        host.settle(1500);
        host.act("row:gv1:1");
        Activity web = host.current();
        assertEquals(backend + "/place/p3", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("庐阳区", ((BaseMvcActivity) web).titleTv.getText().toString());
        // The toolbar commit control on the place page leads back to AreaListActivity, still
        // carrying the parent id p1.
        host.act("tap:toolbar_commit_rv");
        assertSame(AreaListActivity.class, host.current().getClass());
        assertEquals("p1", host.current().getIntent().getStringExtra("id"));
    }
}
