package com.pelronex.custom.rules.timeranges.classes;

import com.acquire.intelligentforms.data.SessionDictionary;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NameNotFoundException;

/** Class representing the availability of a particular day,
 * together with each time range for which it is available (may be multiple).
 * The day select value has three possible states: Y = selected, N = not selected, and blank = unspecified.
 * A day with an unspecified select value, or without any time range, is unavailable.
 */
public class DayAvailability {
	private boolean available;
	private boolean selected;
	private List<TimeRange> timeRanges;
	
	/** Construct a day availability object that is initially set to unavailable.
	 */
	public DayAvailability() {
		populateUnavailable();
	}
	
	/** Populate the object.  Called once for each time range specified for this day.
	 */
	public void populate(String daySelect, String dayStart, String dayEnd) {
		// Each call appends one range. populateUnavailable resets the flags and drops the ranges
		// already added.
		selected = isYes(daySelect);
		// Throws IllegalArgumentException on a blank or badly formatted "hhmm" value, and the
		// range is then not added. The day becomes available only once a range is added.
		TimeRange timeRange = new TimeRange(dayStart, dayEnd);
		getTimeRanges().add(timeRange);
		available = true;
	}
	
	/** Flag the day as unavailable.
	 */
	public void populateUnavailable() {
		available = false;
		selected = false;
		getTimeRanges().clear();
	}
	
	/** Construct an Intelligent Forms dictionary object for the given object attribute.
	 * @param dictionary the dictionary to hold the object.
	 * @param dayAttr the root attribute for the object in the dictionary. 
	 */
	public void construct(SessionDictionary dictionary, String dayAttr) throws NameNotFoundException, Exception {
		int instance = 1;
		for (TimeRange timeRange: getTimeRanges()) {
			// Ranges are numbered from 1 in list order, e.g. dayAttr +
			// "TimeRange[2].StartTime[1].Hour".
			StringBuffer rangeAttr = new StringBuffer(dayAttr).append("TimeRange[").append(instance++).append("].");
			timeRange.getStart().construct(dictionary, rangeAttr.toString()+"StartTime[1].");
			timeRange.getEnd().construct(dictionary, rangeAttr.toString()+"EndTime[1].");
		}
	}
	
	private List<TimeRange> getTimeRanges() {
		// Created on first use, so a day that never had a range gives an empty list rather than
		// null.
		if (timeRanges == null) {
			timeRanges = new ArrayList<TimeRange>();
		}
		return timeRanges;
	}
	
	public boolean isAvailable() {
		return available;
	}
	
	private boolean isSelected() {
		return selected;
	}
	
	public String getAvailable() {
		return isAvailable() ? "Y" : "N";
	}
	
	public String getSelected() {
		return isSelected() ? "Y" : "N";
	}
	
	public String getRanges() {
		StringBuffer buf = new StringBuffer();
		int size = getTimeRanges().size();
		int index = 1;
		for (TimeRange timeRange: getTimeRanges()) {
			buf.append(timeRange);
			// The separator goes only between entries: three ranges give "a, b, c".
			if (size > index++) {
				buf.append(", ");
			}
		}
		return buf.toString();
	}
	
	public String toString() {
		return isAvailable() ? "Selected: " + isSelected() + ": " + getTimeRanges().toString() : "Not available";
	}
	
	/** Interpret a string representing either true (Y or y) or false (N or n) as a boolean value.
	 * If the string starts with Y or y it is true, otherwise it is false.
	 */
	public static boolean isYes(String yesNo) {
		// Null or empty is neither yes nor no; this is the blank third state.
		return yesNo != null && !yesNo.isEmpty() && yesNo.toUpperCase().startsWith("Y");
	}
	
	public static boolean isNo(String yesNo) {
		return yesNo != null && !yesNo.isEmpty() && yesNo.toUpperCase().startsWith("N");
	}
}
