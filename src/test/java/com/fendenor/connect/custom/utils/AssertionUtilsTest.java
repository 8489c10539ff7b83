/*
 * Checks argument guards that return the value when it passes and otherwise throw
 * IllegalArgumentException with a message naming the argument and the reason.
 */
package com.fendenor.connect.custom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class AssertionUtilsTest {

    /**
     * Asserts both the exception type and its exact message.
     */
    private static void refused(String message, Executable check) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, check).getMessage());
    }

    @Test
    void checkedValuesAreReturned() {
        String name = "Ann";
        // assertSame shows the very instance passed in comes back.
        assertSame(name, AssertionUtils.requireNonNullAndNonEmpty(name, "p_name"));
        assertEquals(Integer.valueOf(5), AssertionUtils.requireInRange(1, 10, 5, "p_count"));
        assertEquals(Long.valueOf(0), AssertionUtils.requireNonNegative(0L, "p_count"));
    }

    @Test
    void eachFailedCheckSaysWhy() {
        refused("Argument: p_name cannot be null !", () -> AssertionUtils.requireNonNull(null, "p_name"));
        refused("Argument: p_name cannot be an empty string !", () -> AssertionUtils.requireNonNullAndNonEmpty("", "p_name"));
        // A whitespace-only string gets its own message, distinct from the empty-string one.
        refused("Argument: p_name must include at least one non whitespace character !", () -> AssertionUtils.requireNonNullAndNonEmpty(" \t", "p_name"));
        refused("Argument: p_list must contain at least one element !", () -> AssertionUtils.requireNonNullAndNonEmpty(Collections.emptyList(), "p_list"));
        // requirePositive reports a minimum of 1, and 0.5 falls below it.
        refused("Illegal value: 0.5 for argument: p_rate (the minimum value is 1)", () -> AssertionUtils.requirePositive(0.5, "p_rate"));
        // A blank argument name shows as the placeholder in the expected text, and a value above
        // the range reports the maximum.
        refused("Illegal value: 11 for argument: ???? (the maximum value is 10)", () -> AssertionUtils.requireInRange(1, 10, 11, " "));
    }
}
