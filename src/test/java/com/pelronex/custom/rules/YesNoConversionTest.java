/*
 * Tests the two yes/no converters by building each rule from name-value attribute pairs,
 * evaluating it against the fixture's session and reading the output item back. Each rule object
 * is evaluated again after its input item changes, so the tests also expect the input to be read
 * anew on every evaluation.
 */
package com.pelronex.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class YesNoConversionTest {

    @Test
    void yesNoTextBecomesAYNValueAndBlankTakesTheDefault() throws Exception {
        FormFixture forms = new FormFixture().set("Answer", "no");
        // The Default of Yes has no effect on "no" and is needed only for the blank-input case
        // below.
        ConvertYesNoToYN rule = forms.rule(ConvertYesNoToYN::new, "InputField", "Answer", "OutputField", "AnswerYN", "Default", "Yes");

        rule.evaluate(forms.session);
        assertEquals("N", forms.get("AnswerYN"));

        // A blank input takes the Default of Yes, which converts to Y.
        forms.set("Answer", "");
        rule.evaluate(forms.session);
        assertEquals("Y", forms.get("AnswerYN"));
    }

    @Test
    void yNValueBecomesYesNoText() throws Exception {
        FormFixture forms = new FormFixture().set("Answer", "Y");
        // With NullBehaviour Neither, both Y and N are expected to come out as text.
        ConvertYNtoYesNo rule = forms.rule(ConvertYNtoYesNo::new, "InputField", "Answer", "OutputField", "Text", "Default", "No", "NullBehaviour", "Neither");

        rule.evaluate(forms.session);
        assertEquals("Yes", forms.get("Text"));

        forms.set("Answer", "N");
        rule.evaluate(forms.session);
        assertEquals("No", forms.get("Text"));
    }

    @Test
    void nullBehaviourBlanksTheNamedResultAndBlankInputTakesTheDefault() throws Exception {
        FormFixture forms = new FormFixture().set("Answer", "Y");
        // NullBehaviour names the result to be blanked. Here it is No, so an N input should give
        // an empty string while Y still gives Yes.
        ConvertYNtoYesNo rule = forms.rule(ConvertYNtoYesNo::new, "InputField", "Answer", "OutputField", "Text", "Default", "Yes", "NullBehaviour", "No");

        rule.evaluate(forms.session);
        assertEquals("Yes", forms.get("Text"));

        forms.set("Answer", "N");
        rule.evaluate(forms.session);
        assertEquals("", forms.get("Text"));

        // A blank input takes the Default of Yes, and the expected result is Yes rather than
        // blank, because only No is named for blanking.
        forms.set("Answer", "");
        rule.evaluate(forms.session);
        assertEquals("Yes", forms.get("Text"));
    }
}
