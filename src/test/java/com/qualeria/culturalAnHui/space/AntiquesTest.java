/*
 * Drives a venue's antique list and detail screens through Robolectric: it filters the collection
 * grid by type and by period, opens a piece with an audio guide and checks play, pause and
 * progress, then opens a piece with a video and leaves its full-screen player with back. The two
 * media URLs are registered with the shadow media player before launch so that the screens can
 * prepare them. Each check of the grid waits through `grid`, which compares the visible texts in
 * order.
 */
package com.qualeria.culturalAnHui.space;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.mvc.view.Space.AntiqueDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.AntiqueListActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AntiquesTest {

    /**
     * Waits until the visible, non-empty texts under the grid equal the given names, in the same
     * order, because `List.equals` is order-sensitive.
     */
    private static void grid(Host h, String... names) throws Exception {
        Venues.until(h, () -> Venues.texts(h.find("collect_gridview")).equals(Arrays.asList(names)));
    }

    private static int icon(Host h) {
        // Compares the drawable by the resource it was created from, so the result can be checked
        // against `R.mipmap` play and pause ids.
        return shadowOf(((ImageView) h.find("music_paly")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectionFiltersAndAntiqueWithAudioGuide() throws Exception {
        Host h = Venues.start();
        // Each URL is the `culturalAnHui.backend` property plus a path, and it must match the
        // screen's data source exactly. `MediaInfo(240000, 0)` gives a 240000 ms duration with no
        // preparation delay.
        for (String media : new String[]{"/audio/an1.mp3", "/video/an2.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("culturalAnHui.backend") + media), new ShadowMediaPlayer.MediaInfo(240000, 0));
        }
        // The title extra "博物馆" reappears later as the venue line of the detail screen.
        h.launch(new Intent(RuntimeEnvironment.getApplication(), AntiqueListActivity.class).putExtra("id", "v4").putExtra("title", "博物馆"));
        grid(h, "青铜鼎", "青瓷瓶", "白瓷碗");
        assertEquals("藏品列表", h.text("toolbar_title_tv"));

        h.act("tap:collect_type_layout");
        // Row 0 of each filter list is the show-all entry, so row 2 here is the second category.
        // The open filter label turns `google_orange`.
        assertEquals(Arrays.asList("查看全部", "青铜器", "瓷器"), Venues.texts(h.find("collection_lv")));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.google_orange), ((android.widget.TextView) h.find("collect_type")).getCurrentTextColor());
        h.act("row:collection_lv:2");
        grid(h, "青瓷瓶", "白瓷碗");
        h.act("tap:collect_time_layout");
        assertEquals(Arrays.asList("查看全部", "商", "宋", "明"), Venues.texts(h.find("collection_lv")));
        // Row 3 of the period list is its third period, which leaves one item.
        h.act("row:collection_lv:3");
        grid(h, "白瓷碗");
        h.act("tap:collect_time_layout");
        h.act("row:collection_lv:0");
        grid(h, "青铜鼎", "青瓷瓶", "白瓷碗");

        h.act("row:collect_gridview:0");
        Venues.until(h, () -> h.current() instanceof AntiqueDetailActivity && "青铜鼎".equals(h.text("name")));
        assertEquals("藏品展示", h.text("toolbar_title_tv"));
        // The label keeps its own run of spaces, so the expected text must match it character for
        // character.
        assertEquals("规        格 : 高45厘米", h.text("spec"));
        assertEquals("藏        馆 : 博物馆", h.text("venue"));
        h.act("tap:music_paly");
        assertEquals(R.mipmap.sh_icon_pause, icon(h));
        // Letting 2500 ms pass advances the shadow player, so the seek bar moves past 0 and the
        // time still reads under ten seconds ("00:0…").
        h.settle(2500);
        assertTrue(((SeekBar) h.find("music_seekbar")).getProgress() > 0);
        assertTrue(h.text("textshow").startsWith("00:0"));
        h.act("tap:music_paly");
        assertEquals(R.mipmap.sh_icon_play, icon(h));
        h.act("back");
        h.settle(500);

        h.act("row:collect_gridview:1");
        Venues.until(h, () -> h.current() instanceof AntiqueDetailActivity && "青瓷瓶".equals(h.text("name")));
        assertEquals(View.VISIBLE, h.find("videoplayer").getVisibility());
        assertEquals(View.GONE, h.current().findViewById(R.id.music).getVisibility());
        h.act("tap:start");
        // A dialog may or may not follow the start tap; when one is showing, its positive button
        // is pressed so playback can go on.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            h.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            h.settle(500);
        }
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180); // the screen's surface for the video
        h.settle(1000);
        h.tap(h.find("videoplayer"));
        h.act("tap:fullscreen");
        // A non-null second floor means the full-screen player exists.
        assertTrue(JCVideoPlayerManager.getSecondFloor() != null);
        Thread.sleep(400); // the player ignores a back pressed within 300 ms (wall clock) of going full screen
        h.act("back");
        assertTrue(h.current() instanceof AntiqueDetailActivity);
        // The first back closes only the full-screen player and stays on the detail screen. The
        // second back returns to the list.
        assertTrue(JCVideoPlayerManager.getSecondFloor() == null);
        h.act("back");
        h.settle(500);
        assertTrue(h.current() instanceof AntiqueListActivity);
    }
}
