/*
 * Drives the app's activities under Robolectric as a device would: a stack of activity controllers
 * models the back stack, launch pushes a screen and stops the one below, and follow, run on every
 * step of settle, starts the app's own queued intents and tears down finishing activities,
 * resuming the one that surfaces. Input methods build touch and key events and send them through a
 * window's root view, while windows and find look up views across the activity window and the
 * dialogs shown over it. act parses one text command, performs it and then settles. show prints
 * the visible texts and writes a composited PNG screenshot.
 */
package com.qualeria.culturalAnHui;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.idst.nls.NlsClient;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.application.StaticBean;
import com.qualeria.culturalAnHui.mvc.model.Account.LoginPswModel;
import com.qualeria.culturalAnHui.mvc.view.Main.FirstPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android does it on a phone: runs the activities the app starts, idles the main
 * looper while the network answers, and acts as the user (tap, tap a row, type, back), printing what
 * each screen shows and saving its screenshot.
 */
public class Host {
    /**
     * Controllers from bottom to top; the last one is on screen, and current, windows and find all
     * read from it.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Counts screenshots so that file names are numbered in order: 01, 02 and so on.
     */
    private int shots;
    /**
     * The last toast already printed, kept so that each toast is printed only once.
     */
    private Toast toast;

    /** A new process of the app: what an earlier run in this JVM left in the shared state (a request to open the Me tab) is gone. */
    public Host() {
        MyApplication.staticBean = new StaticBean();
    }

    /** Starts the backend stand-in and points the app's setting at it. */
    public static String backend() {
        String url = backend.BackendServer.start();
        System.setProperty("culturalAnHui.backend", url);
        return url;
    }

    /** Logged in as the user of that mobile number and password, as the login screen stores it. */
    public static void login(String phone, String password) {
        // Posts the login request synchronously and stores the first user in the answer's data
        // list as the logged-in user.
        MyApplication.putPref(new LoginPswModel().post(phone, password).blockingFirst().getData().get(0));
    }

    public Activity current() {
        // Null on an empty stack, which show reports as a closed app; windows and find dereference
        // it without a check.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Activity launch(Intent intent) {
        Class<? extends Activity> cls;
        try {
            // The intent must name an explicit component, and the class is loaded by name so that
            // intents the app itself started can be replayed here.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Pauses the top before the new screen is created, then stops it only if the new one is up
        // and not already finishing; if the new one finishes in its own setup, the one below stays
        // merely paused until follow pops the finished one.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        if (stack.size() > 1 && !c.get().isFinishing()) stack.get(stack.size() - 2).stop();
        return c.get();
    }

    /** Idles up to the given time, drawing frames and following the activities started and finished meanwhile. */
    public void settle(long millis) {
        // Advances in 50 ms slices. For example, settle(1500) runs 30 slices, and each one moves
        // the main looper's clock, draws every window once, sleeps 5 ms of real time so other
        // threads can answer, and then follows new or finished activities.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!stack.isEmpty()) {
                for (View w : windows()) {
                    // Windows not yet laid out have zero width and are skipped, since a bitmap
                    // cannot be zero wide.
                    if (w.getWidth() > 0) w.draw(frame(w));
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends settling early, before that slice's follow.
                return;
            }
            follow();
        }
    }

    /**
     * A single bitmap-backed canvas reused across frames; it is replaced by one of the window's
     * size when either side is too small.
     */
    private Canvas canvas;

