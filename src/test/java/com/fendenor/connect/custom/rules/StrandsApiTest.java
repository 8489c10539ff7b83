/*
 * Exercises a rule that sends query parameters with a user name and password to an HTTP endpoint
 * and keeps the answer both as JSON text and as XML, against a local stub server.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acquire.intelligentforms.FormFixture;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import stubs.StrandsServer;

class StrandsApiTest {

    /**
     * URL and parameters come from the Url and Params items; results go to Json and Xml.
     */
    private static int call(FormFixture forms) throws Exception {
        return forms.rule(StrandsApi::new, "ApiUrl", "Url", "ApiParameters", "Params", "StrandsUsername", "demo", "StransPassword", "secret",
                "XmlResult", "Xml", "JsonResult", "Json").evaluate(forms.session);
    }

    @Test
    void theAnswerIsKeptAsJsonAndAsXml() throws Exception {
        // The URL uses the port the stub reports, so no port is fixed in the test.
        HttpServer server = StrandsServer.start(0);
        try {
            FormFixture forms = new FormFixture().set("Url", "http://127.0.0.1:" + server.getAddress().getPort() + "/recommend",
                    "Params", "user=42&item=book%201");

            call(forms);

            JSONObject answer = new JSONObject((String) forms.get("Json"));
            assertEquals("42", answer.getString("user"));
            // The %20 in the parameters must come back as a space in the answer.
            assertEquals("book 1", answer.getString("item"));
            String xml = (String) forms.get("Xml");
            assertTrue(xml.contains("<user>42</user>") && xml.contains("<item>book 1</item>"), xml);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void anEmptyUrlLeavesBothResultsUnset() throws Exception {
        // An empty URL writes neither result.
        FormFixture forms = new FormFixture().set("Url", "", "Params", "user=42");

        call(forms);

        assertNull(forms.get("Json"));
        assertNull(forms.get("Xml"));
    }

    @Test
    void anUnreachableServerIsReportedAsAFailure() throws Exception {
        HttpServer server = StrandsServer.start(0);
        // Stopping the stub first leaves its port closed, so the call fails, evaluate returns 0
        // and Json stays unset.
        server.stop(0);
        FormFixture forms = new FormFixture().set("Url", "http://127.0.0.1:" + server.getAddress().getPort() + "/recommend", "Params", "user=42");

        assertEquals(0, call(forms));
        assertNull(forms.get("Json"));
    }
}
