/*
 * Converts whole dp values to pixels through BitmapUtils.dip2px.
 */
package com.qualeria.culturalAnHui.util;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, int dp) {
        return BitmapUtils.dip2px(context, dp);
    }
}
