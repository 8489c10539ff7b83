/*
 * Checks that ErrorList, given a path ending in its Errors[1] instance, loads both messages of
 * that Errors group and renders them as :A:B:.
 */
package com.pelronex.custom.rules.errors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class ErrorListTest {

    @Test
    void aGroupNamedWithItsEndInstanceLoadsItsErrors() throws Exception {
        FormFixture forms = new FormFixture().set("Range[2].Errors[1].ErrorMessage", "A", "Range[2].Errors[2].ErrorMessage", "B");

        assertEquals(":A:B:", new ErrorList(forms.dictionary, "Range[2].Errors[1]").toString());
    }
}
