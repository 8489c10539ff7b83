/*
 * Exercises a rule that reads Customers rows, here served from a JSON file in the iris.dir
 * directory, through a filter made of a fixed expression plus the rows of a filter group, writes
 * them to a target group and can page them in blocks, keeping block number and next and previous
 * flags in items. A subclass records each filter string so tests compare it with the expected
 * query.
 */
package com.pelronex.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acquire.intelligentforms.FormFixture;
import com.acquire.intelligentforms.FormSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvokeIRISFilteredListRuleTest {

    @TempDir
    static Path irisDir;

    /** What the rule handed to the IRIS call, one entry a call. */
    private final List<String> requests = new ArrayList<String>();

    /**
     * Points the rule at the temporary directory and writes rows with Ids 1 to 5.
     */
    @BeforeAll
    static void customerRows() throws Exception {
        System.setProperty("iris.dir", irisDir.toString());
        Files.write(irisDir.resolve("Customers.json"),
                "[{\"Id\":\"1\"},{\"Id\":\"2\"},{\"Id\":\"3\"},{\"Id\":\"4\"},{\"Id\":\"5\"}]".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Extra pairs are set after the shared ones and so override them, as TargetDataGroup is in the
     * last test.
     */
    private InvokeIRISFilteredListRule rule(FormFixture forms, String... attributes) {
        InvokeIRISFilteredListRule rule = forms.rule(context -> new InvokeIRISFilteredListRule(context) {
            @Override
            public List<String> getFilterToApply(FormSession p_formSession, int p_numberOfServiceCalls) throws Exception {
                // Records the real method's result and returns it unchanged, so the rule behaves
                // as without the subclass.
                List<String> filter = super.getFilterToApply(p_formSession, p_numberOfServiceCalls);
                requests.addAll(filter);
                return filter;
            }
        }, "ResourcePath", "Customers", "TargetDataGroup", "Results", "Filter", "Branch eq '${Branch}'", "FilterParameters", "Filters",
                "Initialise", "Init", "GetNext", "${Next}", "GetPrevious", "${Prev}", "CurrentBlock", "Block", "HasNext", "HasNext", "HasPrevious", "HasPrevious");
        for (int i = 0; i < attributes.length; i += 2) {
            rule.setAttribute(attributes[i], attributes[i + 1]);
        }
        return rule;
    }

    @Test
    void oneFilteredBlockIsReadAndASecondCallPagesOn() throws Exception {
        FormFixture forms = new FormFixture().set("Branch", "L1", "Init", "Y", "Filters[1].Key", "Name", "Filters[1].Value", "Sm...",
                "Filters[2].Key", "City", "Filters[2].Value", "Leeds", "Filters[2].Operator", "ne");
        InvokeIRISFilteredListRule rule = rule(forms, "BlockSize", "2");

        rule.evaluate(forms.session);

        // Filters[1] has no operator and ends in "...", giving startswith; with BlockSize 2 the
        // query asks for 3 rows.
        assertEquals("Branch eq 'L1' and startswith(Name,'Sm') eq true and City ne 'Leeds'&$top=3", requests.get(0));
        assertEquals("1", forms.get("Results[1].Id"));
        assertEquals("2", forms.get("Results[2].Id"));
        // Only two rows are written and HasNext is Y; Init is set back to N after the first call.
        assertNull(forms.get("Results[3].Id"));
        assertEquals("Y", forms.get("HasNext"));
        assertEquals("N", forms.get("HasPrevious"));
        assertEquals("1", forms.get("Block"));
        assertEquals("N", forms.get("Init"));

        rule.evaluate(forms.session);

        // The second call skips the first block's 2 rows and reports block 2.
        assertEquals("Branch eq 'L1' and startswith(Name,'Sm') eq true and City ne 'Leeds'&$top=3&$skip=2", requests.get(1));
        assertEquals("3", forms.get("Results[1].Id"));
        assertEquals("4", forms.get("Results[2].Id"));
        assertEquals("2", forms.get("Block"));
        assertEquals("Y", forms.get("HasPrevious"));
    }

    @Test
    void wildcardsQuotesAndSpacesMakeTheirOwnConditions() throws Exception {
        FormFixture forms = new FormFixture().set("Branch", "L1",
                "Filters[1].Key", "Any", "Filters[1].Value", "...",
                "Filters[2].Key", "Name", "Filters[2].Value", "Sm...",
                "Filters[3].Key", "City", "Filters[3].Value", "...don",
                "Filters[4].Key", "Street", "Filters[4].Value", "...High...",
                "Filters[5].Key", "Owner", "Filters[5].Value", "O'Brien",
                "Filters[6].Key", "Town", "Filters[6].Value", "New York", "Filters[6].Operator", "ne");

        rule(forms).evaluate(forms.session);

        // "..." alone adds no condition; a trailing, leading or surrounding "..." gives
        // startswith, endswith or substringof; a single quote is doubled; a value with a space is
        // wrapped in double quotes; without BlockSize no $top is added.
        assertEquals("Branch eq 'L1' and startswith(Name,'Sm') eq true and endswith(City,'don') eq true"
                + " and substringof('High',Street) eq true and Owner eq 'O''Brien' and Town ne '\"New York\"'", requests.get(0));
    }

    @Test
    void initialiseNextAndPreviousMoveTheBlock() throws Exception {
        FormFixture forms = new FormFixture().set("Branch", "L1", "Init", "Y");
        InvokeIRISFilteredListRule rule = rule(forms, "BlockSize", "2");
        // With Next unset each call moves one block on, Init Y returns to block 1, and Next N with
        // Prev Y moves back, staying at 1 once there.
        Object[][] steps = { {}, {}, {}, {"Init", "Y"}, {}, {"Next", "N", "Prev", "Y"}, {} };
        String[] blocks = { "1", "2", "3", "1", "2", "1", "1" };
        // Five rows in blocks of two make block 3 the last, so HasNext is N only there.
        String[] hasNext = { "Y", "Y", "N", "Y", "Y", "Y", "Y" };

        for (int step = 0; step < steps.length; step++) {
            forms.set(steps[step]);
            rule.evaluate(forms.session);
            assertEquals(blocks[step], forms.get("Block"), "block at step " + step);
            assertEquals(hasNext[step], forms.get("HasNext"), "HasNext at step " + step);
            // HasPrevious is N exactly on block 1.
            assertEquals(blocks[step].equals("1") ? "N" : "Y", forms.get("HasPrevious"), "HasPrevious at step " + step);
        }
        assertEquals("1", forms.get("Results[1].Id"));
    }

    @Test
    void eachSessionPagesOnItsOwn() throws Exception {
        FormFixture first = new FormFixture().set("Branch", "L1", "Init", "Y");
        FormFixture second = new FormFixture().set("Branch", "L1", "Init", "Y");
        InvokeIRISFilteredListRule rule = rule(first, "BlockSize", "2");

        rule.evaluate(first.session);
        rule.evaluate(first.session);
        // The second session starts at block 1 although the same rule instance already paged the
        // first twice.
        rule.evaluate(second.session);
        rule.evaluate(first.session);

        assertEquals("3", first.get("Block"));
        assertEquals("1", second.get("Block"));
    }

    @Test
    void blockSizeZeroReadsEverythingAndWritesNoPagingItems() throws Exception {
        FormFixture forms = new FormFixture().set("Branch", "L1", "Init", "Y");

        rule(forms, "BlockSize", "0").evaluate(forms.session);

        // With BlockSize 0 there is no $top or $skip, all five rows are written, no paging item is
        // set and Init keeps its Y.
        assertEquals("Branch eq 'L1'", requests.get(0));
        assertEquals("5", forms.get("Results[5].Id"));
        assertNull(forms.get("Block"));
        assertNull(forms.get("HasNext"));
        assertNull(forms.get("HasPrevious"));
        assertEquals("Y", forms.get("Init"));
    }

    @Test
    void twoTargetGroupsOrANonIntegerBlockSizeAreRefused() throws Exception {
        FormFixture forms = new FormFixture().set("Branch", "L1", "Init", "Y");

        assertThrows(IllegalArgumentException.class,
                () -> rule(forms, "BlockSize", "2", "TargetDataGroup", "Results,Others").evaluate(forms.session));
        assertThrows(IllegalArgumentException.class, () -> rule(forms, "BlockSize", "ten").evaluate(forms.session));
    }
}
