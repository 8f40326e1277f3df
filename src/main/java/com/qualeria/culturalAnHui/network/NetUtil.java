/*
 * Reports whether the device's active network is connected over Wi-Fi, using the application
 * context.
 */
package com.qualeria.culturalAnHui.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualeria.culturalAnHui.application.MyApplication;

public class NetUtil {

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // This is false when there is no connectivity service, no active network, or a network
        // that is not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
