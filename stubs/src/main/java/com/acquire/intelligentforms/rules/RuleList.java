package com.acquire.intelligentforms.rules;

/** Stand-in for the forms server's list of rules being run. */
public class RuleList {
}
