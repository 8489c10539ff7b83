/*
 * Checks a rule that puts a key, value and operator into a repeating filter group, appending a row
 * for a new key and updating the row of a key already present.
 */
package com.pelronex.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class AddToFilterTest {

    private static AddToFilter rule(FormFixture forms) {
        // Key, value and operator are ${...} references, so one rule instance reads whatever the
        // items hold at each evaluation.
        return forms.rule(AddToFilter::new, "FilterList", "Filters[1]", "FilterKey", "${Key}", "FilterValue", "${Value}", "FilterOperator", "${Operator}");
    }

    @Test
    void entriesAreAppendedAndAnEmptyOperatorBecomesEq() throws Exception {
        FormFixture forms = new FormFixture().set("Key", "Status", "Value", "A", "Operator", "ne");
        AddToFilter rule = rule(forms);

        rule.evaluate(forms.session);
        // An empty operator is stored as eq.
        forms.set("Key", "Name", "Value", "Sm...", "Operator", "");
        rule.evaluate(forms.session);

        assertEquals("Status", forms.get("Filters[1].Key"));
        assertEquals("A", forms.get("Filters[1].Value"));
        assertEquals("ne", forms.get("Filters[1].Operator"));
        assertEquals("Name", forms.get("Filters[2].Key"));
        assertEquals("Sm...", forms.get("Filters[2].Value"));
        assertEquals("eq", forms.get("Filters[2].Operator"));
    }

    @Test
    void anExistingKeyIsUpdatedInPlace() throws Exception {
        FormFixture forms = new FormFixture().set("Filters[1].Key", "Status", "Filters[1].Value", "A", "Filters[1].Operator", "eq",
                "Filters[2].Key", "Name", "Filters[2].Value", "Sm...", "Filters[2].Operator", "eq",
                "Key", "Status", "Value", "B", "Operator", "ne");

        // Status is already in row 1, so its value and operator are overwritten there and no third
        // row appears.
        rule(forms).evaluate(forms.session);

        assertEquals("B", forms.get("Filters[1].Value"));
        assertEquals("ne", forms.get("Filters[1].Operator"));
        assertEquals("Name", forms.get("Filters[2].Key"));
        assertNull(forms.get("Filters[3].Key"));
    }
}
