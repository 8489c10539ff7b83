package com.acquire.intelligentforms;

/** Stand-in for the forms server's context object: the base of the form context. */
public class ContextObject {
}
