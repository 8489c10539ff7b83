/*
 * Checks the text of an effective session inactivity timeout, of durations spelled unit by unit,
 * and of a month's last day as day/month/year.
 */
package com.fendenor.connect.custom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimeTextTest {

    @Test
    void theEffectiveSessionTimeoutIsTheTimeoutLessTheMargin() throws Exception {
        // The expected text is 1770 seconds, which is 1800 less the third argument of 30.
        assertEquals("29 minutes 30 seconds", SessionTimeoutUtils.getFormattedEffectiveSessionInactivityTimeoutStr(1800L, 60L, 30L));
    }

    @Test
    void aCombinationLeavingTooLittleInactivityIsRefused() {
        Exception refused = assertThrows(Exception.class,
                () -> SessionTimeoutUtils.getFormattedEffectiveSessionInactivityTimeoutStr(40L, 10L, 20L));
        assertTrue(refused.getMessage().startsWith("Invalid parameter value combination"), refused.getMessage());
    }

    @Test
    void durationsShowEveryUnitBetweenTheLargestAndSmallest() {
        // 86401000 ms is one day and one second; the zero hours and minutes between are still
        // written.
        assertEquals("1 day 0 hours 0 minutes 1 second", TimeUtils.formatDurationMillisValue(86401000L));
        // A zero duration gives an empty string.
        assertEquals("", TimeUtils.formatDurationMillisValue(0L));
    }

    @Test
    void theLastDayOfAMonthKnowsLeapYears() {
        // Day and month carry no leading zeros.
        assertEquals("30/4/2025", TimeUtils.getLastDayOfMonth(4, 2025));
        assertEquals("29/2/2024", TimeUtils.getLastDayOfMonth(2, 2024));
    }
}
