/*
 * Checks a rule that rewrites a named XML data set file so that only an empty root remains.
 */
package com.pelronex.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acquire.intelligentforms.FormFixture;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.rules.RuleList;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClearDataSetTest {

    @Test
    void theNamedFileHoldsOnlyAnEmptyRoot(@TempDir Path dir) throws Exception {
        Path dataSet = dir.resolve("customers.xml");
        Files.write(dataSet, "<DataSetRoot><Row/></DataSetRoot>".getBytes(StandardCharsets.UTF_8));
        FormFixture forms = new FormFixture().set("SetName", "customers");
        // The ${SetName} reference resolves from the session, naming customers.xml in the
        // temporary directory.
        ClearDataSet rule = forms.rule(ClearDataSet::new, "DataSetName", dir + "/${SetName}.xml");

        // This rule runs through the four-argument evaluate, with an empty rule list and index 0.
        rule.evaluate(forms.session, new NextPhase(), new RuleList(), 0);

        // The Row is gone; the root carries DS_UID 0 after an XML declaration.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DataSetRoot DS_UID=\"0\"/>",
                new String(Files.readAllBytes(dataSet), StandardCharsets.UTF_8));
    }
}
