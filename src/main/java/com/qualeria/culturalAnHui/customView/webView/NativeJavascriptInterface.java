/*
 * Each bridge method only forwards its argument to JumpMethod, or to MyApplication's login check,
 * inside a Runnable posted to the WebView. The work therefore runs after the script call has
 * returned, and the ids pass through unchanged.
 */
package com.qualeria.culturalAnHui.customView.webView;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.application.MyApplication;

/**
 * 注入网页的 "injs" 对象：网页经它打开应用里的活动、场馆，或去登录。
 * 网页的调用来自 WebView 自己的线程，跳转放回界面线程。
 */
public class NativeJavascriptInterface {
    /**
     * The activity is the context for every jump; the WebView serves only as the handler that
     * carries the posted work.
     */
    private Activity activity;
    private WebView webView;

    public NativeJavascriptInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Only methods with this annotation are visible to page scripts.
     */
    @JavascriptInterface
    public void jumpEventDetail(final String activityId) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                JumpMethod.jumpEventDetail(activity, activityId);
            }
        });
    }

    @JavascriptInterface
    public void jumpSpaceDetail(final String venueId) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                JumpMethod.jumpSpaceDetail(activity, venueId);
            }
        });
    }

    @JavascriptInterface
    public void login() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.isloginAndToLogin(activity);
            }
        });
    }
}
