/*
 * Tests unpacking a source availability group, with one instance per named day holding a DaySelect
 * flag and hhmm StartTime ranges, into a Days group of seven instances ordered Monday to Sunday.
 * For each day the test expects a Name, Available, Selected, a Help text joining the ranges as
 * hh:mm &ndash; hh:mm, and TimeRange instances split into Hour and Minute parts.
 */
package com.pelronex.custom.rules.timeranges;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class UnpackAvailabilityRecordTest {

    private static void unpack(FormFixture forms) throws Exception {
        forms.rule(UnpackAvailabilityRecord::new, "SourceAvailabilityRecord", "Source[1]", "TargetAvailabilityRecord", "Days").evaluate(forms.session);
    }

    @Test
    void sevenDaysComeOutMondayFirstWithTheirRanges() throws Exception {
        // The source gives WEDNESDAY before MONDAY, so the output position must come from the day
        // name, not from the source order.
        FormFixture forms = new FormFixture().set(
                "Source[1].DayName", "WEDNESDAY", "Source[1].DaySelect", "Y",
                "Source[1].StartTime[1].StartTime", "0900", "Source[1].StartTime[1].EndTime", "1200",
                "Source[1].StartTime[2].StartTime", "1300", "Source[1].StartTime[2].EndTime", "1730",
                "Source[2].DayName", "MONDAY", "Source[2].DaySelect", "N",
                "Source[2].StartTime[1].StartTime", "0800", "Source[2].StartTime[1].EndTime", "1000");

        unpack(forms);

        String[] names = { "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY" };
        for (int day = 1; day <= 7; day++) {
            assertEquals(names[day - 1], forms.get("Days[" + day + "].Name"));
        }
        // Monday is expected to be available even though its DaySelect is N. Selected copies the
        // flag.
        assertEquals("Y", forms.get("Days[1].Available"));
        assertEquals("N", forms.get("Days[1].Selected"));
        assertEquals("08:00 &ndash; 10:00", forms.get("Days[1].Help"));
        // Tuesday has no source instance, so it is unavailable and Selected stays unset.
        assertEquals("N", forms.get("Days[2].Available"));
        assertNull(forms.get("Days[2].Selected"));
        assertEquals("Y", forms.get("Days[3].Selected"));
        // The ranges are joined in source order, separated by a comma and a space.
        assertEquals("09:00 &ndash; 12:00, 13:00 &ndash; 17:30", forms.get("Days[3].Help"));
        assertEquals("13", forms.get("Days[3].TimeRange[2].StartTime[1].Hour"));
        assertEquals("30", forms.get("Days[3].TimeRange[2].EndTime[1].Minute"));
        // Two source ranges give two TimeRange instances, and no third is written.
        assertNull(forms.get("Days[3].TimeRange[3].StartTime[1].Hour"));
    }

    @Test
    void anUnknownDayIsSkippedAndABlankSelectLeavesTheDayUnavailable() throws Exception {
        // "Friday" in mixed case is expected not to match, so Days[5] stays unavailable. Monday's
        // only range has a blank start time.
        FormFixture forms = new FormFixture().set(
                "Source[1].DayName", "Friday", "Source[1].DaySelect", "Y",
                "Source[1].StartTime[1].StartTime", "0900", "Source[1].StartTime[1].EndTime", "1200",
                "Source[2].DayName", "TUESDAY", "Source[2].DaySelect", "",
                "Source[2].StartTime[1].StartTime", "0900", "Source[2].StartTime[1].EndTime", "1200",
                "Source[3].DayName", "THURSDAY", "Source[3].DaySelect", "Y",
                "Source[3].StartTime[1].StartTime", "1000", "Source[3].StartTime[1].EndTime", "1100",
                "Source[4].DayName", "MONDAY", "Source[4].DaySelect", "Y",
                "Source[4].StartTime[1].StartTime", "", "Source[4].StartTime[1].EndTime", "1200");

        unpack(forms);

        // Monday selects Y, yet it is expected to be unavailable because its one range lacks a
        // start time.
        assertEquals("N", forms.get("Days[1].Available"));
        assertEquals("N", forms.get("Days[5].Available"));
        // A blank DaySelect leaves Tuesday unavailable, and no TimeRange is written even though
        // its range is complete.
        assertEquals("N", forms.get("Days[2].Available"));
        assertNull(forms.get("Days[2].TimeRange[1].StartTime[1].Hour"));
        // Thursday, which is valid and selected, still unpacks normally next to the skipped
        // entries.
        assertEquals("10:00 &ndash; 11:00", forms.get("Days[4].Help"));
    }
}
