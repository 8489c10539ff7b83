/*
 * Option names stored per negotiation, mapped back through valueOf by LimitNegotiation.build.
 */
package com.pelronex.custom.rules.limitnegotiation.classes;

public enum LimitOption {
	NEGOTIABLE;
}
