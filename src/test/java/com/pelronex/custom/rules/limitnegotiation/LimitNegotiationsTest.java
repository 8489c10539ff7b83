/*
 * Exercises the limit negotiation rules. Unpacking merges actual negotiations into a default list.
 * Validation checks each actual amount against the MAXIMUM or MINIMUM limit of its attribute,
 * appends messages to the record's Errors group and writes Y or N to an error flag. Each record is
 * built by negotiation(): optional amounts plus exactly one attribute with one limit type.
 */
package com.pelronex.custom.rules.limitnegotiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acquire.intelligentforms.FormFixture;
import com.pelronex.custom.rules.limitnegotiation.classes.LimitNegotiationList;

import org.junit.jupiter.api.Test;

class LimitNegotiationsTest {

    private static FormFixture forms() {
        // The expected messages show these two texts with ${LIMIT_AMOUNT} and the limit filled in.
        // For example, 1001 against a MAXIMUM of 1000 gives "1001 is above 1000".
        return new FormFixture("GREATER_THAN_MAX", "${LIMIT_AMOUNT} is above ${LIMIT_MAXIMUM}",
                "LESS_THAN_MIN", "${LIMIT_AMOUNT} is below ${LIMIT_MINIMUM}");
    }

    /** One negotiation with one limit; an amount of 0 leaves the item unset. */
    private static void negotiation(FormFixture forms, String record, String attribute, long limitAmount, long actualAmount,
            String message, String type, long value) throws Exception {
        // Skipping the set keeps the item absent. The override test relies on this for Limits[2],
        // which has neither amount.
        if (limitAmount != 0) {
            forms.set(record + ".LimitAmount", limitAmount);
        }
        if (actualAmount != 0) {
            forms.set(record + ".ActualLimitAmount", actualAmount);
        }
        // Value is the limit, Type chooses MAXIMUM or MINIMUM, and Message is ERROR or OVERRIDE.
        // The last test shows that OVERRIDE limits are not checked.
        forms.set(record + ".Attribute[1].Attribute", attribute, record + ".Attribute[1].Type[1].Value", value,
                record + ".Attribute[1].Type[1].Message", message, record + ".Attribute[1].Type[1].Type", type);
    }

    private static void validate(FormFixture forms) throws Exception {
        // The rule checks the Limits group and writes its result flag to HasErrors.
        forms.rule(ValidateLimitNegotiationsRule::new, "LimitNegotiations", "Limits", "ErrorFlag", "HasErrors").evaluate(forms.session);
    }

    @Test
    void missingNegotiationsAreAddedAndActualAmountsTakenOver() throws Exception {
        // Default[1] already covers DAILY, so only WEEKLY from Actual[2] is missing. IdComp1 and
        // Options are set so the test can see which fields a newly added default takes over.
        FormFixture forms = forms().set("Default[1].IdComp1", "PRODUCT1", "Default[1].Attribute[1].Options[1].Options", "NEGOTIABLE");
        negotiation(forms, "Default[1]", "DAILY", 1000, 0, "ERROR", "MAXIMUM", 5000);
        negotiation(forms, "Actual[1]", "DAILY", 2500, 0, "ERROR", "MAXIMUM", 5000);
        negotiation(forms, "Actual[2]", "WEEKLY", 300, 0, "OVERRIDE", "MINIMUM", 100);

        // Actual[1] matches Default[1] by attribute DAILY. Its LimitAmount of 2500 becomes
        // Default[1]'s ActualLimitAmount, while Default[1]'s own LimitAmount of 1000 stays.
        forms.rule(UnpackLimitNegotiationsRule::new, "LimitNegotiationsActual", "Actual", "LimitNegotiationsDefault", "Default[1]").evaluate(forms.session);

        assertEquals("DAILY", forms.get("Default[1].Attribute[1].Attribute"));
        assertEquals(1000L, forms.get("Default[1].LimitAmount"));
        assertEquals(2500L, forms.get("Default[1].ActualLimitAmount"));
        assertEquals("NEGOTIABLE", forms.get("Default[1].Attribute[1].Options[1].Options"));
        // WEEKLY has no default, so it is appended as Default[2]. It takes IdComp1 from
        // Default[1], Actual[2]'s LimitAmount of 300 as its actual amount, and Actual[2]'s limit
        // type. It gets no Options.
        assertEquals("WEEKLY", forms.get("Default[2].Attribute[1].Attribute"));
        assertEquals("PRODUCT1", forms.get("Default[2].IdComp1"));
        assertEquals(300L, forms.get("Default[2].ActualLimitAmount"));
        assertEquals(100L, forms.get("Default[2].Attribute[1].Type[1].Value"));
        assertEquals("OVERRIDE", forms.get("Default[2].Attribute[1].Type[1].Message"));
        assertEquals("MINIMUM", forms.get("Default[2].Attribute[1].Type[1].Type"));
        assertNull(forms.get("Default[2].Attribute[1].Options[1].Options"));
    }

