/*
 * Checks a rule that escapes a message into character entities when the order is "Normal" and
 * restores it for any other order, and that empty or missing input leaves an earlier output
 * untouched, a missing message also making evaluate return 0.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class CharacterReplacementTest {

    /**
     * Binds the rule's message, order and result to the Message, Order and Converted items, and
     * returns evaluate's result.
     */
    private static int convert(FormFixture forms) throws Exception {
        return forms.rule(CharacterReplacement::new, "OriginalMessage", "Message", "OrderMessage", "Order", "ConvertedMessage", "Converted")
                .evaluate(forms.session);
    }

    @Test
    void normalEscapesAndAnyOtherOrderUnescapes() throws Exception {
        String message = "a/b?c|d_e~f^g{h}\"i\"";
        FormFixture forms = new FormFixture().set("Message", message, "Order", "Normal");

        convert(forms);
        String escaped = (String) forms.get("Converted");
        assertEquals("a&#47;b&#63;c&#124;d&#95;e&#126;f&#94;g&#123;h&#125;&quot;i&quot;", escaped);

        // The escaped text goes back in with an order other than Normal and must come out exactly
        // as the original.
        forms.set("Message", escaped, "Order", "Reverse");
        convert(forms);
        assertEquals(message, forms.get("Converted"));
    }

    @Test
    void emptyInputLeavesTheOutputAlone() throws Exception {
        FormFixture forms = new FormFixture().set("Message", "", "Order", "Normal", "Converted", "earlier");

        convert(forms);

        assertEquals("earlier", forms.get("Converted"));
    }

    @Test
    void aMissingMessageIsReportedAsAFailure() throws Exception {
        FormFixture forms = new FormFixture().set("Order", "Normal", "Converted", "earlier");

        assertEquals(0, convert(forms));
        assertEquals("earlier", forms.get("Converted"));
    }
}
