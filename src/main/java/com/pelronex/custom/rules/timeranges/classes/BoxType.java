package com.pelronex.custom.rules.timeranges.classes;

/** Enumeration of the box types for which form data is available.
 */
public enum BoxType {
	/**
	 * Paths are relative to one range instance, e.g. "<group>[2].StartTime[1].Hour".
	 */
	StartHour("StartTime[1].Hour"),
	StartMinute("StartTime[1].Minute"),
	EndHour("EndTime[1].Hour"),
	EndMinute("EndTime[1].Minute");
	
	private String attrName;
	
	private BoxType(String attrName) {
		this.attrName = attrName;
	}
	
	public String getAttrName() {
		return attrName;
	}
}
