/*
 * Reads numbered time ranges from the session dictionary into a map keyed by instance number 1..n,
 * each built from four hour and minute boxes with its own error list. validate then checks the
 * ranges against each other for overlap and order, against default ranges, and each for its own
 * validity, recording every failure rather than stopping at the first.
 */
package com.pelronex.custom.rules.timeranges.classes;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.util.DataUtility;

import java.util.HashMap;
import java.util.Map;

public class TimeRangeList {
	private Map<Integer, TimeRange> rangeList;
	
	public TimeRangeList (FormSession p_formSession, String rangeGroupAttr)
		throws Exception
		{
		rangeList = new HashMap<Integer, TimeRange>();
		build(p_formSession, rangeGroupAttr);
	}
	
	public boolean validate(FormSession p_formSession, TimeRangeList defaultRanges)
		throws Exception
		{
		// &= evaluates its right side even after a failure, so every check runs and records its
		// errors.
		boolean valid = consistent(p_formSession);
		valid &= isWithin(p_formSession, defaultRanges);
		for (TimeRange thisRange: getRanges().values()) {
			valid &= thisRange.isValid();
		}
		return valid;
	}
	
	public Map<Integer, TimeRange> getRanges() {
		return rangeList;
	}
	
	/**
	 * Compares the range at currentInstance with every earlier one; an instance below 1 checks the
	 * whole list, and instance 1 has nothing earlier to compare.
	 */
	private boolean consistent(FormSession p_formSession, int currentInstance)
		throws Exception
		{
		if (currentInstance < 1) {
			return consistent(p_formSession);
		}
		if (currentInstance <= 1) {
			return true;
		}
		
		TimeRange thisRange = getRanges().get(currentInstance);
		boolean isConsistent = true;
		for (int instance = 1; instance < currentInstance; instance++) {
			TimeRange thatRange = getRanges().get(instance);
			// Both checks can fire for one pair: with 10:00–11:00 at instance 1 and 10:30–12:00 at
			// instance 2 they overlap and 10:30 is before 11:00, so two errors are added; touching
			// ranges such as 09:00–10:00 then 10:00–11:00 count as overlapping.
			if (thisRange.overlaps(thatRange)) {
				thisRange.setOverlapError(p_formSession, thatRange);
				isConsistent = false;
			}
			if (thisRange.isBefore(thatRange)) {
				thisRange.setOrderError(p_formSession, thatRange);
				isConsistent = false;
			}
		}
		return isConsistent;
	}
	
	private boolean consistent(FormSession p_formSession)
		throws Exception	
		{
		boolean isConsistent = true;
		// Relies on the keys running 1..size without gaps, as build stores them.
		for (int instance = 2; instance <= getRanges().size(); instance++) {
			if (!consistent(p_formSession, instance)) {
				isConsistent = false;
			}
		}
		return isConsistent;
	}
	
	/** Check that every time range in the list is within any one of the given default time ranges.
	 */
	private boolean isWithin(FormSession p_formSession, TimeRangeList defaultRanges)
		throws Exception
		{
		boolean within = true;
		// No early exit, so each range outside the defaults gets its own error.
		for (TimeRange thisRange: getRanges().values()) {
			if (!thisRange.isWithin(p_formSession, defaultRanges)) {
				within = false;
			}
		}
		return within;
	}
	
	private void build(FormSession p_formSession, String rangeGroupAttr)
		throws Exception
		{
		rangeGroupAttr = DataUtility.removeEndInstance(rangeGroupAttr);
		int lastInstance = p_formSession.getSessionDictionary().getLastInstance(rangeGroupAttr);
		for (int instance = 1; instance <= lastInstance; instance++) {
			TimeRange timeRange = buildTimeRange(p_formSession, rangeGroupAttr, instance);
			// Keys are the dictionary instance numbers; with no instances the map stays empty and
			// validate returns true.
			getRanges().put(instance, timeRange);
		}
	}
	
	private TimeRange buildTimeRange(FormSession p_formSession, String rangeGroup, int instance)
		throws Exception
		{
		StringBuffer rangeInst = new StringBuffer(rangeGroup).append("[").append(instance).append("].");
		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		String startHourInst = rangeInst + BoxType.StartHour.getAttrName();
		String startMinInst = rangeInst + BoxType.StartMinute.getAttrName();
		String endHourInst = rangeInst + BoxType.EndHour.getAttrName();
		String endMinInst = rangeInst + BoxType.EndMinute.getAttrName();
		String errorListAttrName = rangeInst + "Errors";
		
		TimeElement startHour = new TimeElement(dictionary, startHourInst);
		TimeElement startMin = new TimeElement(dictionary, startMinInst);
		TimeElement endHour = new TimeElement(dictionary, endHourInst);
		TimeElement endMin = new TimeElement(dictionary, endMinInst);
		// The session TimePoint constructors set or clear the ERROR flag on the boxes at once;
		// buildErrorList creates the error list that later overlap, order and not-within errors
		// are added to.
		TimeRange timeRange = new TimeRange(new TimePoint(p_formSession, startHour, startMin), new TimePoint(p_formSession, endHour, endMin));
		timeRange.buildErrorList(p_formSession, errorListAttrName);
		return timeRange;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		int size = getRanges().size();
		int index = 1;
		// Joins the ranges with ", " for the not-within message.
		for (TimeRange timeRange: getRanges().values()) {
			buf.append(timeRange);
			if (size > index++) {
				buf.append(", ");
			}
		}
		return buf.toString();
	}
}
