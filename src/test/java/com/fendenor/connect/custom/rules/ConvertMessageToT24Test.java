/*
 * Checks a rule that cuts text into pieces no longer than a field size, starting afresh at each
 * line break, and writes them to the Message item of successive Lines rows.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class ConvertMessageToT24Test {

    private static int convert(FormFixture forms, String fieldSize) throws Exception {
        return forms.rule(ConvertMessageToT24::new, "InputText", "Message", "FieldSize", fieldSize, "OutputText", "Lines[1]").evaluate(forms.session);
    }

    @Test
    void eachLineIsSplitToTheFieldSize() throws Exception {
        // At size 5, "abcdefghijkl" gives abcde, fghij and kl, and the CRLF starts xyz on row 4.
        FormFixture forms = new FormFixture().set("Message", "abcdefghijkl\r\nxyz", "Size", "5");

        convert(forms, "${Size}");

        assertEquals("abcde", forms.get("Lines[1].Message"));
        assertEquals("fghij", forms.get("Lines[2].Message"));
        assertEquals("kl", forms.get("Lines[3].Message"));
        assertEquals("xyz", forms.get("Lines[4].Message"));
        assertNull(forms.get("Lines[5].Message"));
    }

    @Test
    void aLineOfTwiceTheSizeHasNoEmptyTailAndSizeZeroWritesNothing() throws Exception {
        FormFixture forms = new FormFixture().set("Message", "abcdefghij\nxyz");

        // A size of zero makes evaluate return 0 and writes no row.
        assertEquals(0, convert(forms, "0"));
        assertNull(forms.get("Lines[1].Message"));

        // Ten characters at size 5 fill exactly two rows, so xyz lands on row 3 with no empty row
        // between.
        convert(forms, "5");
        assertEquals("fghij", forms.get("Lines[2].Message"));
        assertEquals("xyz", forms.get("Lines[3].Message"));
    }
}
