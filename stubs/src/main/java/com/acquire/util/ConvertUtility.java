package com.acquire.util;

/** Stand-in for the forms server's value conversions. */
public class ConvertUtility {

    /** "true", "y" and "yes" in any case are true. */
    public static boolean convertToBoolean(String p_value) {
        return p_value != null && (p_value.equalsIgnoreCase("true") || p_value.equalsIgnoreCase("y") || p_value.equalsIgnoreCase("yes"));
    }

    /** Null or blank text is 0. */
    public static int convertToInt(String p_value) {
        return p_value == null || p_value.trim().isEmpty() ? 0 : Integer.parseInt(p_value.trim());
    }

    /** Null or blank text is 0. */
    public static double convertToDouble(String p_value) {
        return p_value == null || p_value.trim().isEmpty() ? 0 : Double.parseDouble(p_value.trim());
    }
}
