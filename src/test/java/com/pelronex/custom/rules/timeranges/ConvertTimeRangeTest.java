/*
 * Checks both directions of the time conversion. Hour and Minute items under StartTime[1] and
 * EndTime[1] of the source record become four-digit hhmm strings in the target, and the reverse
 * rule splits such strings back into two-digit parts.
 */
package com.pelronex.custom.rules.timeranges;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class ConvertTimeRangeTest {

    @Test
    void hourAndMinutePartsBecomeHhmmStrings() throws Exception {
        // Hour 9 and minute 0 exercise the zero padding, giving 0930. Hour 24 is converted to 2400
        // rather than rejected.
        FormFixture forms = new FormFixture().set("Form.StartTime[1].Hour", "9", "Form.StartTime[1].Minute", "30",
                "Form.EndTime[1].Hour", "24", "Form.EndTime[1].Minute", "0");

        forms.rule(ConvertHhMmToNnnn::new, "SourceRecord", "Form", "TargetRecord", "Record").evaluate(forms.session);

        assertEquals("0930", forms.get("Record.StartTime"));
        assertEquals("2400", forms.get("Record.EndTime"));
    }

    @Test
    void hhmmStringsBecomeTwoDigitParts() throws Exception {
        // 0905 checks that the leading zero of each part is kept in the text, giving 09 and 05.
        FormFixture forms = new FormFixture().set("Record.StartTime", "0905", "Record.EndTime", "1730");

        forms.rule(ConvertNnnnToHhMm::new, "SourceRecord", "Record", "TargetRecord", "Form").evaluate(forms.session);

        assertEquals("09", forms.get("Form.StartTime[1].Hour"));
        assertEquals("05", forms.get("Form.StartTime[1].Minute"));
        assertEquals("17", forms.get("Form.EndTime[1].Hour"));
        assertEquals("30", forms.get("Form.EndTime[1].Minute"));
    }
}
