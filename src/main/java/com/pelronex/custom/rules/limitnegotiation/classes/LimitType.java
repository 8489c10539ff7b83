/*
 * A MAXIMUM fails larger amounts, and a MINIMUM fails smaller ones.
 */
package com.pelronex.custom.rules.limitnegotiation.classes;

public enum LimitType {
	MAXIMUM, MINIMUM;
}
