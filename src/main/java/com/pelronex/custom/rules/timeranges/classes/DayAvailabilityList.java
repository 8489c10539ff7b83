package com.pelronex.custom.rules.timeranges.classes;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NameNotFoundException;

/** Class to represent the complete list of days with available time ranges.
 */
public class DayAvailabilityList {
	private String sourceAttrName;
	private Map<DayName, DayAvailability> days;
	
	/** Construct
	 * @param p_formSession the form session as object collection.
	 * @param sourceAttrName root attribute for the days in the dictionary.
	 */
	public DayAvailabilityList(FormSession p_formSession, String sourceAttrName) {
		this.sourceAttrName = sourceAttrName;
		days = new HashMap<DayName, DayAvailability>();
		build(p_formSession);
	}
	
	private String getSourceAttributeName() {
		return sourceAttrName;
	}
	
	private Map<DayName, DayAvailability> getDays() {
		return days;
	}
	
	/** Build from the dictionary object.  Each day instance holds DaySelect, DayName and
	 * a StartTime collection whose instances hold StartTime and EndTime in the format 'hhmm'.
	 * @param p_formSession the form session object collection.
	 */
	private void build(FormSession p_formSession) {
		// initialise empty object
		for (DayName dayName: DayName.values()) {
			// Creates an entry for every day, so the output always lists all seven days, including
			// days absent from the source.
			getDay(dayName);
		}
		
		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		String dayNameAttr = getSourceAttributeName();
		// Dictionary instances are 1-based, so the loops run from 1 up to lastInstance inclusive.
		int lastInstance = dictionary.getLastInstance(dayNameAttr);
		// Loop through the days, populating each day
		for (int instance = 1; instance <= lastInstance; instance++) {
			String dayInst = new StringBuffer(dayNameAttr).append("[").append(instance).append("].").toString();
			String daySelect = (String)dictionary.getPropertyValue(dayInst + "DaySelect");
			String dayName = (String)dictionary.getPropertyValue(dayInst + "DayName");

			try {
				// DayName.valueOf is case sensitive and throws IllegalArgumentException on an
				// unknown name ("Monday" fails) and NullPointerException on null. Both are caught
				// below and this instance is skipped.
				DayAvailability dayAvailability = getDay(dayName);
				// DaySelect has 3 states: blank, Y and N; a blank day is unavailable
				if (!DayAvailability.isYes(daySelect) && !DayAvailability.isNo(daySelect)) {
					// A repeated day name with a blank select resets the flags and drops the ranges
					// of the earlier entry for that day.
					dayAvailability.populateUnavailable();
				}
				else { // day select is set: read the time ranges of the day
					String startTimeAttr = dayInst + "StartTime";
					int lastStartInstance = dictionary.getLastInstance(startTimeAttr);
					// Loop through the time ranges of the day, populating the day
					for (int startInstance = 1; startInstance <= lastStartInstance; startInstance++) {
						String startTimeInst = new StringBuffer(startTimeAttr).append("[").append(startInstance).append("].").toString();
						String startTime = (String)dictionary.getPropertyValue(startTimeInst + "StartTime");
						String endTime = (String)dictionary.getPropertyValue(startTimeInst + "EndTime");
						// A malformed time throws IllegalArgumentException part-way through.
						// Ranges already read for this day stay in place.
						dayAvailability.populate(daySelect, startTime, endTime);
					}
					
				}
			}
			catch (IllegalArgumentException iae) {
				// Unknown day name or badly formatted time
				if (p_formSession.getDebugLevel() >= 2) {
					// This handler also catches badly formatted times, although the text mentions
					// only the day name.
					p_formSession.outputDebugMessage(this.getClass().getName(), "No such day name as '" + dayName + "'", 2);
				}
			}
			catch (NullPointerException npe) {
				// Day name not set
				if (p_formSession.getDebugLevel() >= 2) {
					p_formSession.outputDebugMessage(this.getClass().getName(), "Day name null", 2);
				}
			}
		}
	}
	
	/** Construct a dictionary object representing an update form.
	 * @param dictionary the dictionary to hold the object.
	 * @param targetRecordAttr root attribute for the object.
	 */
	public void constructDictionaryObject(SessionDictionary dictionary, String targetRecordAttr)
		throws NameNotFoundException, Exception
		{
		int instance = 1;
		List<DayName> dayIndices = new ArrayList<DayName>(getDays().keySet());
		// Enum natural order is declaration order, so days come out MONDAY first whatever the
		// HashMap order.
		Collections.sort(dayIndices);
		// Loop through the days in order, populating each day
		for (DayName dayName: dayIndices) {
			DayAvailability dayAvailability = getDay(dayName);
			String dayAttr = new StringBuffer(targetRecordAttr).append("[").append(instance++).append("].").toString();
			// Stores the enum constant itself, not a string.
			dictionary.setPropertyValue(dayAttr + "Name", dayName);
			dictionary.setPropertyValue(dayAttr + "Available", dayAvailability.getAvailable());
			// Selected and Help are written only for available days.
			if (dayAvailability.isAvailable()) {
				dictionary.setPropertyValue(dayAttr + "Selected", dayAvailability.getSelected());
				dictionary.setPropertyValue(dayAttr + "Help", dayAvailability.getRanges());
			}
			dayAvailability.construct(dictionary, dayAttr);
		}
	}
	
	private DayAvailability getDay(String dayName) {
		return getDay(DayName.valueOf(dayName));
	}
	
	private DayAvailability getDay(DayName dayName) {
		DayAvailability dayAvailability = getDays().get(dayName);
		if (dayAvailability == null) {
			dayAvailability = new DayAvailability();
			getDays().put(dayName, dayAvailability);
		}
		return dayAvailability;
	}
}
