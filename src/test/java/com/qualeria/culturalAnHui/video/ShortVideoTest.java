/*
 * Robolectric tests drive the short-video feed. open() launches it with a type and an optional
 * video id, then settles. video() reads a row's bean from the feed adapter, and shown() turns a
 * failed lookup into false. Each test clears preferences first, so it starts logged out. The tests
 * cover the mobile-data prompt and tap to play and pause. They also cover likes and comments that
 * lead to login and refresh the feed afterwards, the share code read back from the clipboard, and
 * full screen driven by accelerometer events.
 */
package com.qualeria.culturalAnHui.video;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.CommentBean;
import com.qualeria.culturalAnHui.entity.ShortVideoListBean;
import com.qualeria.culturalAnHui.mvc.model.Event.CommentsModel;
import com.qualeria.culturalAnHui.mvc.model.Home.ShortVideoListModel;
import com.qualeria.culturalAnHui.mvc.model.Home.VideoLikeModel;
import com.qualeria.culturalAnHui.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.ShortVideoActivity;
import com.qualeria.culturalAnHui.util.Base64Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video feed: watching, pausing, liking, comments, sharing, full screen, closing, login refresh. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    /**
     * SV1 is the video the feed shows first; SV2 is the one that the edited share code opens.
     */
    private static final String SV1 = "sv000000000000000000000000000001", SV2 = "sv000000000000000000000000000002";
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.backend();
        // Clearing preferences starts every test logged out.
        MyApplication.clearPref();
    }

    private ShortVideoActivity open(int type, String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class);
        intent.putExtra("type", type);
        if (videoId != null) intent.putExtra("videoId", videoId);
        ShortVideoActivity a = (ShortVideoActivity) host.launch(intent);
        // 1.5 s lets the list and the mobile-data dialog appear.
        host.settle(1500);
        return a;
    }

    private boolean shown(String id) {
        try {
            // A lookup for an id that is not found throws IllegalArgumentException, which counts
            // here as not shown.
            return host.find(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static ShortVideoListBean.ShortVideo video(ShortVideoActivity feed, int i) {
        // Goes through the raw BaseQuickAdapter to reach getData(); an index beyond the list
        // throws.
        return ((ShortVideoListBean.ShortVideo) ((com.chad.library.adapter.base.BaseQuickAdapter) ((RecyclerView) feed.findViewById(R.id.recyclerview)).getAdapter()).getData().get(i));
    }

    /**
     * The first open shows three videos and the first one's texts under a mobile-data tips dialog,
     * and declining it leaves the video paused. Taps on like_view then toggle play and pause, and
     * playing hides both the pause icon and the cover. A second open does not ask again: it shows
     * a toast and leaves the dialog closed.
     */
    @Test
    public void feedAsksOnceOnMobileDataAndATapPlaysPausesAndResumes() {
        ShortVideoActivity feed = open(0, null);
        assertEquals(3, ((RecyclerView) feed.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("黄梅戏选段", host.text("title_tv"));
        assertEquals("@大剧院  庐阳区 合肥市", host.text("author_tv"));
        assertEquals("大剧院演出片段", host.text("video_info_tv"));
        assertEquals("1", host.text("like_tv"));
        assertEquals("1", host.text("comment_tv"));
        // The label must be followed by a date in yyyy-MM-dd form.
        assertTrue(host.text("video_time").matches("发布时间：\\d{4}-\\d\\d-\\d\\d"));
        assertEquals("温馨提示", host.text("dialog_title"));
        host.act("tap:dialog_negative");
        assertTrue(host.find("video_pause_iv").isShown());
        host.act("tap:like_view");
        assertEquals(View.GONE, feed.findViewById(R.id.video_pause_iv).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.cover_iv).getVisibility());
        host.act("tap:like_view");
        assertTrue(host.find("video_pause_iv").isShown());
        host.act("tap:like_view");
        assertEquals(View.GONE, feed.findViewById(R.id.video_pause_iv).getVisibility());
        host.act("tap:back_iv");
        assertTrue(feed.isFinishing());

        open(0, null);
        assertEquals("您正在使用非wifi网络,播放会耗费流量", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A like posted for u1 beforehand makes the first video show 2 likes. Logged out, liking or
     * commenting leads to the password login. A login made from the comment path returns to the
     * same feed with the sheet closed. The first video is then marked as wanted and shows the
     * filled icon. Later likes toggle both the count and the backend state. A sent comment is
     * trimmed, stored and listed first.
     */
    @Test
    public void likeAndCommentAskForLoginWhichRefreshesTheFeed() {
        new VideoLikeModel().post("u1", SV1, 26).blockingFirst();
        ShortVideoActivity feed = open(0, null);
        host.act("tap:dialog_positive");
        assertEquals(View.GONE, feed.findViewById(R.id.video_pause_iv).getVisibility());
        assertEquals("2", host.text("like_tv"));
        host.act("tap:like_ll");
        assertTrue(host.current() instanceof LoginPswActivity);
        host.act("back");
        // Reading comments needs no login: the sheet shows one comment, and the next tap on
        // comment_ll is the one that asks for login.
        host.act("tap:comment_ll");
        assertEquals("1" + feed.getString(R.string.video_comment_num), host.text("comment_num_tv"));
        assertEquals("唱得真好", host.text("content_tv"));
        host.act("tap:comment_ll");
        assertTrue(host.current() instanceof LoginPswActivity);
        host.act("type:phone_et:13800000001");
        host.act("type:psw_et:123456");
        host.act("tap:login_btn");
        assertTrue(host.current() == feed);
        assertFalse(shown("comment_num_tv"));
        assertEquals("1", video(feed, 0).getUserIsWant());
        assertEquals(R.mipmap.icon_like_s, shadowOf(((ImageView) host.find("like_iv")).getDrawable()).getCreatedFromResId());

        host.act("tap:like_ll");
        assertEquals("1", host.text("like_tv"));
        assertEquals(R.mipmap.icon_like_n, shadowOf(((ImageView) host.find("like_iv")).getDrawable()).getCreatedFromResId());
        // Each toggle is checked against the backend's record for u1 and SV1.
        assertEquals("0", new ShortVideoListModel().post("u1", SV1, 0, 1).blockingFirst().getData().get(0).getUserIsWant());
        host.act("tap:like_ll");
        assertEquals("2", host.text("like_tv"));
        assertEquals("1", new ShortVideoListModel().post("u1", SV1, 0, 1).blockingFirst().getData().get(0).getUserIsWant());

        host.act("tap:comment_ll");
        host.act("tap:comment_ll");
        // Sending with no text gives the cannot-be-empty toast.
        host.act("tap:send_tv");
        assertEquals(feed.getString(R.string.video_comment_cant_null), ShadowToast.getTextOfLatestToast());
        // Spaces at both ends are trimmed and the inner one kept, so the stored remark reads as
        // the two words with one space.
        host.act("type:comment_et:  好 看 ");
        host.act("tap:send_tv");
        // Waits up to 4 s for the empty-text toast to be replaced by the outcome toast.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast().equals(feed.getString(R.string.video_comment_cant_null)); i++) host.settle(100);
        assertEquals("发布成功！内容将在审核通过后进行展示", ShadowToast.getTextOfLatestToast());
        assertEquals("2" + feed.getString(R.string.video_comment_num), host.text("comment_num_tv"));
        // The new comment comes back first from the backend query.
        CommentBean stored = new CommentsModel().post("26", SV1, "0", "20").blockingFirst();
        assertEquals("好 看", stored.getData().get(0).getCommentRemark());
        assertEquals("好 看", ((TextView) ((RecyclerView) host.find("recyclerview")).getChildAt(0).findViewById(R.id.content_tv)).getText().toString());
        host.act("back");
        // Closing the sheet leaves the feed's comment count at 2.
        assertEquals("2", host.text("comment_tv"));
    }

    /**
     * Sharing opens a chooser whose text is the title, then ##, then a Base64 code of ahwhy: and
     * the video id. An edited code naming SV2, placed on the clipboard and followed by a resume,
     * brings a found-video dialog. Accepting it opens a new feed on that video. Type 1 with an
     * empty video id toasts the open failure and finishes.
     */
    @Test
    public void sharedCodeOpensThatVideoFirst() {
        ShortVideoActivity feed = open(0, null);
        host.act("tap:dialog_positive");
        host.tap(host.find("share_iv"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String code = send.getStringExtra(Intent.EXTRA_TEXT);
        // Splitting on ## gives the title first and the encoded id second.
        String[] parts = code.split("##");
        assertEquals("黄梅戏选段", parts[0]);
        assertEquals("ahwhy:" + SV1, Base64Utils.decodeString(parts[1]));

        // Only the encoded part is swapped, so the clipboard text keeps the shape of a real share
        // code.
        String other = code.replace(parts[1], Base64Utils.encodeString("ahwhy:" + SV2));
        ((ClipboardManager) feed.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, other));
        // The found-video dialog follows this pause and resume, so the activity is cycled after
        // the clipboard is set.
        host.stack.get(0).pause().resume();
        host.settle(300);
        assertEquals("发现视频", host.text("dialog_title"));
        host.act("tap:dialog_positive");
        ShortVideoActivity shared = (ShortVideoActivity) host.current();
        assertTrue(shared != feed);
        assertEquals("剪纸技艺", host.text("title_tv"));
        assertEquals("@剪纸工作室  瑶海区 合肥市", host.text("author_tv"));
        assertEquals(SV2, video(shared, 0).getVideoId());

        ShortVideoActivity none = open(1, "");
        assertTrue(ShadowToast.showedToast(none.getString(R.string.video_open_failed)));
        assertTrue(none.isFinishing());
    }

    /**
     * The first video's metadata is set to 640 by 360, a landscape size. A reading of -9.8 on x
     * turns to full screen: the full-screen back shows, the normal back and title hide, and the
     * list cannot scroll down. A reading of -9.8 on y restores the normal view. After +9.8 on x,
     * back_full_iv is tapped and finishes the feed.
     */
    @Test
    public void landscapeVideoTurnsWithThePhoneAndClosesFromFullScreen() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before open, so it exists when the feed looks for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShortVideoActivity feed = open(0, null);
        String url = video(feed, 0).getVideoUrl();
        // Metadata is keyed by the first video's own URL, taken from the adapter.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        host.act("tap:dialog_positive");
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());
        host.settle(300);
        assertTrue(host.find("back_full_iv").isShown());
        assertFalse(feed.findViewById(R.id.back_iv).isShown());
        assertFalse(feed.findViewById(R.id.title_tv).isShown());
        assertFalse(feed.findViewById(R.id.recyclerview).canScrollVertically(1));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, -9.8f, 0}).build());
        host.settle(300);
        assertTrue(host.find("title_tv").isShown());
        assertEquals(View.GONE, feed.findViewById(R.id.back_full_iv).getVisibility());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        host.settle(300);
        host.act("tap:back_full_iv");
        assertTrue(feed.isFinishing());
    }
}
