/*
 * Tests the home screen's Me tab: login and logout, profile text, pull-to-refresh, the screens
 * each row starts, the points screen and feedback. It also holds the static helpers await, tap and
 * back, which CollectTest and OrdersTest import. me finds views inside the MeFragment. click reads
 * the intent that Robolectric records for the home activity, so most rows are checked by target
 * class and extras without opening the screen.
 */
package com.qualeria.culturalAnHui.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.MyCollectListActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.SettingActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.fragment.MeFragment;
import com.qualeria.culturalAnHui.mvc.view.User.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: login and logout, the profile and its refresh, the rows it opens, points and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.backend();
        // The selected city id is emptied before each test, as the events tab test does.
        MyApplication.sharepref.edit().putString("UserInfo_SelCity_ID", "").commit();
    }

    /**
     * Polls up to 100 times with settle(50) between checks, then asserts, so a condition that is
     * never met fails the test after a bounded wait.
     */
    static void await(Host host, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) host.settle(50);
        assertTrue(done.getAsBoolean());
    }

    /** A finger's tap on the view, then the host runs until what it leads to has happened. */
    static void tap(Host host, View v, BooleanSupplier then) {
        host.tap(v);
        await(host, then);
    }

    /**
     * Finds the view through host.find by id name and taps it as above.
     */
    static void tap(Host host, String id, BooleanSupplier then) {
        tap(host, host.find(id), then);
    }

    /**
     * Presses back on the current screen and waits until an instance of the given class is
     * current.
     */
    static void back(Host host, Class<?> to) {
        host.current().onBackPressed();
        await(host, () -> to.isInstance(host.current()));
    }

    /**
     * host.current() must be a HomeActivity; throws AssertionError when no MeFragment is attached.
     */
    private View me(int id) {
        for (Fragment f : ((HomeActivity) host.current()).getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f.getView().findViewById(id);
        throw new AssertionError("no Me tab");
    }

    /**
     * The fifth bottom-bar button shows the Me tab.
     */
    private void openMeTab() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        host.settle(300);
        host.tap(host.find("home_bottom_rv5"));
        host.settle(300);
    }

    /**
     * The home activity is taken before the click, so the intent is read from the activity that
     * started it; the method returns null if the click started nothing.
     */
    private Intent click(int id) {
        Activity home = host.current();
        me(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void loginReachesTheMeTabAndLogoutFromSettingsUndoesIt() {
        openMeTab();
        assertEquals(View.VISIBLE, me(R.id.unlogin_rl).getVisibility());
        tap(host, "login_rv", () -> host.current() instanceof LoginPswActivity);
        ((EditText) host.find("phone_et")).setText("13800000001");
        ((EditText) host.find("psw_et")).setText("000000");
        // A wrong password keeps the login screen open with a toast and leaves
        // MyApplication.islogin() false.
        tap(host, "login_btn", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof LoginPswActivity);
        assertFalse(MyApplication.islogin());

        ((EditText) host.find("psw_et")).setText("123456");
        // The right password returns to HomeActivity, and the profile shows the name, the points
        // and both states.
        tap(host, "login_btn", () -> host.current() instanceof HomeActivity);
        assertEquals(View.GONE, me(R.id.unlogin_rl).getVisibility());
        assertEquals("文化爱好者", ((TextView) me(R.id.name_tv)).getText().toString());
        assertEquals("110 积分", ((TextView) me(R.id.mysore_num_tv)).getText().toString());
        assertEquals("已认证", ((TextView) me(R.id.me_setinfo_tv)).getText().toString());
        assertEquals("已通过", ((TextView) me(R.id.me_check_tv)).getText().toString());

        me(R.id.me_set_rl).performClick();
        await(host, () -> host.current() instanceof SettingActivity);
        // Logging out from settings goes home, shows the logged-out block again and clears the
        // info state text.
        tap(host, "logout_btn", () -> host.current() instanceof HomeActivity);
        assertFalse(MyApplication.islogin());
        assertEquals(View.VISIBLE, me(R.id.unlogin_rl).getVisibility());
        assertEquals("", ((TextView) me(R.id.me_setinfo_tv)).getText().toString());
        // Once logged out, the favourites row starts the login screen instead of the collect list.
        assertEquals(LoginPswActivity.class.getName(), click(R.id.me_myfav_rl).getComponent().getClassName());
    }

    @Test
    public void refreshShowsNewPointsAndEachRowOpensItsScreen() {
        Host.login("13800000001", "123456");
        openMeTab();
        assertEquals("110 积分", ((TextView) me(R.id.mysore_num_tv)).getText().toString());
        // the shell's daily check-in has added 5 points at the stand-in; pulling down reloads the profile
        ((CustomSwipeLoadLayout) me(R.id.swipeToLoadLayout)).setRefreshing(true);
        // The refresh must replace the points text with the reloaded total of 115.
        await(host, () -> "115 积分".equals(((TextView) me(R.id.mysore_num_tv)).getText().toString()));

        // Pairs each row id with the activity class its click must start.
        Object[][] rows = {{R.id.me_set_rl, SettingActivity.class}, {R.id.me_myorder_rl, MyOrderListActivity.class},
                {R.id.me_myfav_rl, MyCollectListActivity.class}, {R.id.me_help_rl, FeedbackActivity.class}};
        for (Object[] row : rows)
            assertEquals(((Class<?>) row[1]).getName(), click((Integer) row[0]).getComponent().getClassName());
        // The web rows pass a url carrying user id u1 and an auth extra that names the page.
        Intent it = click(R.id.me_check_rl);
        assertEquals("https://culture-cloud.example//wechatRoom/authTeamUser.do?type=app&userId=u1", it.getStringExtra("url"));
        assertEquals("authTeamUser", it.getStringExtra("auth"));
        it = click(R.id.me_setinfo_rl);
        assertEquals("https://culture-cloud.example//wechatUser/auth.do?type=app&userId=u1", it.getStringExtra("url"));
        assertEquals("auth", it.getStringExtra("auth"));
        it = click(R.id.me_about_rl);
        // The about url carries the app version from MyApplication.getVersion().
        assertEquals("http://culture-cloud.example//wechatUser/preCulture.do?type=app&version=" + MyApplication.getVersion(), it.getStringExtra("url"));
        assertTrue(it.getStringExtra("title").startsWith("关于"));

        // The points row passes type 0. Launching that intent shows the balance and three history
        // rows, the first a Map whose from entry holds the earning and its 5 points.
        it = click(R.id.me_mysore_rl);
        assertEquals(0, it.getIntExtra("type", -1));
        host.launch(it);
        ListView list = (ListView) host.find("lv");
        await(host, () -> list.getCount() == 3);
        assertEquals("115 积分", host.text("score_tv"));
        assertEquals("每日签到  5", ((Map<?, ?>) list.getItemAtPosition(0)).get("from"));
    }

    @Test
    public void feedbackNeedsTextAndIsSent() {
        Host.login("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        // Empty feedback is refused with a toast, and the screen stays.
        tap(host, "toolbar_commit_rv", () -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof FeedbackActivity);
        ((EditText) host.find("content_et")).setText("希望多些周末活动");
        tap(host, "toolbar_commit_rv", () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // After sending, either no screen is left or the feedback screen is finishing.
        assertTrue(host.stack.isEmpty() || host.current().isFinishing());
    }
}
