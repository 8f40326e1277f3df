/*
 * Drives the search screens through Host, which launches activities, finds views by id name, and
 * performs action strings such as "type:search_et:words", "tap:id", "row:list:index" and "back";
 * settle gives pending work time to run. The tests follow a user from the home toolbar, or from a
 * direct launch, into SearchActivity, then through hot words, suggestions, history and voice
 * input, on to SearchEventActivity or SearchSpaceActivity, and from there to a detail screen.
 * setUp grants RECORD_AUDIO for the voice path. The first test stores u1 as the signed-in user,
 * while the venue test runs without one.
 */
package com.qualeria.culturalAnHui.search;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.idst.nls.NlsClient;
import com.google.gson.Gson;
import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.entity.SpaceListBean;
import com.qualeria.culturalAnHui.entity.UserBean;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchEventActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchSpaceActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.SpaceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen: type, hot words, history, suggestions, voice, submitting, and the two result lists. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Holds the screen the test is on, read through current(), and every helper below goes through
     * it.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.backend();
        // Grants RECORD_AUDIO on the Robolectric application so that the voice path runs with the
        // permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Reads an adapter's rows as text. Event rows give the activity name and venue rows the venue
     * name; any other row, such as a hot word, suggestion or history entry, is rendered with
     * getView and its tv TextView is read.
     */
    private static List<String> rows(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            texts.add(o instanceof EventListBean.DataInfo ? ((EventListBean.DataInfo) o).getActivityName()
                    : o instanceof SpaceListBean.DataInfo ? ((SpaceListBean.DataInfo) o).getVenueName()
                    : ((TextView) a.getView(i, null, list).findViewById(com.qualeria.culturalAnHui.R.id.tv)).getText().toString());
        }
        return texts;
    }

    /**
     * Looks up the list by its id name through Host.
     */
    private List<String> rows(String id) {
        return rows((AdapterView<?>) host.find(id));
    }

    /**
     * Types into the search box and then taps the search text, the way a user submits a search.
     */
    private void search(String words) {
        host.act("type:search_et:" + words);
        host.act("tap:search_tv");
    }

    /**
     * Sends one touch at the view's centre, with down time and event time both set to now. The mic
     * reacts to DOWN and UP separately, so each is sent by its own call.
     */
    private void press(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /**
     * Depth-first search for the first ListView in a view tree, returning null when there is none;
     * used to reach the list inside a popup window.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void eventsFromHomeWithHistorySuggestionsAndResults() {
        // With u1 stored, searches go into history; the venue test, which has no user, still sees
        // no history after a search.
        MyApplication.putPref(new Gson().fromJson("{\"userId\":\"u1\"}", UserBean.userinfo.class));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Gives the home screen 1500 ms to load before the toolbar tap.
        host.settle(1500);
        host.act("tap:toolbar_commit_rv");
        assertTrue(host.current() instanceof SearchActivity);
        assertEquals("活动", host.text("select_tv"));
        assertEquals(Arrays.asList("黄梅戏", "书画", "讲座"), rows("gv1"));
        // History stays hidden while this user has no searches yet.
        assertFalse(host.current().findViewById(com.qualeria.culturalAnHui.R.id.history_ll).isShown());

        // Tapping a hot word fills the box and shows suggestions in pop_lv, and picking a
        // suggestion replaces the box text with it.
        host.act("row:gv1:0");
        assertEquals("黄梅戏", host.text("search_et"));
        assertEquals(Arrays.asList("黄梅戏专场演出"), rows("pop_lv"));
        host.act("row:pop_lv:0");
        assertEquals("黄梅戏专场演出", host.text("search_et"));
        // Typing a single character leaves the suggestion popup closed.
        host.act("type:search_et:黄");
        assertFalse(((SearchActivity) host.current()).selectPopwin.isShowing());

        search("黄梅戏专场演出");
        assertTrue(host.current() instanceof SearchEventActivity);
        assertEquals("文化活动", host.text("toolbar_title_tv"));
        assertEquals(Arrays.asList("黄梅戏专场演出"), rows("swipe_target"));
        host.act("row:swipe_target:0");
        assertTrue(host.current() instanceof EventDetailActivity);
        assertEquals("黄梅戏专场演出", host.text("name_tv"));
        host.act("back");
        host.act("back");

        // Repeating 书画 keeps one history entry, newest on top: 书画 and then 黄梅戏专场演出.
        search("书画");
        host.act("back");
        search("书画");
        host.act("back");
        assertEquals(Arrays.asList("书画", "黄梅戏专场演出"), rows("search_lv"));
        // Tapping a history row refills the box and stays on SearchActivity.
        host.act("row:search_lv:1");
        assertTrue(host.current() instanceof SearchActivity);
        assertEquals("黄梅戏专场演出", host.text("search_et"));

        // An empty search returns all six events.
        search("");
        assertEquals(6, rows("swipe_target").size());
        host.act("back");
        // A search with no results stays on SearchActivity and shows a toast, yet the word still
        // goes to the top of the history.
        search("不存在");
        assertTrue(host.current() instanceof SearchActivity);
        assertEquals("没有相关活动，试试别的关键词吧", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("不存在", "书画", "黄梅戏专场演出"), rows("search_lv"));

        // Clearing the history hides its section again.
        host.act("tap:clear_tv");
        assertFalse(host.current().findViewById(com.qualeria.culturalAnHui.R.id.history_ll).isShown());
    }

    @Test
    public void venuesByVoiceAndTypeSwitchWithoutLogin() {
        // The extra from=venue opens the screen in venue mode, with venue hot words.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", "venue"));
        host.settle(1500);
        assertEquals("场馆", host.text("select_tv"));
        assertEquals(Arrays.asList("剧院", "图书馆"), rows("gv1"));

        // After hear("图书") the recognised text lands in the box. After hear(null) the next
        // recognition ends with the toast "nothing".
        NlsClient.hear("图书");
        host.act("tap:voice_iv");
        View mic = host.find("search_iv");
        // Holding the mic shows the release hint and letting go restores the hold hint; 300 ms
        // later the recognised text is in the box.
        press(mic, MotionEvent.ACTION_DOWN);
        assertEquals("松开图标结束录音", host.text("search_tv"));
        press(mic, MotionEvent.ACTION_UP);
        assertEquals("按住图标开始说话", host.text("search_tv"));
        host.settle(300);
        assertEquals("图书", ((TextView) host.current().findViewById(com.qualeria.culturalAnHui.R.id.search_et)).getText().toString());
        NlsClient.hear(null);
        press(mic, MotionEvent.ACTION_DOWN);
        press(mic, MotionEvent.ACTION_UP);
        host.settle(300);
        assertEquals("nothing", ShadowToast.getTextOfLatestToast());
        // A back key, pressed down and then up on the mic's root view, closes the voice panel
        // without leaving the screen.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            mic.getRootView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        host.settle(300);
        assertFalse(mic.isShown());
        // Submits the recognised 图书, which matches only 图书馆.
        host.act("tap:search_tv");
        assertTrue(host.current() instanceof SearchSpaceActivity);
        assertEquals("文化场馆", host.text("toolbar_title_tv"));
        assertEquals(Arrays.asList("图书馆"), rows("swipe_target"));
        host.act("row:swipe_target:0");
        assertTrue(host.current() instanceof SpaceDetailActivity);
        assertEquals("图书馆", host.text("name_tv"));
        host.act("back");
        host.act("back");
        assertFalse(host.current().findViewById(com.qualeria.culturalAnHui.R.id.history_ll).isShown());

        search("不存在");
        assertEquals("没有相关场馆，试试别的关键词吧", ShadowToast.getTextOfLatestToast());

        // Opens the type drop-down, whose window is the newest one, listing 场馆 and then 活动.
        host.act("tap:select_rl");
        ListView dropDown = listIn(host.windows().get(host.windows().size() - 1));
        assertEquals(Arrays.asList("场馆", "活动"), Arrays.asList(dropDown.getItemAtPosition(0), dropDown.getItemAtPosition(1)));
        // Choosing 活动 switches to event mode and reloads the event hot words, so 图书馆 now finds no
        // event.
        host.tap(dropDown.getChildAt(1));
        host.settle(1500);
        assertEquals("活动", host.text("select_tv"));
        assertEquals(Arrays.asList("黄梅戏", "书画", "讲座"), rows("gv1"));
        search("图书馆");
        assertEquals("没有相关活动，试试别的关键词吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventResultsByKeyword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEventActivity.class);
        // The keyword "#" lists all six events under the given title.
        host.launch(intent.putExtra("keyword", "#").putExtra("title", "全部活动"));
        host.settle(1500);
        assertEquals("全部活动", host.text("toolbar_title_tv"));
        assertEquals(6, rows("swipe_target").size());
        // The same Intent is relaunched, so the title extra stays and only the keyword changes.
        host.launch(intent.putExtra("keyword", "不存在"));
        host.settle(1500);
        assertEquals("没有相关活动，试试别的关键词吧", ShadowToast.getTextOfLatestToast());
    }
}
