package com.acquire.intelligentforms.data.util;

/** Stand-in for the forms server's data path helpers. */
public class DataUtility {

    /** Strips one trailing [n] from a path: Group[2] gives Group. */
    public static String removeEndInstance(String p_path) {
        return p_path == null ? null : p_path.replaceFirst("\\[\\d+\\]$", "");
    }
}
