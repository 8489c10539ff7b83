/*
 * Checks two rules on pipe-separated text: one draws distinct random digits, the other finds,
 * reads or replaces a token in a list.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class TokenRulesTest {

    @Test
    void distinctRandomDigitsAreSortedAndJoined() throws Exception {
        FormFixture forms = new FormFixture().set("Count", "4");

        forms.rule(GenerateRandomNumbers::new, "NoOfRandomDigits", "Count", "RandomDigits", "Digits").evaluate(forms.session);

        String digits = (String) forms.get("Digits");
        assertTrue(digits.matches("\\d(\\|\\d){3}"), digits);
        // Digits sit at indexes 0, 2, 4 and 6, and each must be strictly greater than the one
        // before, proving both order and distinctness.
        for (int i = 2; i < digits.length(); i += 2) {
            assertTrue(digits.charAt(i - 2) < digits.charAt(i), digits);
        }
    }

    @Test
    void moreThanTenDistinctDigitsAreRefused() throws Exception {
        // Only ten distinct digits exist, so 11 is refused.
        FormFixture forms = new FormFixture().set("Count", "11");

        assertThrows(IllegalArgumentException.class,
                () -> forms.rule(GenerateRandomNumbers::new, "NoOfRandomDigits", "Count", "RandomDigits", "Digits").evaluate(forms.session));
    }

    @Test
    void aTokenIsFoundReadOrReplaced() throws Exception {
        String[] attributes = { "strContent", "List", "posVal", "Position", "strFind", "Token", "isReplace", "false", "strFinal", "Result" };
        FormFixture forms = new FormFixture().set("List", "x|y|x", "Token", "x");

        forms.rule(StringManipulate::new, attributes).evaluate(forms.session);
        // Positions are zero-based: x sits at 0 and 2.
        assertEquals("0|2", forms.get("Position"));

        forms.set("List", "a|b|c", "Position", "1");
        // With Position 1, the token there, b, is written into Token, replacing the earlier x.
        forms.rule(StringManipulate::new, attributes).evaluate(forms.session);
        assertEquals("b", forms.get("Token"));

        forms.set("Token", "Z");
        // Index 7 holds the isReplace value, so this call puts Z in place of the token at Position
        // 1.
        attributes[7] = "true";
        forms.rule(StringManipulate::new, attributes).evaluate(forms.session);
        assertEquals("a|Z|c", forms.get("Result"));
    }
}
