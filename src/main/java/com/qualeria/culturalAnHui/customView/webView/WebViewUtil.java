/*
 * Static helpers for the web screens: one routes a link either to the WebView or to in-app
 * navigation, and the other wraps an HTML fragment into a full page.
 */
package com.qualeria.culturalAnHui.customView.webView;

import android.content.Context;

import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;

import java.io.UnsupportedEncodingException;

public class WebViewUtil {

    /**
     * 网页里点到的链接：http(s) 链接留给 WebView 自己打开，返回 false；
     * 其余(应用内跳转地址)交给 JumpMethod.AppUrlJumping，返回 true
     */
    public static boolean getUrltoDo(BaseMvcActivity activity, String url) throws UnsupportedEncodingException {
        // The check ignores case and also covers https, since both start with http. A null link is
        // left to the WebView.
        if (url == null || url.toLowerCase().startsWith("http")) {
            return false;
        }
        JumpMethod.AppUrlJumping(url, activity);
        return true;
    }

    /**
     * 把富文本片段包成完整网页：图片按屏宽缩放，文字自动换行
     */
    public static String initRichContent(String content, Context context) {
        // A null fragment gives an empty body. The viewport fixes the width to the device and
        // turns off zooming, and images shrink to the page width while keeping their aspect ratio.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>body{margin:8px;color:#333333;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + (content == null ? "" : content) + "</body></html>";
    }
}
