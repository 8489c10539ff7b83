package com.acquire.intelligentforms.rules;

/** Stand-in for the forms server's marker for custom rules. */
public interface ICustomRule {
}
