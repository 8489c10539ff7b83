/*
 * Tests the time range validation. It checks the Actual ranges against each other and against the
 * Default ranges, appends messages to each Actual instance's Errors group, puts an ERROR mark on
 * the offending Hour and Minute items, and writes Y or N to HasErrors. The five message texts let
 * the expected strings show which check fired and which ranges it names.
 */
package com.pelronex.custom.rules.timeranges;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class ValidateTimeRangeRuleTest {

    private static FormFixture forms() {
        return new FormFixture(
                "TIME_INVALID", "${TIME_VARIABLE} is not a time",
                "RANGE_ORDER_INVALID", "${RANGE_VARIABLE_1} is before ${RANGE_VARIABLE_2}",
                "TIME_OUT_OF_RANGE", "${RANGE_VARIABLE} is outside ${RANGES}",
                "RANGES_OVERLAP", "${RANGE_VARIABLE_1} overlaps ${RANGE_VARIABLE_2}",
                "RANGE_INVALID", "${RANGE_VARIABLE} is not a range");
    }

    /** Sets group[n] to the range start-end, each as "hhmm". */
    private static void range(FormFixture forms, String group, int n, String start, String end) throws Exception {
        // Each time must have exactly four characters. For example, 0930 gives Hour 09 and Minute
        // 30.
        String instance = group + "[" + n + "].";
        forms.set(instance + "StartTime[1].Hour", start.substring(0, 2), instance + "StartTime[1].Minute", start.substring(2),
                instance + "EndTime[1].Hour", end.substring(0, 2), instance + "EndTime[1].Minute", end.substring(2));
    }

    private static void validate(FormFixture forms) throws Exception {
        // The Actual ranges are checked, Default supplies the allowed ranges, and the flag is
        // written to HasErrors.
        forms.rule(ValidateTimeRangeRule::new, "ActualTimes", "Actual", "DefaultTimes", "Default", "ErrorFlag", "HasErrors").evaluate(forms.session);
    }

    @Test
    void rangesInOrderWithinTheDefaultsPass() throws Exception {
        FormFixture forms = forms();
        range(forms, "Default", 1, "0800", "1200");
        range(forms, "Default", 2, "1300", "1800");
        // 0800-0930 and 1000-1200 fall inside 0800-1200, and 1400-1800 falls inside 1300-1800. All
        // three are in ascending order with no overlap.
        range(forms, "Actual", 1, "0800", "0930");
        range(forms, "Actual", 2, "1000", "1200");
        range(forms, "Actual", 3, "1400", "1800");

        validate(forms);

        assertEquals("N", forms.get("HasErrors"));
        assertNull(forms.get("Actual[2].Errors[1].ErrorMessage"));
        // errorMark reads the mark on the item's [1] instance, and an empty string means unmarked.
        assertEquals("", forms.errorMark("Actual[3].StartTime[1].Hour[1]"));
    }

    @Test
    void anOverlappingLaterRangeGetsOverlapAndOrderErrors() throws Exception {
        FormFixture forms = forms();
        range(forms, "Default", 1, "0800", "1800");
        range(forms, "Actual", 1, "0930", "1100");
        // 0900-1000 starts before 0930-1100 ends and also starts earlier. Both the overlap check
        // and the order check should fire on the later instance, each naming it first, while
        // Actual[1] gets no message.
        range(forms, "Actual", 2, "0900", "1000");

        validate(forms);

        assertEquals("Y", forms.get("HasErrors"));
        assertEquals("09:00 &ndash; 10:00 overlaps 09:30 &ndash; 11:00", forms.get("Actual[2].Errors[1].ErrorMessage"));
        assertEquals("09:00 &ndash; 10:00 is before 09:30 &ndash; 11:00", forms.get("Actual[2].Errors[2].ErrorMessage"));
        // The failing range carries the mark, shown here on its EndTime Minute.
        assertEquals("ERROR", forms.errorMark("Actual[2].EndTime[1].Minute[1]"));
        assertNull(forms.get("Actual[1].Errors[1].ErrorMessage"));
    }

    @Test
    void aRangeOutsideEveryDefaultNamesTheDefaults() throws Exception {
        FormFixture forms = forms();
        range(forms, "Default", 1, "0800", "1200");
        range(forms, "Default", 2, "1300", "1800");
        // 11:30-13:30 spans the gap from 12:00 to 13:00. Each end lies in a default, but no single
        // default contains the whole range, and the message lists all the defaults.
        range(forms, "Actual", 1, "1130", "1330");

        validate(forms);

        assertEquals("Y", forms.get("HasErrors"));
        assertEquals("11:30 &ndash; 13:30 is outside 08:00 &ndash; 12:00, 13:00 &ndash; 18:00", forms.get("Actual[1].Errors[1].ErrorMessage"));
    }

    @Test
    void invalidTimesAndEmptyRangesAreMarked() throws Exception {
        FormFixture forms = forms();
        // The default covers the whole day, from 0000 to 2400, so only the time and range checks
        // can fire.
        range(forms, "Default", 1, "0000", "2400");
        // An equal start and end is not a range.
        range(forms, "Actual", 1, "0800", "0800");
        // 2400 is accepted as an end time, with no message and no mark.
        range(forms, "Actual", 2, "2300", "2400");
        // Hour 25 makes the start time invalid.
        range(forms, "Actual", 3, "2500", "2600");
        // 24:01 goes past 24:00, so hour 24 is only valid with minute 00.
        range(forms, "Actual", 4, "2300", "2401");

        validate(forms);

        assertEquals("Y", forms.get("HasErrors"));
        assertEquals("08:00 &ndash; 08:00 is not a range", forms.get("Actual[1].Errors[1].ErrorMessage"));
        assertNull(forms.get("Actual[2].Errors[1].ErrorMessage"));
        assertEquals("", forms.errorMark("Actual[2].EndTime[1].Hour[1]"));
        // The message names the bad start time, 25:00, and both its Hour and its Minute are
        // marked.
        assertEquals("25:00 is not a time", forms.get("Actual[3].Errors[1].ErrorMessage"));
        assertEquals("ERROR", forms.errorMark("Actual[3].StartTime[1].Hour[1]"));
        assertEquals("ERROR", forms.errorMark("Actual[3].StartTime[1].Minute[1]"));
        assertEquals("24:01 is not a time", forms.get("Actual[4].Errors[1].ErrorMessage"));
        assertEquals("ERROR", forms.errorMark("Actual[4].EndTime[1].Minute[1]"));
    }

    @Test
    void aRangeFailingOnlyItsOwnChecksSetsTheFlag() throws Exception {
        FormFixture forms = forms();
        range(forms, "Default", 1, "0800", "1800");
        range(forms, "Actual", 1, "0800", "0900");
        // Minute 75 is out of range.
        range(forms, "Actual", 2, "0975", "1000");
        // The start comes after the end.
        range(forms, "Actual", 3, "1200", "1100");
        // Actual[1] and Actual[4] are valid and nothing overlaps or leaves the default. The Y flag
        // must therefore come from the two per-range failures alone.
        range(forms, "Actual", 4, "1300", "1400");

        validate(forms);

        assertEquals("09:75 is not a time", forms.get("Actual[2].Errors[1].ErrorMessage"));
        assertEquals("12:00 &ndash; 11:00 is not a range", forms.get("Actual[3].Errors[1].ErrorMessage"));
        assertEquals("Y", forms.get("HasErrors"));
    }
}
