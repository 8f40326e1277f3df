/*
 * Tests behaviour every BaseMvcActivity gets, through a minimal subclass with no layout, header,
 * loading view or receiver. It covers the clipboard check that runs when a screen resumes, and the
 * dropping of network subscriptions when the screen is destroyed.
 */
package com.qualeria.culturalAnHui.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.qualeria.culturalAnHui.util.Base64Utils;
import com.qualeria.culturalAnHui.util.ClipBoardUtils;

import io.reactivex.processors.PublishProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareCodeTest {

    /**
     * Every hook is empty and the layout id is 0, so only the base class's own lifecycle work
     * runs.
     */
    public static class Screen extends BaseMvcActivity {
        @Override protected boolean isUseDefaultHeader() { return false; }
        @Override protected boolean isUseDefaultLoading() { return false; }
        @Override protected boolean isUseDefaultBroadCastReceiver() { return false; }
        @Override protected void setupViews(Bundle savedInstanceState) { }
        @Override protected void initialized() { }
        @Override protected int getLayoutId() { return 0; }
        @Override protected void setListeners() { }
        @Override public void loadDataSuccess(Object data, String TAG) { }
    }

    /**
     * Puts plain text with no label on the system clipboard, as a user's copy would.
     */
    private static void copy(String text) {
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    private static void resumeScreen() {
        // setup runs the screen from create through resume, and idling the main looper lets work
        // posted during resume run before the assertions.
        Robolectric.buildActivity(Screen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otherTextIsClearedWithoutOffer() {
        // Even text in the ##…## form with an encoded payload gets no dialog when the base class
        // does not accept that payload, and the clipboard is still emptied.
        copy("##" + Base64Utils.encodeString("ahwhy:short") + "##");
        resumeScreen();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", ClipBoardUtils.getClipContent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aClosedScreenDropsItsRequests() throws InterruptedException {
        PublishProcessor<Object> answer = PublishProcessor.create();
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        // The subscription to the given publisher may happen on another thread, so the loop below
        // polls for up to about one second.
        screen.get().requestNetWorkData(answer, "answer");
        for (int i = 0; i < 100 && !answer.hasSubscribers(); i++) Thread.sleep(10);
        assertTrue(answer.hasSubscribers());
        // Pausing, stopping and destroying the screen must cancel its subscription, which the
        // publisher shows as having no subscribers.
        screen.pause().stop().destroy();
        assertFalse(answer.hasSubscribers());
    }
}
