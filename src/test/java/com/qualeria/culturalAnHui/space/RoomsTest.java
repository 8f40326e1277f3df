/*
 * Tests room booking against the shared backend. A logged-in user picks a slot from a venue's room
 * list, sees the order form prefilled, and submits it to reach the summary and then the order
 * list. Empty fields must be reported one by one, and a slot taken meanwhile must leave the form
 * in place. Paging and the empty list are checked too. Some steps call the models directly,
 * outside the screens, so that they share backend state with what the screens show.
 */
package com.qualeria.culturalAnHui.space;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.mvc.model.Space.RoomBookInfoModel;
import com.qualeria.culturalAnHui.mvc.model.Space.RoomOrderModel;
import com.qualeria.culturalAnHui.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.RoomBookInfoActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.RoomListActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.RoomOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RoomsTest {

    /** The shown text view whose text ends with the given text. */
    private static View shown(View v, String end) {
        // An invisible view is skipped together with its whole subtree. The search is depth-first
        // in child order and returns the first match, or null when nothing matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(end)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = shown(((ViewGroup) v).getChildAt(i), end);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void bookASlotOfAVenueRoomForATeamUser() throws Exception {
        // The form's name and phone are later expected to equal this user's name and the number
        // given here.
        Host h = Venues.start("13800000001", "123456");
        h.launch(new Intent(RuntimeEnvironment.getApplication(), RoomListActivity.class).putExtra("id", "v3"));
        Venues.until(h, () -> Venues.texts(h.find("swipe_target")).contains("书画室"));
        assertEquals("相关活动室", h.text("toolbar_title_tv"));
        assertTrue(Venues.texts(h.find("swipe_target")).containsAll(Arrays.asList("多功能活动室", "120㎡  可容纳60人", "书画室")));
        // Slot labels end with two spaces and the time range, so this taps the first visible
        // morning slot.
        h.tap(shown(h.find("swipe_target"), "  09:00-12:00"));
        Venues.until(h, () -> h.current() instanceof RoomOrderActivity && "多功能活动室".equals(h.text("title_tv")));
        assertEquals("图书馆", h.text("ps_tv"));
        assertEquals("09:00-12:00", h.text("changci_tv"));
        assertEquals("文化爱好者", h.text("name_et"));
        assertEquals("13800000001", h.text("phone_et"));

        // The user picker is visible for this user, unlike the second test's user, for whom it is
        // `GONE`; row 0 fills the user field.
        h.act("tap:selectuser_rv");
        h.act("row:pop_lv:0");
        assertEquals("书画社", h.text("user_et"));
        h.act("type:todo_et:书法练习");
        h.act("tap:next_rv");
        Venues.until(h, () -> h.current() instanceof RoomBookInfoActivity);
        assertEquals("多功能活动室", h.text("venue_title_name"));
        assertEquals("文化爱好者  13800000001", h.text("venue_phone"));
        assertTrue(h.text("venue_time").endsWith(" 09:00-12:00"));
        assertEquals("书画社", h.text("venue_username"));
        assertEquals("图书馆", h.text("venue_name"));
        assertEquals(View.GONE, h.current().findViewById(R.id.Myroom_tv).getVisibility());
        // The model is called directly for user u1, room r1 and slot b1, and it must answer status
        // "400" at this point.
        assertEquals("400", new RoomOrderModel().post("u1", "r1", "b1").blockingFirst().getStatus());

        h.act("tap:next_tv");
        Venues.until(h, () -> h.current() instanceof MyOrderListActivity);

        // a booked slot is no longer offered: neither in the room list nor by a link to the room
        h.launch(new Intent(RuntimeEnvironment.getApplication(), RoomListActivity.class).putExtra("id", "v3"));
        Venues.until(h, () -> Venues.texts(h.find("swipe_target")).contains("书画室"));
        // After the booking, only one visible text still ends with the morning range, so the
        // booked slot is no longer listed.
        assertEquals(1, Venues.texts(h.find("swipe_target")).stream().filter(t -> t.endsWith("  09:00-12:00")).count());
        JumpMethod.jumpRoomDetail(h.current(), "r1");
        // Opening room r1 by link now lands on the afternoon slot.
        Venues.until(h, () -> h.current() instanceof RoomOrderActivity && "14:00-17:00".equals(h.text("changci_tv")));
    }

    @Test
    public void emptyFieldsAreNamedInTurnAndRealNamePromptOpensVerification() throws Exception {
        // This user has no user picker, so the user name must be typed.
        Host h = Venues.start("13800000002", "654321");
        h.launch(new Intent(RuntimeEnvironment.getApplication(), RoomOrderActivity.class).putExtra("roomId", "r2").putExtra("bookId", "b3"));
        Venues.until(h, () -> "书画室".equals(h.text("title_tv")));
        assertEquals(View.GONE, h.current().findViewById(R.id.selectuser_rv).getVisibility());
        // Each row holds a field, the value typed into it, and the toast expected after tapping
        // next. Filling one more field per row makes the toasts name the empty fields in order.
        String[][] steps = {{"user_et", "", "请填写使用者姓名"}, {"user_et", "张三", "请填写联系人姓名"},
                {"name_et", "观众甲", "请填写联系人手机号"}, {"phone_et", "13800000002", "请填写活动室用途"}};
        // Name and phone are prefilled from the login, so they are cleared first so that
        // validation reaches them.
        h.act("type:name_et:");
        h.act("type:phone_et:");
        for (String[] s : steps) {
            h.act("type:" + s[0] + ":" + s[1]);
            h.act("tap:next_rv");
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
            // A failed check keeps the form open.
            assertTrue(h.current() instanceof RoomOrderActivity);
        }
        h.act("type:todo_et:排练");
        h.act("tap:next_rv");
        Venues.until(h, () -> h.current() instanceof RoomBookInfoActivity);
        assertEquals("张三", h.text("venue_username"));
        // For this user the summary shows a real-name prompt, and its button opens the web view.
        assertTrue(h.text("Myroom_tv").contains("实名认证"));
        h.act("tap:btn");
        Venues.until(h, () -> h.current() instanceof NativeWebViewActivity);
        String url = h.current().getIntent().getStringExtra("url");
        // The order id in the middle varies, so only the prefix and suffix are checked. The URL is
        // passed as the failure message.
        assertTrue(url, url.startsWith("https://culture.example//wechatUser/auth.do?type=app&userId=u2&roomOrderId="));
        assertTrue(url, url.endsWith("&tuserName=%E5%BC%A0%E4%B8%89&tuserId=&tuserIsDisplay=0&userType=1"));
    }

    @Test
    public void aSlotBookedMeanwhileKeepsTheForm() throws Exception {
        Host h = Venues.start("13800000002", "654321");
        h.launch(new Intent(RuntimeEnvironment.getApplication(), RoomOrderActivity.class).putExtra("roomId", "r2").putExtra("bookId", "b3"));
        Venues.until(h, () -> "书画室".equals(h.text("title_tv")));
        // Another user books slot b3 through the model after the form has loaded, so the submit
        // that follows must fail.
        new RoomBookInfoModel().post("u1", "b3", "文化爱好者", "13800000001", "书法", "", "书画社").blockingFirst();
        h.act("type:user_et:张三");
        h.act("type:todo_et:排练");
        h.act("tap:next_rv");
        // 1500 ms lets the failed request return before the toast is read.
        h.settle(1500);
        assertEquals("预订失败", ShadowToast.getTextOfLatestToast());
        assertTrue(h.current() instanceof RoomOrderActivity);
    }

    @Test
    public void roomListPagesAndShowsEmpty() throws Exception {
        Host h = Venues.start();
        h.launch(new Intent(RuntimeEnvironment.getApplication(), RoomListActivity.class).putExtra("id", "v3"));
        Venues.until(h, () -> Venues.texts(h.find("swipe_target")).contains("书画室"));
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) h.find("swipeToLoadLayout");
        // Dragging by -300 asks for more; the second page is empty, so a "没有更多了" toast appears and
        // load-more is switched off while the list keeps its rows.
        h.pull(h.find("swipe_target"), -300);
        h.settle(1500);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isLoadMoreEnabled());
        assertTrue(Venues.texts(h.find("swipe_target")).contains("书画室"));
        // Dragging by +300 refreshes, which turns load-more back on.
        h.pull(h.find("swipe_target"), 300);
        h.settle(1500);
        assertTrue(swipe.isLoadMoreEnabled());

        h.launch(new Intent(RuntimeEnvironment.getApplication(), RoomListActivity.class).putExtra("id", "v2"));
        // Venue v2 has no rooms, so the empty view shows.
        Venues.until(h, () -> h.find("empty_view").getVisibility() == View.VISIBLE);
    }
}
