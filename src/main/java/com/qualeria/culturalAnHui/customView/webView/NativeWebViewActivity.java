/*
 * Screen that shows one web page under the default header from BaseMvcActivity. setupViews reads
 * the intent, settles the title and configures the WebView and its bridge. initialized then loads
 * the url extra, so it relies on setupViews having created webView. Links in the page either stay
 * in the WebView or go to in-app navigation through WebViewUtil, and the back key walks web
 * history before leaving.
 */
package com.qualeria.culturalAnHui.customView.webView;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.AreaListBean;
import com.qualeria.culturalAnHui.mvc.view.Main.AreaListActivity;

import java.io.UnsupportedEncodingException;

/**
 * 网页: shows "url"; the title is "title", the page's own, or the one the "auth" page or the
 * "area" page ("from", with its "bean") implies.
 */
public class NativeWebViewActivity extends BaseMvcActivity {
    /**
     * Set only in the area case; the switch button needs it later.
     */
    private WebView webView;
    private String title;
    private AreaListBean.DataInfo area;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_webview;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Precedence: an auth extra replaces the title extra, and the area case replaces both.
        title = intent.getStringExtra("title");
        if ("auth".equals(intent.getStringExtra("auth"))) {
            title = "实名认证";
        } else if ("authTeamUser".equals(intent.getStringExtra("auth"))) {
            title = "资质认证";
        }
        if ("area".equals(intent.getStringExtra("from"))) {
            area = (AreaListBean.DataInfo) intent.getSerializableExtra("bean");
            title = area.getPlaceName();
            // Only the area case shows the commit button, relabelled as a switch control.
            commitRv.setVisibility(View.VISIBLE);
            commitTv.setVisibility(View.VISIBLE);
            commitTv.setText("切换");
        }
        titleTv.setText(title);
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Appends an app marker and the app version to the default user agent, so pages can
        // recognise this client.
        settings.setUserAgentString(settings.getUserAgentString() + ";  Shanghai/wenhuayun/" + MyApplication.getVersion() + " platform/android/");
        // Registered before the page loads, so the page's scripts can reach the bridge as injs.
        webView.addJavascriptInterface(new NativeJavascriptInterface(this, webView), "injs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Non-http links are consumed here and handled inside the app. http(s) links,
                    // and links that raise an encoding error, fall to the default handling, which
                    // lets the WebView load them.
                    if (WebViewUtil.getUrltoDo(NativeWebViewActivity.this, url)) {
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when the intent, auth and area extras gave
                // none.
                if (title == null) {
                    titleTv.setText(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initialized() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Switching reopens the area list for this place's parent and closes this page.
                Intent intent = new Intent(NativeWebViewActivity.this, AreaListActivity.class);
                intent.putExtra("id", area.getPlaceParentId());
                startActivityHasAnim2(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while there is one, and only then leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
    }
}
