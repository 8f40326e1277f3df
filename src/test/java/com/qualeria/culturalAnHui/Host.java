package com.qualeria.culturalAnHui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shots;

    /** Starts the backend stand-in and points the app's setting at it. */
    public static String backend() {
        String url = backend.BackendServer.start();
        System.setProperty("culturalAnHui.backend", url);
        return url;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Activity launch(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        if (stack.size() > 1 && !c.get().isFinishing()) stack.get(stack.size() - 2).stop();
        return c.get();
    }

    /** Idles up to the given time, following the activities started and finished meanwhile. */
    public void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
            follow();
        }
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(next);
            } else {
                System.out.println("[host] opens outside the app: " + next);
            }
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** The top window: the last dialog or popup shown, else the activity's. */
    public View top() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) return views.get(i);
        }
        return current().getWindow().getDecorView();
    }

    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        View v = current().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current());
        return v;
    }

    /** One action: tap:ID, row:ID:N, type:ID:TEXT, back, wait:MS or shot. */
    public void act(String action) {
        String[] a = action.trim().split(":", 3);
        System.out.println("[host] " + action.trim());
        switch (a[0]) {
            case "tap":
                find(a[1]).performClick();
                break;
            case "row":
                View list = find(a[1]);
                int n = Integer.parseInt(a[2]);
                if (list instanceof AdapterView) {
                    AdapterView<?> av = (AdapterView<?>) list;
                    av.performItemClick(av.getChildAt(n - av.getFirstVisiblePosition()), n, av.getItemIdAtPosition(n));
                } else {
                    ((android.support.v7.widget.RecyclerView) list).findViewHolderForAdapterPosition(n).itemView.performClick();
                }
                break;
            case "type":
                ((TextView) find(a[1])).setText(a[2]);
                break;
            case "back":
                current().onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(a[1]));
                return;
            case "shot":
                show();
                return;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        settle(1500);
    }

    /** Prints the showing screen's activity and visible texts, and saves its screenshot. */
    public void show() {
        View root = top();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        String name = current().getClass().getSimpleName();
        System.out.println("[screen] " + name + (root == current().getWindow().getDecorView() ? "" : " (dialog)")
                + "\n  " + String.join(" | ", texts));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  saved " + file);
        } catch (Exception e) {
            System.out.println("  no screenshot: " + e);
        }
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
