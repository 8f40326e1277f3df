// Stand-in for ShareSDK's OnekeyShare: shares to the chosen platform and reports the outcome to the callback on the main
// thread: done, an error when the image file is missing, cancelled when no platform is chosen.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * No share panel appears, unlike OnekeyShare: with no platform set the callback gets onCancel,
     * a missing image file gives onError, and anything else gives onComplete with the params, all
     * posted to the main thread.
     */
    public void show(Context context) {
        final Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        final String imagePath = (String) params.get("imagePath");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (target == null) callback.onCancel(null, Platform.ACTION_SHARE);
                else if (imagePath != null && !new File(imagePath).exists()) {
                    callback.onError(target, Platform.ACTION_SHARE, new FileNotFoundException(imagePath));
                } else callback.onComplete(target, Platform.ACTION_SHARE, params);
            }
        });
    }
}
