package com.acquire.intelligentforms;

/** Stand-in for the forms server's marker for rules with a designer dialog. */
public interface IGenericDialogSpec {
}
