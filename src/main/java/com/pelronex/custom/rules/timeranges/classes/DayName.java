package com.pelronex.custom.rules.timeranges.classes;

/** The possible names of days
 */
public enum DayName implements Comparable<DayName> {
	/**
	 * Declaration order is the order days are written out in.
	 */
	MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
