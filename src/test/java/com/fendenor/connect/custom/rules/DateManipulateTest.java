/*
 * Checks a rule that adds a signed number of days to a day-month-year date, written with dashes or
 * slashes, and writes the result as year-month-day.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class DateManipulateTest {

    private static Object moved(String date, String days) throws Exception {
        FormFixture forms = new FormFixture().set("Today", date, "Days", days);
        forms.rule(DateManipulate::new, "inputDate", "Today", "posVal", "Days", "fwdDate", "Later").evaluate(forms.session);
        return forms.get("Later");
    }

    @Test
    void aDateMovesForwardByDays() throws Exception {
        // 2024 is a leap year, so 31 January plus 30 days passes 29 February and lands on 1 March.
        assertEquals("2024-03-01", moved("31-01-2024", "30"));
    }

    @Test
    void theYearRollsOverAndANegativeCountMovesBack() throws Exception {
        assertEquals("2025-01-01", moved("31/12/2024", "1"));
        assertEquals("2024-02-29", moved("01-03-2024", "-1"));
    }
}
