package com.fendenor.connect.custom.utils;

import java.util.Calendar;

/**
 * Static helpers that turn millisecond or second durations into readable text, and build the last
 * date of a given month.
 */
public class TimeUtils {
    private static final long MILLIS_PER_SECOND = 1000l;
    private static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    private static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * The elapsed time is measured from the current clock, so a start time later than now gives a
     * negative difference, and since every unit is only shown when greater than zero, the result
     * is an empty string.
     */
    public static String formatDurationMillisSince(long p_startTimeMillis) {
        long timeMillisDiff = System.currentTimeMillis() - p_startTimeMillis;
        return formatDurationMillisValue(timeMillisDiff);
    }

    public static String formatDurationSecondsValue(long p_durationSeconds) {
        long duration = p_durationSeconds * MILLIS_PER_SECOND;
        return formatDurationMillisValue(duration);
    }

    /**
     * Zero or negative input yields an empty string. For example, 86,403,000 ms splits into 1 day
     * and 3 seconds, and the gap rules below turn that into "1 day 0 hours 0 minutes 3 seconds".
     */
    public static String formatDurationMillisValue(long p_durationMillis) {
        long duration = p_durationMillis;

        // Dividing by each unit from largest to smallest and keeping the remainder means every
        // later unit sees only what the larger units left over.
        long days = duration / MILLIS_PER_DAY;
        duration = duration % MILLIS_PER_DAY;

        long hours = duration / MILLIS_PER_HOUR;
        duration = duration % MILLIS_PER_HOUR;

        long minutes = duration / MILLIS_PER_MINUTE;
        duration = duration % MILLIS_PER_MINUTE;

        long seconds = duration / MILLIS_PER_SECOND;
        duration = duration % MILLIS_PER_SECOND;

        long milliSeconds = duration;

        boolean showDays = (days > 0);
        boolean showHours = (hours > 0);
        boolean showMinutes = (minutes > 0);
        boolean showSeconds = (seconds > 0);
        boolean showMilliSeconds = (milliSeconds > 0);

        // show zero hours / minutes when larger and smaller units are both present, so no unit is skipped
        showHours = showHours || (showDays && (showMinutes || showSeconds || showMilliSeconds)); 
        // This must run after the hours flag is widened, so a zero minute is still filled in
        // between days and seconds.
        showMinutes = showMinutes || (showHours && (showSeconds || showMilliSeconds)); 

        StringBuffer result = new StringBuffer();
        if (showDays)
            appendValueLabelPair(days, "day", result);
        if (showHours)
            appendValueLabelPair(hours, "hour", result);
        if (showMinutes)
            appendValueLabelPair(minutes, "minute", result);
        if (showSeconds)
            appendValueLabelPair(seconds, "second", result);
        if (showMilliSeconds)
            appendValueLabelPair(milliSeconds, "millisecond", result);

        return result.toString();
    }

    /**
     * A space is only added when text is already present, so the result never starts with a space.
     */
    private static void appendValueLabelPair(long p_value, String p_label, StringBuffer p_buffer) {
        // add space
        if (p_buffer.length() > 0) p_buffer.append(" "); 

        // figure value / label
        String labelPluralized = (Math.abs(p_value) == 1) ? p_label : p_label + "s";
        String value = Long.toString(p_value);

        // append
        p_buffer.append(value);
        p_buffer.append(' ');
        p_buffer.append(labelPluralized);
    }
    
    /**
     * The month is 1-based and goes back into the text unchanged, so February 2024 gives
     * "29/2/2024".
     */
    public static String getLastDayOfMonth(int monthNumber, int year){
    	Calendar cal = Calendar.getInstance();
    	// start from the first day so a shorter target month does not roll over into the next one
    	cal.set(Calendar.DAY_OF_MONTH, 1);
    	cal.set(Calendar.YEAR, year);
    	// Calendar months are zero-based, hence the minus one.
    	cal.set(Calendar.MONTH, monthNumber - 1);
    	// The actual maximum follows the chosen year, so leap-year Februaries return 29.
    	int day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);  
    	return day + "/" + monthNumber  + "/" + year;
    }
}
