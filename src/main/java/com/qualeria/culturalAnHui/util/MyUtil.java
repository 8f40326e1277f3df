/*
 * Helpers that check text and style TextViews.
 */
package com.qualeria.culturalAnHui.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtil {

    /**
     * 有内容时返回true(null、空白和"null"算没有内容)
     */
    public static boolean isNotEmpty(String text) {
        // For example, "  null " and "   " both count as empty.
        return text != null && text.trim().length() > 0 && !"null".equals(text.trim());
    }

    /**
     * 文字中的数字用color着色,左右图标缩放为drawableW x drawableH
     */
    public static void checkTextColor(TextView tv, String text, int color, int drawableW, int drawableH) {
        SpannableString span = new SpannableString(text);
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) {
            // Each run of digits gets its own span, so "3天12人" colours "3" and "12".
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
        Drawable[] ds = tv.getCompoundDrawables();
        for (Drawable d : ds) {
            if (d != null) {
                // Every non-null compound drawable is resized. setCompoundDrawables draws them at
                // these bounds rather than at their intrinsic size, which is why it is called
                // again here.
                d.setBounds(0, 0, drawableW, drawableH);
            }
        }
        tv.setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
    }
}
