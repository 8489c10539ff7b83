/*
 * Only ERROR limits are checked; OVERRIDE limits always pass.
 */
package com.pelronex.custom.rules.limitnegotiation.classes;

public enum LimitMessage {
	OVERRIDE, ERROR;
}
