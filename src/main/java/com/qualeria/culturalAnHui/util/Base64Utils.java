/*
 * Converts text to and from Base64 over UTF-8. Encoding emits a single line with no line breaks,
 * and decoding uses the default flags.
 */
package com.qualeria.culturalAnHui.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {

    public static String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeString(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