    private Canvas frame(View w) {
        if (canvas == null || canvas.getWidth() < w.getWidth() || canvas.getHeight() < w.getHeight()) {
            canvas = new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888));
        }
        return canvas;
    }

    /** A finger's tap on the middle of the view, through its window as the screen sends it (scrolled into sight first). */
    public void tap(View v) {
        // Asks the scroll parents to bring the whole view into sight, so the window coordinates
        // computed below land on the view itself.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates: a 200x80 view at (40, 300) is hit at (140, 340).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and are 50 ms apart, well below the long-press timeout,
        // so the pair counts as a click.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's drag from the middle of the view by dy pixels (down when positive), through its window. */
    public void pull(View v, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of a fifth of the distance each. For dy = 300 the finger is at +60, +120, and
        // so on up to +300, 20 ms apart, and it lifts at +300 at 120 ms.
        for (int i = 1; i <= 5; i++) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Drains every intent started since the last step. Only intents with an explicit component
        // in the app's package are launched; implicit ones, which have no component, and other
        // packages' ones are only printed.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(next);
            } else {
                System.out.println("[host] opens outside the app: " + next);
            }
        }
        // Finishing activities below the top are destroyed without a pause or stop, since launch
        // already stopped them when a screen covered them.
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) stack.remove(i).destroy();
        }
        // Then the top is popped while it is finishing, and each time the one under it is
        // restarted and resumed; several screens can unwind in one step, and an empty stack means
        // the app has closed.
        while (!stack.isEmpty() && current().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** The current activity's window, then the dialogs and popups shown over it, bottom to top. */
    public List<View> windows() {
        // The activity's decor view is the base, and later entries in the window manager's list
        // are the windows added after it, taken to lie over it; this requires a current activity.
        View base = current().getWindow().getDecorView();
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> shown = new ArrayList<>();
        shown.add(base);
        // Windows that are not shown are left out, so back, find and show act only on what the
        // user would see.
        for (View w : all.subList(all.indexOf(base) + 1, all.size())) {
            if (w.isShown()) shown.add(w);
        }
        return shown;
    }

    /** The view of that id (the app's, else Android's), top window first: one on the screen, else one scrolled out of it, else an invisible one. */
    public View find(String idName) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int id = res.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        // Ids the app does not define fall back to the platform's own ids, such as list.
        if (id == 0) id = res.getIdentifier(idName, "id", "android");
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        // Collects from the top window down, so a dialog's view comes before a view with the same
        // id in the activity below.
        for (int i = windows.size() - 1; i >= 0; i--) views(windows.get(i), id, found);
        for (View v : found) {
            // getGlobalVisibleRect is false when no part of the view lies inside its window's
            // visible area.
            if (v.isShown() && v.getGlobalVisibleRect(new Rect())) return v;
        }
        for (View v : found) {
            if (v.isShown()) return v;
        }
        if (!found.isEmpty()) return found.get(0); // laid out but invisible, as a spinner under its label
        throw new IllegalArgumentException("no view " + idName + " shown on " + current());
    }

    /** The text of the view of that id, found as {@link #find} finds it. */
    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    private static void views(View v, int id, List<View> out) {
        // GONE subtrees are skipped whole and never found; INVISIBLE views are still collected,
        // which feeds the last fallback in find.
        if (v.getVisibility() == View.GONE) return;
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
    }

    /**
     * One action: tap:ID, row:ID:N (a list's row, a pager's page, a tab, a spinner's item, a map's marker), type:ID:TEXT,
     * pull:ID:DY, back, wait:MS, shot, clip:TEXT (put on the clipboard), say:WORDS (for voice search) or relaunch.
     */
    public void act(String action) {
        // Splits into at most three parts so the last argument may contain colons:
        // type:phone_et:a:b types "a:b". rest keeps everything after the verb, so clip:x:y copies
        // "x:y".
        String[] a = action.trim().split(":", 3);
        String rest = action.trim().substring(a[0].length()).replaceFirst("^:", "");
        System.out.println("[host] " + action.trim());
        switch (a[0]) {
            case "tap":
                tap(find(a[1]));
                break;
            case "row":
                View list = find(a[1]);
                int n = Integer.parseInt(a[2]);
                // A spinner is selected directly rather than tapped, since its items live in a
                // popup.
                if (list instanceof Spinner) {
                    ((Spinner) list).setSelection(n);
                } else if (list instanceof AdapterView) {
                    AdapterView<?> av = (AdapterView<?>) list;
                    // A row outside the visible range is scrolled to and laid out first; the tap
                    // then hits child n minus the first visible position, so row 12 with rows 10
                    // to 15 on screen is child 2.
                    if (n < av.getFirstVisiblePosition() || n > av.getLastVisiblePosition()) {
                        av.setSelection(n);
                        settle(100);
                    }
                    tap(av.getChildAt(n - av.getFirstVisiblePosition()));
                } else if (list instanceof ViewPager) {
                    ((ViewPager) list).setCurrentItem(n, false);
                    // The page is switched without animation, and the pager is then tapped in its
                    // middle, where the current page lies.
                    settle(100);
                    tap(list);
                } else if (list instanceof TabLayout) {
                    // The tab layout's first child is the strip of tab views, so its n-th child is
                    // the n-th tab.
                    tap(((ViewGroup) ((TabLayout) list).getChildAt(0)).getChildAt(n));
                } else if (list instanceof MapView) {
                    // The map's n-th child is taken as a marker view that carries its Marker as
                    // tag; the camera is moved to that marker so its view is inside the map before
                    // the tap.
                    View marker = ((MapView) list).getChildAt(n);
                    ((MapView) list).getMap().moveCamera(CameraUpdateFactory.changeLatLng(((Marker) marker.getTag()).getPosition())); // panned into sight
                    settle(100);
                    tap(marker);
                } else {
                    // Any other kind of view is cast to a RecyclerView, and
                    // findViewHolderForAdapterPosition gives null when position n is not laid out.
                    tap(((android.support.v7.widget.RecyclerView) list).findViewHolderForAdapterPosition(n).itemView);
                }
                break;
            case "type":
                ((TextView) find(a[1])).setText(a[2]);
                break;
            case "back":
                // Back goes to the topmost shown window, so an open dialog or popup receives it
                // before the activity does.
                View top = windows().get(windows().size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "pull":
                pull(find(a[1]), Float.parseFloat(a[2]));
                break;
            case "wait":
                // wait only settles for the given time, returning before the shared 1.5 s settle
                // below.
                settle(Long.parseLong(a[1]));
                return;
            case "shot":
                show();
                return;
            case "clip":
                ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, rest));
                return;
            case "say":
                NlsClient.hear(rest);
                return;
            case "relaunch":
                // Destroys every activity from the top down, pausing and stopping only the top one
                // because launch left the ones below stopped, then starts the first screen afresh
                // and gives its start flow 8 s.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (i == stack.size() - 1) stack.get(i).pause().stop();
                    stack.get(i).destroy();
                }
                stack.clear();
                launch(new Intent(RuntimeEnvironment.getApplication(), FirstPageActivity.class));
                settle(8000);
                return;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        // Every other action is followed by 1.5 s of settling, so that answers and new screens
        // arrive before the next check.
        settle(1500);
    }

    /** Prints the showing screen's activity and visible texts, window by window, and saves its screenshot. */
    public void show() {
        if (current() == null) {
            System.out.println("[screen] none: the app is closed");
            return;
        }
        String name = current().getClass().getSimpleName();
        System.out.println("[screen] " + name);
        // Compares by identity with the last toast printed, so that one toast is printed once
        // across several calls to show.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        List<View> windows = windows();
        View base = windows.get(0);
        // At least 1x1, so a window that is not laid out still gives a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View w : windows) {
            List<String> texts = new ArrayList<>();
            texts(w, texts);
            System.out.println((w == base ? "  " : "  [over it] ") + String.join(" | ", texts));
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // save and restore keep each window's translation to that window alone.
            canvas.save();
            if (w != base) {
                // A dimming window first paints black over everything drawn so far, with alpha
                // dimAmount times 255: 0.6 gives 153.
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                // Overlays are placed by their gravity. Left gravity uses lp.x and any other
                // horizontal gravity centres; top uses lp.y, bottom sits on the base's bottom, and
                // anything else centres, so a 600-high dialog over a 1920-high screen starts at
                // 660.
                canvas.translate((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? lp.x : (base.getWidth() - w.getWidth()) / 2f,
                        vertical == Gravity.TOP ? lp.y : vertical == Gravity.BOTTOM ? base.getHeight() - w.getHeight() : (base.getHeight() - w.getHeight()) / 2f);
            }
            w.draw(canvas);
            canvas.restore();
        }
        // The folder comes from the screenshots property, else target/screenshots, and names such
        // as 03-EventDetailActivity.png follow the show count.
        File dir = new File(System.getProperty("screenshots", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  saved " + file);
        } catch (Exception e) {
            System.out.println("  no screenshot: " + e);
        }
    }

    private static void texts(View v, List<String> out) {
        // Only views that are shown and partly visible contribute, a hidden parent cuts off its
        // whole subtree, and texts come in tree order.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
