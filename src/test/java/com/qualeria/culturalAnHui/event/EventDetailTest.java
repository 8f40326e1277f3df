/*
 * Drives the event detail screen through Host against the local backend. It checks what the screen
 * shows, that collect and want-to-go each change both the label and the state the server stores,
 * that the sale countdown formats days and reloads the event when it reaches zero, and that a
 * guest tapping collect is sent to log in and returns showing that user's state.
 */
package com.qualeria.culturalAnHui.event;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.ScrollView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.customView.CustomDigitalClock;
import com.qualeria.culturalAnHui.entity.EventDetailBean;
import com.qualeria.culturalAnHui.mvc.model.Event.CollectModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalAnHui.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event detail screen: the event, its view count and comments, collect and want-to-go with their undo, the sale countdown. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {
    /**
     * A fresh Host per test also resets the app's shared static bean.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        // Each test starts the backend and points the app at it before any request is made.
        Host.backend();
    }

    @Test
    public void showsTheEventAndTogglesCollectAndWant() {
        Host.login("13800000001", "123456");
        // This test opens the screen with a bean already fetched through the same model, unlike
        // the second test, which passes only an id.
        EventDetailBean bean = new EventDetailModel().post("e1", "u1").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("bean", bean);
        host.launch(intent);
        host.settle(1500);
        assertEquals("黄梅戏专场演出", host.text("name_tv"));
        // The view iv's grandparent is taken to be the ScrollView, and a scroll of 0 means the
        // loaded content did not scroll the screen down.
        assertEquals(0, ((ScrollView) host.current().findViewById(R.id.iv).getParent().getParent()).getScrollY()); // opens at the top
        assertTrue(host.text("info_tv").contains("庐阳区安庆路1号"));
        assertEquals("浏览 1", host.text("look_tv"));
        ListView comments = (ListView) host.find("comment_lv");
        assertEquals(1, comments.getCount());
        assertTrue(comments.getAdapter().getItem(0).toString().contains("期待"));

        assertEquals("收藏", host.text("collect_tv"));
        host.act("tap:collect_tv");
        assertEquals("已收藏", host.text("collect_tv"));
        // Asking the backend again for the same event and user confirms the tap was stored, not
        // just relabelled: activityIsCollect reads 1.
        assertEquals("1", new EventDetailModel().post("e1", "u1").blockingFirst().getData().get(0).getActivityIsCollect());
        host.act("tap:collect_tv");
        assertEquals("收藏", host.text("collect_tv"));
        host.act("tap:want_tv");
        assertEquals("已想去", host.text("want_tv"));
        host.act("tap:want_tv");
        assertEquals("想去", host.text("want_tv"));
        // The second tap undoes want-to-go on the server as well, so the stored value reads 0.
        assertEquals("0", new EventDetailModel().post("e1", "u1").blockingFirst().getData().get(0).getActivityIsWant());

        // the countdown to the timed sale, and the reload when its time is up
        assertTrue(host.find("kill_ll").isShown());
        // Hours, minutes and seconds, each two digits, with a day part only when it is present; on
        // failure the message shows the actual text.
        assertTrue(host.text("clock"), host.text("clock").matches("(\\d\\d天)?\\d\\d小时\\d\\d分钟\\d\\d秒"));
        // Collecting on the server directly, behind the screen, means the label below can only
        // change through a reload.
        new CollectModel().post("u1", "e1").blockingFirst();
        ((CustomDigitalClock) host.find("clock")).setEndTime(0);
        host.settle(1500);
        assertEquals("已收藏", host.text("collect_tv"));
        // a sale more than a day ahead counts its days; the closed screen leaves no clock observing the settings
        ((CustomDigitalClock) host.find("clock")).setEndTime(System.currentTimeMillis() + 50 * 3600 * 1000L);
        host.settle(1500);
        assertTrue(host.text("clock"), host.text("clock").startsWith("02天01小时"));
        host.act("back");
        // Back finishes the screen, and no content observer may remain on the system settings,
        // which shows the clock has unregistered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void byIdLoadsTheEventAndAGuestLogsInToItsOwnState() {
        // Opened with only an id, the screen loads the event itself; this test never logs in.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("id", "e3"));
        host.settle(1500);
        assertEquals("非遗文化讲座", host.text("name_tv"));
        assertEquals("收藏", host.text("collect_tv"));
        // Event e3 has no timed sale, so the countdown row is not shown.
        assertFalse(host.current().findViewById(R.id.kill_ll).isShown()); // no sale ahead
        host.act("tap:collect_tv");
        // A guest's collect tap opens the login screen instead of collecting.
        assertTrue(host.current() instanceof LoginPswActivity);
        host.act("type:phone_et:13800000001");
        host.act("type:psw_et:123456");
        host.act("tap:login_btn");
        // Logging in finishes the login screen, and follow resumes the detail screen underneath
        // it.
        assertTrue(host.current() instanceof EventDetailActivity);
        assertEquals("已收藏", host.text("collect_tv")); // this user's state, not the guest's
    }
}
