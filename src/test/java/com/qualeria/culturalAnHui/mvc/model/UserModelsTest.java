/*
 * Exercises user-area models against the test backend: order lists by state, room booking and
 * cancelling, Alipay order info, scores with daily check-in, comments, profile edits and feedback.
 * Each test writes through one model and reads back through another. The expected lists therefore
 * depend on seeded data such as u1's orders eo1, eo2 and eo3 and the room slots b1 and b3. setUp
 * calls Host.backend() before every test, and "0" marks success.
 */
package com.qualeria.culturalAnHui.mvc.model;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.entity.OrderListHistoryBean;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.entity.ScoreBean;
import com.qualeria.culturalAnHui.mvc.model.Account.UserInfoModel;
import com.qualeria.culturalAnHui.mvc.model.Space.RoomBookInfoModel;
import com.qualeria.culturalAnHui.mvc.model.User.AddScoreCheckDayModel;
import com.qualeria.culturalAnHui.mvc.model.User.AliPayInfoModel;
import com.qualeria.culturalAnHui.mvc.model.User.CancelRoomOrderModel;
import com.qualeria.culturalAnHui.mvc.model.User.CommentEventListModel;
import com.qualeria.culturalAnHui.mvc.model.User.CommentSpaceListModel;
import com.qualeria.culturalAnHui.mvc.model.User.FeedBackModel;
import com.qualeria.culturalAnHui.mvc.model.User.FixUserInfoModel;
import com.qualeria.culturalAnHui.mvc.model.User.OrderListHistoryModel;
import com.qualeria.culturalAnHui.mvc.model.User.OrderListWaitCheckModel;
import com.qualeria.culturalAnHui.mvc.model.User.OrderListWaitPayModel;
import com.qualeria.culturalAnHui.mvc.model.User.OrderListWaitUseModel;
import com.qualeria.culturalAnHui.mvc.model.User.ReleaseCommentModel;
import com.qualeria.culturalAnHui.mvc.model.User.ScoreList30Model;
import com.qualeria.culturalAnHui.mvc.model.User.ScoreListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Flowable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Orders, payment, scores, comments and feedback requests that no existing screen makes. */
@RunWith(RobolectricTestRunner.class)
public class UserModelsTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Blocks on the given list request and returns its order ids in response order. All four order
     * lists share OrderListHistoryBean, so one helper serves them.
     */
    private static List<String> orders(Flowable<OrderListHistoryBean> list) {
        List<String> ids = new ArrayList<>();
        for (OrderListHistoryBean.DataInfo o : list.blockingFirst().getData()) ids.add(o.getOrderId());
        return ids;
    }

    /**
     * Books slot bookId for userId with fixed contact details and returns the room order id the
     * backend assigns; later list assertions expect to find that id.
     */
    private static String book(String userId, String bookId) {
        return new RoomBookInfoModel().post(userId, bookId, "张三", "13800000001", "排练", "", "").blockingFirst().getData().getCmsRoomOrderId();
    }

    @Test
    public void ordersAreListedByTheirState() {
        // u1 has only eo1 waiting for payment.
        assertEquals(Arrays.asList("eo1"), orders(new OrderListWaitPayModel().post("u1", "0", "20")));
        String room = book("u1", "b1");
        // The new room booking for b1 follows the seeded eo2 in u1's to-use list.
        assertEquals(Arrays.asList("eo2", room), orders(new OrderListWaitUseModel().post("u1", "0", "20")));
        String unchecked = book("u2", "b3");
        // u2's booking of slot b3 appears in the awaiting-check list instead.
        assertEquals(Arrays.asList(unchecked), orders(new OrderListWaitCheckModel().post("u2", "0", "20")));
        assertEquals("0", new CancelRoomOrderModel().post("u1", room).blockingFirst().getStatus());
        // After the cancel, the room order moves to history and follows the seeded eo3.
        assertEquals(Arrays.asList("eo3", room), orders(new OrderListHistoryModel().post("u1", "0", "20")));
    }

    @Test
    public void alipayAnswersUnpaid() {
        ResultBean pay = new AliPayInfoModel().post("eo1").blockingFirst();
        assertEquals("0", pay.getStatus());
        // The query reports WAIT_BUYER_PAY and leaves the order state as it was, so eo1 still
        // waits for payment. eo2, a to-use order, is refused.
        assertTrue(pay.getData(), pay.getData().contains("WAIT_BUYER_PAY"));
        assertEquals(Arrays.asList("eo1"), orders(new OrderListWaitPayModel().post("u1", "0", "20")));
        assertNotEquals("0", new AliPayInfoModel().post("eo2").blockingFirst().getStatus());
    }

    @Test
    public void scoresAddUpAndCheckInCountsOncePerDay() {
        assertEquals("0", new AddScoreCheckDayModel().post("u1").blockingFirst().getStatus());
        // A second check-in on the same day is refused.
        assertNotEquals("0", new AddScoreCheckDayModel().post("u1").blockingFirst().getStatus());
        ScoreBean month = new ScoreList30Model().post("u1", "0", "20").blockingFirst();
        // The 30-day list holds two entries, the first with a change of 5, while the full list
        // holds three; the profile total then reads 115.
        assertEquals(2, month.getData().size());
        assertEquals("5", month.getData().get(0).getIntegralChange());
        assertEquals(3, new ScoreListModel().post("u1", "0", "20").blockingFirst().getData().size());
        assertEquals("115", new UserInfoModel().post("u1").blockingFirst().getData().get(0).getUserIntegral());
    }

    @Test
    public void myCommentsListEventAndVenueComments() {
        // Type "2" with e2 and type "1" with v2 post comments that later appear in the event and
        // venue comment lists respectively.
        assertEquals("0", new ReleaseCommentModel().post("u1", "2", "e2", "好看", "", "5").blockingFirst().getStatus());
        assertEquals("0", new ReleaseCommentModel().post("u1", "1", "v2", "不错", "", "4").blockingFirst().getStatus());
        assertEquals("好看", new CommentEventListModel().post("u1", "0", "20").blockingFirst().getData().get(0).getCommentRemark());
        assertEquals("v2", new CommentSpaceListModel().post("u1", "0", "20").blockingFirst().getData().get(0).getVenueId());
    }

    @Test
    public void profileEditChangesThatUser() {
        // Reading u1 back after the edit shows the new name, so the user id is the last argument.
        assertEquals("0", new FixUserInfoModel().post("新名字", "2", "u1").blockingFirst().getStatus());
        assertEquals("新名字", new UserInfoModel().post("u1").blockingFirst().getData().get(0).getUserName());
    }

    @Test
    public void feedbackNeedsText() {
        assertEquals("0", new FeedBackModel().post("u1", "希望增加夜场", "").blockingFirst().getStatus());
        // Feedback with empty text is refused.
        assertNotEquals("0", new FeedBackModel().post("u1", "", "").blockingFirst().getStatus());
    }
}
