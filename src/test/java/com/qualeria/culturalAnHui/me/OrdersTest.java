/*
 * Tests MyOrderListActivity, whose tabs split orders by state. In these tests index 0 holds the
 * order to pay, 1 a room order asking for real-name verification, 2 orders ready to use and 3
 * cancelled and checked ones. openList waits for the screen's first load before changing tab.
 * openOrder opens a row into OrderDetailActivity once the expected status label shows, and click
 * returns the intent a detail button starts. book creates a room booking through
 * RoomBookInfoModel, so room orders appear beside event orders.
 */
package com.qualeria.culturalAnHui.me;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.entity.NameValuePair;
import com.qualeria.culturalAnHui.mvc.model.Space.RoomBookInfoModel;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.MapActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.RoomOrderActivity;
import com.qualeria.culturalAnHui.mvc.view.User.OrderDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.User.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.qualeria.culturalAnHui.me.MeTabTest.await;
import static com.qualeria.culturalAnHui.me.MeTabTest.back;
import static com.qualeria.culturalAnHui.me.MeTabTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by state, an order's detail and its buttons: pay, cancel, map, help, the event or room, verification. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Waits until the first load ends, with either rows or empty_view, then selects the tab and
     * waits until the names match exactly and in order.
     */
    private void openList(int tab, String... names) {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class));
        await(host, () -> names().size() > 0 || host.current().findViewById(R.id.empty_view).isShown());
        ((TabLayout) host.find("tabs")).getTabAt(tab).select();
        await(host, () -> names().equals(Arrays.asList(names)));
    }

    /**
     * Each list item is a Map, and its name entry gives the row's title.
     */
    private List<String> names() {
        ListView list = (ListView) host.current().findViewById(R.id.swipe_target);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) l.add((String) ((Map<?, ?>) list.getItemAtPosition(i)).get("name"));
        return l;
    }

    /**
     * Waits until the list has a child for the row, since only laid-out rows can be tapped, then
     * waits for the detail screen to show the expected status label.
     */
    private void openOrder(int row, String status) {
        ListView list = (ListView) host.find("swipe_target");
        await(host, () -> list.getChildCount() > row);
        tap(host, list.getChildAt(row), () -> host.current() instanceof OrderDetailActivity
                && status.equals(((TextView) host.current().findViewById(R.id.order_status)).getText().toString()));
    }

    /**
     * Works like MeTabTest's click: the detail activity is captured first, and its recorded intent
     * is returned, or null.
     */
    private Intent click(String id) {
        Activity detail = host.current();
        host.find(id).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    private static String book(String userId, String bookId) {
        // Books with fixed contact and purpose values, blocks for the first response and returns
        // its room order id, which the verification url below must contain.
        return new RoomBookInfoModel().post(userId, bookId, "张三", "13800000001", "排练", "", "").blockingFirst().getData().getCmsRoomOrderId();
    }

    @Test
    public void unpaidOrderGoesToPaymentWhichAnswersUnpaid() {
        Host.login("13800000001", "123456");
        openList(0, "黄梅戏专场演出");
        openOrder(0, "去付款");
        assertEquals("订  单  号:   A0001", host.text("orderNumber"));
        assertEquals("取消订单", host.text("order_cancle"));
        assertEquals("支付宝", host.text("pay_type"));
        // An unpaid order shows no validate-code block.
        assertEquals(View.GONE, host.current().findViewById(R.id.ValidateCode_ll).getVisibility());
        ListView rows = (ListView) host.find("listview");
        // Seats sit in row 2 of the detail list and the total in the last row.
        NameValuePair seats = (NameValuePair) rows.getItemAtPosition(2), total = (NameValuePair) rows.getItemAtPosition(rows.getCount() - 1);
        assertEquals("3排5座  3排6座  ", seats.getValue());
        assertEquals("100.0", total.getValue());

        tap(host, "order_status", () -> host.current() instanceof PayActivity);
        assertEquals("订单号: eo1", host.text("order_tv"));
        // Paying here ends with a state text that still reports the trade as waiting for payment,
        // and the order stays in the unpaid list.
        tap(host, "pay_btn", () -> host.text("state_tv").contains("tradeStatus=WAIT_BUYER_PAY"));
        back(host, MyOrderListActivity.class);
        assertEquals(Arrays.asList("黄梅戏专场演出"), names());
    }

    @Test
    public void cancelledOrderLeavesItsStateForHistory() {
        Host.login("13800000001", "123456");
        openList(0, "黄梅戏专场演出");
        openOrder(0, "去付款");
        // The cancel button opens a confirm dialog, seen as a second window; confirming returns to
        // the list, which is now empty.
        tap(host, "order_cancle", () -> host.windows().size() > 1);
        tap(host, "dialog_positive", () -> host.current() instanceof MyOrderListActivity && host.current().findViewById(R.id.empty_view).isShown());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        ((TabLayout) host.find("tabs")).getTabAt(3).select();
        // The history tab then lists the cancelled order before an already checked one, and
        // neither shows a cancel button.
        await(host, () -> names().equals(Arrays.asList("黄梅戏专场演出", "徽派建筑摄影展")));
        openOrder(0, "已取消");
        assertEquals(View.GONE, host.current().findViewById(R.id.order_cancle).getVisibility());
        back(host, MyOrderListActivity.class);
        openOrder(1, "已验票");
        assertEquals(View.GONE, host.current().findViewById(R.id.order_cancle).getVisibility());
    }

    @Test
    public void usableOrdersOpenMapHelpEventAndRoom() {
        Host.login("13800000001", "123456");
        // The extra room booking puts a room order in the usable tab after the event order.
        book("u1", "b1");
        openList(2, "非遗文化讲座", "多功能活动室");
        openOrder(0, "待使用");
        assertEquals("520117", host.text("orderValidateCode"));
        // The address opens MapActivity with the venue's address and coordinates as extras.
        Intent it = click("activityAddress");
        assertEquals(MapActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("庐阳区宿州路6号", it.getStringExtra("address"));
        assertEquals(31.88, it.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(117.28, it.getDoubleExtra("lon", 0), 1e-9);
        it = click("help_center");
        assertEquals("帮助中心", it.getStringExtra("title"));
        assertEquals("http://orders-portal.example//wechat/help.do?type=app", it.getStringExtra("url"));
        // The title opens the event detail with event id e3.
        it = click("title_ll");
        assertEquals(EventDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("e3", it.getStringExtra("id"));
        back(host, MyOrderListActivity.class);

        openOrder(1, "待使用");
        assertEquals("多功能活动室", host.text("activityName"));
        assertEquals("张三", ((NameValuePair) ((ListView) host.find("listview")).getItemAtPosition(3)).getValue());
        // The room order's title leads to RoomOrderActivity for room r1; the test waits for that
        // screen to become current, then goes back to the detail.
        host.find("title_ll").performClick();
        await(host, () -> host.current() instanceof RoomOrderActivity);
        assertEquals("r1", host.current().getIntent().getStringExtra("roomId"));
        back(host, OrderDetailActivity.class);
        // Cancelling the room order leaves only the event order in the usable tab.
        tap(host, "order_cancle", () -> host.windows().size() > 1);
        tap(host, "dialog_positive", () -> host.current() instanceof MyOrderListActivity);
        await(host, () -> names().equals(Arrays.asList("非遗文化讲座")));
    }

    @Test
    public void addressTappedBeforeTheOrderHasArrivedDoesNothing() {
        Host.login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("type", 0).putExtra("id", "eo1");
        // Only create() runs and the host never settles, so the tap comes before any answer and
        // must start no screen.
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).create().get(); // its request is under way
        detail.findViewById(R.id.address_ll).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void roomOrderOfAnUnverifiedUserLeadsToRealNameCheck() {
        // A second user with their own room booking gets a status asking for verification, and the
        // cancel button stays visible.
        Host.login("13800000002", "654321");
        String room = book("u2", "b3");
        openList(1, "书画室");
        openOrder(0, "前往认证");
        assertEquals(View.VISIBLE, host.find("order_cancle").getVisibility());
        // Tapping the status opens the real-name page, whose url carries user id u2 and the booked
        // room order id.
        Intent it = click("order_status");
        assertEquals("实名认证", it.getStringExtra("title"));
        assertEquals("http://orders-portal.example//wechatUser/auth.do?type=app&userId=u2&roomOrderId=" + room
                + "&tuserName=&tuserId=&tuserIsDisplay=0&userType=1", it.getStringExtra("url"));
    }
}
