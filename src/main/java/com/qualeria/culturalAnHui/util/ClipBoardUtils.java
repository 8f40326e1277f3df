/*
 * Reads and clears the primary clipboard text.
 */
package com.qualeria.culturalAnHui.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardUtils {

    public static String getClipContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Returns an empty string when there is no clip, no item, or a first item without text.
        // Only the first item is read.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clearing means replacing the clip with an empty plain-text one.
        cm.setPrimaryClip(ClipData.newPlainText(null, ""));
    }
}
