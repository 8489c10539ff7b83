package com.acquire.intelligentforms.rules;

/** Stand-in for the forms server's marker for rules that handle their errors. */
public interface IErrorHandlingRule {
}
