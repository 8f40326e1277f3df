/*
 * Robolectric test of the share panel. open() launches it with a share bean built on the backend
 * address and an added-score field. shareWith() taps one share button and waits for the success
 * toast. score() reads user u1's score straight from the backend. The test compares that score
 * before and after a share, first logged out, then with u1's info saved in preferences.
 */
package com.qualeria.culturalAnHui.video;

import android.content.Intent;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.ShareInfoBean;
import com.qualeria.culturalAnHui.mvc.model.Account.UserInfoModel;
import com.qualeria.culturalAnHui.mvc.view.Main.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing an event or venue to WeChat friends or Moments; a share earns score when logged in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Host host = new Host();

    private ShareActivity open(String backend) {
        ShareInfoBean share = new ShareInfoBean();
        share.setTitle("黄梅戏专场");
        share.setDesc("大剧院");
        share.setLink(backend + "/share/e1");
        share.setImageUri(backend + "/img/e1.png");
        share.setAddIntegral("1");
        ShareActivity a = (ShareActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("bean", share));
        host.settle(300);
        return a;
    }

    private void shareWith(String button) {
        ShadowToast.reset();
        host.act("tap:" + button);
        // Up to 50 rounds of 100 ms; the reset above makes null mean that no toast has appeared
        // yet.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) host.settle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        host.settle(500);
    }

    private static String score() {
        return new UserInfoModel().post("u1").blockingFirst().getData().get(0).getUserIntegral();
    }

    @Test
    public void shareToFriendsAndMomentsAddsScoreOnlyWhenLoggedIn() {
        String backend = Host.backend();
        // Clearing preferences logs out, so the friends share below must leave the score
        // unchanged.
        MyApplication.clearPref();
        String before = score();
        open(backend);
        shareWith("wx_hy_rv");
        assertEquals(before, score());

        // u1's own record from the backend is saved as the logged-in user.
        MyApplication.putPref(new UserInfoModel().post("u1").blockingFirst().getData().get(0));
        ShareActivity panel = open(backend);
        shareWith("wx_pyq_rv");
        // The expected rise is 10, although the bean's add-integral field holds 1.
        assertEquals(Integer.parseInt(before) + 10 + "", score());
        host.act("tap:cancel_rv");
        assertTrue(panel.isFinishing());
    }
}
