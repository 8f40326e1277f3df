/*
 * Tests the home shell. Bottom tabs switch the title and highlight their label. Scrolling the
 * venues hides the toolbar, and the toolbar's translation changes with the tab. A login requested
 * from anywhere lands on the Me tab, and the first back only warns. The test also checks that
 * logging in refreshes the Me tab and records a daily check-in on the backend, and that a share
 * code found on the clipboard offers to open the video. `@Before` resets static state and the
 * chosen city before each test.
 */
package com.qualeria.culturalAnHui.start;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.application.StaticBean;
import com.qualeria.culturalAnHui.customView.CustomViewPager;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.ShortVideoActivity;
import com.qualeria.culturalAnHui.util.Base64Utils;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ClipBoardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    Host host = new Host();
    String backend;
    HomeActivity home;

    @Before
    public void home() {
        // These static fields outlive a single test in the same process, so they are reset.
        // `StartFlowTest.phone` returns the backend base URL used for direct requests later.
        MyApplication.locationInfo = null;
        StaticBean.cityList = new ArrayList<>();
        backend = StartFlowTest.phone("合肥市", true);
        // The chosen city is written to shared preferences before launch, so the back label shows
        // "合肥市".
        MyApplication.sharepref.edit().putString("UserInfo_SelCity_ID", "340100").putString("UserInfo_SelCity", "合肥市").commit();
    }

    void launch() {
        home = (HomeActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        host.settle(1500);
    }

    int color(int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchTitleAndBarAndBackAsksTwice() {
        launch();
        // The `text_dark` color marks the selected tab's label.
        int dark = home.getResources().getColor(R.color.text_dark);
        host.act("tap:home_bottom_rv2");
        assertEquals("文化活动", home.titleTv.getText().toString());
        assertEquals(dark, color(R.id.home_bottom_tv2));
        assertTrue(dark != color(R.id.home_bottom_tv1));
        host.act("tap:home_bottom_rv3");
        assertEquals("文化场馆", home.titleTv.getText().toString());
        // the venues scrolled down hide the bar; a tap on their tab brings it back
        host.act("pull:swipe_target:-400");
        // Dragging the venue list by -400 collapses the toolbar to height 0. Tapping the same tab
        // restores it to 60 dp.
        assertEquals(0, home.toolbar.getHeight());
        host.tap(host.find("home_bottom_rv3"));
        host.settle(300);
        assertEquals(BitmapUtils.dip2px(home, 60), home.toolbar.getHeight());
        host.act("tap:home_bottom_rv5");
        // On the fifth tab the toolbar is shifted up by 70 dp, with a one-pixel tolerance for
        // rounding. Back on the first tab the shift must be exactly 0.
        assertEquals(-BitmapUtils.dip2px(home, 70), home.toolbar.getTranslationY(), 1);
        host.act("tap:home_bottom_rv1");
        assertEquals(0, home.toolbar.getTranslationY(), 0);
        assertEquals("合肥市", home.backTv.getText().toString());

        // a login asked for from any screen ends on the Me tab
        MyApplication.isloginAndToLogin(home);
        host.settle(500);
        host.act("type:phone_et:13800000001");
        host.act("type:psw_et:123456");
        host.act("tap:login_btn");
        // After the login the home activity is current again, with pager item 3 selected and
        // `homeIndex` reset to -1.
        assertEquals(home, host.current());
        assertEquals(3, ((CustomViewPager) home.findViewById(R.id.home_main_vp)).getCurrentItem());
        assertEquals(-1, MyApplication.staticBean.homeIndex);

        // a second press within 2 s would end the process
        host.act("back");
        // The first back only shows the warning toast and does not finish the activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void loginRefreshesTabsAndChecksInTheDay() throws Exception {
        launch();
        host.act("tap:home_bottom_rv5");
        host.act("tap:login_rv");
        host.act("type:phone_et:13800000001");
        host.act("type:psw_et:123456");
        host.act("tap:login_btn");
        assertEquals(home, host.current());
        // Fragment 3 is the Me tab, which now shows the logged-in user's name.
        View me = home.getSupportFragmentManager().getFragments().get(3).getView();
        assertEquals("文化爱好者", ((TextView) me.findViewById(R.id.name_tv)).getText().toString());
        // The backend's points list is fetched directly. The `\A` delimiter makes `Scanner` read
        // the whole body as one token, which must mention the check-in.
        try (InputStream in = new URL(backend + "/appUser/appUserIntegralDetailList.do?userId=u1").openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("每日签到"));
        }
    }

    @Test
    public void sharedVideoCodeOpensTheVideo() {
        // The clipboard text wraps the Base64 of "ahwhy:" plus the video id between "##" markers,
        // so launching home should detect it.
        String videoId = "0123456789abcdef0123456789abcdef";
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "好视频##" + Base64Utils.encodeString("ahwhy:" + videoId) + "##打开"));
        launch();
        assertEquals("发现视频", host.text("dialog_title"));
        // The clipboard is empty once the code has been read.
        assertEquals("", ClipBoardUtils.getClipContent(home));
        host.act("tap:dialog_positive");
        assertTrue(host.current() instanceof ShortVideoActivity);
        // The video screen is opened with type 1 and the decoded video id.
        assertEquals(1, host.current().getIntent().getIntExtra("type", 0));
        assertEquals(videoId, host.current().getIntent().getStringExtra("videoId"));
    }
}
