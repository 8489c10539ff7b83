/*
 * Checks two number rules: one formats an AcquireDecimal as text with comma grouping and two
 * decimals, the other turns text with plain or entity-encoded commas into a double.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acquire.intelligentforms.FormFixture;
import com.acquire.intelligentforms.entities.AcquireDecimal;

import org.junit.jupiter.api.Test;

class NumberRulesTest {

    @Test
    void aDecimalBecomesGroupedText() throws Exception {
        FormFixture forms = new FormFixture().set("Amount", new AcquireDecimal("1234567.5"));

        forms.rule(NumericFormat::new, "Input", "Amount", "Output", "Text").evaluate(forms.session);

        assertEquals("1,234,567.50", forms.get("Text"));

        forms.set("Amount", new AcquireDecimal("0.5"));
        forms.rule(NumericFormat::new, "Input", "Amount", "Output", "Text").evaluate(forms.session);
        // A value below one keeps its leading zero and is padded to two decimals.
        assertEquals("0.50", forms.get("Text"));
    }

    @Test
    void aNonDecimalInputIsRefused() throws Exception {
        FormFixture forms = new FormFixture().set("Amount", "1234567.5");

        // The input must be an AcquireDecimal; the same digits as a String raise
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> forms.rule(NumericFormat::new, "Input", "Amount", "Output", "Text").evaluate(forms.session));
    }

    @Test
    void plainAndEntityCommasAreStrippedFromATextAmount() throws Exception {
        FormFixture forms = new FormFixture().set("Text", "1&amp;#44;234&#44;567,890.50");

        // Both "&#44;" and the further-encoded "&amp;#44;" go along with plain commas, leaving
        // 1234567890.50.
        forms.rule(FormatDouble::new, "Input", "Text", "Output", "Amount").evaluate(forms.session);

        assertEquals(1234567890.5d, forms.get("Amount"));
    }
}
