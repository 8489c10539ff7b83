package com.acquire.intelligentforms.rules;

/** Stand-in for the forms server's result of a complex rule. */
public class RuleResult {

    private final int result;
    private final boolean success;
    private final Object value;

    public RuleResult(int p_result, boolean p_success, Object p_value) {
        result = p_result;
        success = p_success;
        value = p_value;
    }

    @Override
    public String toString() {
        return "RuleResult(" + result + ", " + success + ", " + value + ")";
    }
}