    @Test
    void anAmountAboveItsMaximumIsAnErrorAndTheMaximumItselfIsNot() throws Exception {
        FormFixture forms = forms();
        // 1001 exceeds the MAXIMUM of 1000 by one. Limits[2], at exactly 1000, shows that the
        // maximum itself is allowed.
        negotiation(forms, "Limits[1]", "DAILY", 500, 1001, "ERROR", "MAXIMUM", 1000);
        negotiation(forms, "Limits[2]", "WEEKLY", 500, 1000, "ERROR", "MAXIMUM", 1000);

        validate(forms);

        assertEquals("Y", forms.get("HasErrors"));
        assertEquals("1001 is above 1000", forms.get("Limits[1].Errors[1].ErrorMessage"));
        assertNull(forms.get("Limits[2].Errors[1].ErrorMessage"));

        // Bringing the amount down to the limit and validating again must turn the flag back to N.
        // Each validation therefore recomputes the flag rather than only ever setting Y.
        forms.set("Limits[1].ActualLimitAmount", 1000L);
        validate(forms);

        assertEquals("N", forms.get("HasErrors"));
    }

    @Test
    void anAmountBelowItsMinimumIsAnErrorAddedAfterEarlierErrors() throws Exception {
        // This earlier message must survive validation, and the new message is expected in the
        // next instance, Errors[2].
        FormFixture forms = forms().set("Limits[1].Errors[1].ErrorMessage", "earlier");
        negotiation(forms, "Limits[1]", "DAILY", 500, 99, "ERROR", "MINIMUM", 100);

        validate(forms);

        assertEquals("Y", forms.get("HasErrors"));
        assertEquals("earlier", forms.get("Limits[1].Errors[1].ErrorMessage"));
        assertEquals("99 is below 100", forms.get("Limits[1].Errors[2].ErrorMessage"));
    }

    @Test
    void aCopiedNegotiationIsValidatedAgainstItsLimits() throws Exception {
        FormFixture forms = forms();
        negotiation(forms, "Actual[1]", "DAILY", 1500, 0, "ERROR", "MAXIMUM", 1000);
        // Nothing is stored under Default, so this list starts empty and gets its entry only from
        // the transfer.
        LimitNegotiationList defaults = LimitNegotiationList.build(forms.dictionary, "Default");

        // Actual[1] has only a LimitAmount of 1500. The expected message "1500 is above 1000"
        // shows that, after the transfer, 1500 is checked as the actual amount against the MAXIMUM
        // of 1000.
        defaults.transferInto(LimitNegotiationList.build(forms.dictionary, "Actual"));

        // validate returns false when a limit fails, and the message is expected under Actual[1],
        // the record the entry came from.
        assertFalse(defaults.validate(forms.session));
        assertEquals("1500 is above 1000", forms.get("Actual[1].Errors[1].ErrorMessage"));
    }

    @Test
    void overrideLimitsAndZeroAmountsAreNeverChecked() throws Exception {
        FormFixture forms = forms();
        // An amount of 99 would break the MINIMUM of 100, but this limit is OVERRIDE. Limits[2]
        // has no amounts at all, so both records should pass.
        negotiation(forms, "Limits[1]", "DAILY", 500, 99, "OVERRIDE", "MINIMUM", 100);
        negotiation(forms, "Limits[2]", "WEEKLY", 0, 0, "ERROR", "MINIMUM", 100);

        validate(forms);

        assertEquals("N", forms.get("HasErrors"));
        assertNull(forms.get("Limits[1].Errors[1].ErrorMessage"));
        assertNull(forms.get("Limits[2].Errors[1].ErrorMessage"));
    }
}
