/*
 * Shows short toasts and writes log lines at info level. makeTestToast behaves exactly like
 * makeToast.
 */
package com.qualeria.culturalAnHui.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ContentUtil {

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeTestToast(Context context, String msg) {
        makeToast(context, msg);
    }

    public static void makeLog(String tag, String msg) {
        Log.i(tag, msg);
    }
}
