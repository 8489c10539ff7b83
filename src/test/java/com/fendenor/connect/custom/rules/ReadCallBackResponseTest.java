/*
 * Checks a rule that takes a callback response stored in the servlet context under the key held in
 * an item, and writes one named JSON field or the whole text to an item.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acquire.intelligentforms.FormFixture;

import org.junit.jupiter.api.Test;

class ReadCallBackResponseTest {

    private static final String RESPONSE = "{\"redirectUrl\":\"https://bank.test/done\",\"status\":\"OK\"}";

    /**
     * RetryCount is fixed at 0 and sleepTime is passed straight through, null included.
     */
    private static void read(FormFixture forms, String entireResponse, String sleepTime) throws Exception {
        forms.rule(ReadCallBackResponse::new, "uniqueKey", "Key", "SleepTime", sleepTime, "RetryCount", "0", "ResponseFieldName", "redirectUrl",
                "isEntireResponseNeeded", entireResponse, "responseValue", "Value").evaluate(forms.session);
    }

    @Test
    void theNamedFieldIsReadOnceAndTheKeyRemoved() throws Exception {
        FormFixture forms = new FormFixture().set("Key", "req-1");
        forms.servletContext.setAttribute("req-1", RESPONSE);

        read(forms, "false", "0");

        assertEquals("https://bank.test/done", forms.get("Value"));
        // Reading removes the attribute, so a second read finds nothing and overwrites Value with
        // null.
        assertNull(forms.servletContext.getAttribute("req-1"));

        read(forms, "false", null);
        assertNull(forms.get("Value"));
    }

    @Test
    void theWholeResponseOrNullWhenNoneArrived() throws Exception {
        FormFixture forms = new FormFixture().set("Key", "req-1");
        forms.servletContext.setAttribute("req-1", RESPONSE);

        read(forms, "true", "0");
        assertEquals(RESPONSE, forms.get("Value"));

        forms.set("Key", "req-2");
        // Nothing was stored under req-2, so the whole-response read gives null.
        read(forms, "true", "0");
        assertNull(forms.get("Value"));
    }
}
