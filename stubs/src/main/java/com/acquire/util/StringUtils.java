package com.acquire.util;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the forms server's string helpers. */
public class StringUtils {

    /** The parts of the text between delimiters; empty for null or empty text. */
    public static List<String> splitList(String p_text, String p_delimiter, boolean p_trim) {
        List<String> parts = new ArrayList<String>();
        if (p_text != null && !p_text.isEmpty()) {
            for (String part : p_text.split(java.util.regex.Pattern.quote(p_delimiter), -1)) {
                parts.add(p_trim ? part.trim() : part);
            }
        }
        return parts;
    }

    public static String defaultString(String p_text, String p_default) {
        return p_text == null ? p_default : p_text;
    }
}
