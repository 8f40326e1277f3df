package com.qualeria.culturalAnHui.customView.webView;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 注入网页的 "injs" 对象；网页会调用哪些方法，现有代码里没有写明
 */
public class NativeJavascriptInterface {
    private Activity activity;
    private WebView webView;

    public NativeJavascriptInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
