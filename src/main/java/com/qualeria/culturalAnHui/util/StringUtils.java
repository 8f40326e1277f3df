/*
 * Whitespace helpers that return an empty string for null input.
 */
package com.qualeria.culturalAnHui.util;

public class StringUtils {

    public static String replaceBlank(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    public static String getBlankFirstContent(String text) {
        // For example, "  ab cd" gives "ab".
        return text == null ? "" : text.trim().split("\\s+")[0];
    }
}
