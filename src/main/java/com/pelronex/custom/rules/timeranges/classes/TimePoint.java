package com.pelronex.custom.rules.timeranges.classes;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.pelronex.custom.rules.errors.ErrorList;
import com.pelronex.custom.rules.timeranges.ValidateTimeRangeRule;

import javax.naming.NameNotFoundException;

/** A time point corresponding to a time within a day, expressed to the minute.
 */
public class TimePoint {
	
	private TimeElement hour;
	private TimeElement minute;
	/**
	 * Set only by the FormSession constructor; the other constructors leave it false.
	 */
	boolean valid;
	
	private TimePoint() {
		// do nothing
	}
	
	public TimePoint(TimeElement hour, TimeElement minute) {
		this();
		this.hour = hour;
		this.minute = minute;
	
	}
	
	public TimePoint(String timePoint) {
		// The hour comes from characters 0–1 and the minutes from 2–3, e.g. "0930" gives 9 and 30.
		// Characters past position 4 are ignored.
		this(new TimeElement(parseHour(timePoint)), new TimeElement(parseMinutes(timePoint)));
		// Range checks run only after both parts have parsed. A non-numeric part has already
		// failed with NumberFormatException, which is an IllegalArgumentException.
		if (!checkValid()) {
			throw new IllegalArgumentException("Time point incorrectly formatted (" + timePoint + "): should be in format 'hhmm'.");
		}
	}
	
	public TimePoint(FormSession p_formSession, TimeElement hour, TimeElement minute)
		throws Exception
		{
		this(hour, minute);
		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		// Records validity and immediately writes or clears ERROR on both dictionary attributes.
		valid = checkValid();
		setErrorStatus(dictionary);
	}
	
	private boolean isValid() {
		return valid;
	}
	
	private TimeElement getHour() {
		return hour;
	}
	
	private TimeElement getMinute() {
		return minute;
	}
	
	private void setErrorStatus(SessionDictionary dictionary)
		throws Exception 
		{
		setErrorStatus(dictionary, isValid());
	}

	/** Clear the error on the hour and minute elements if valid, otherwise set it.
	 */
	public void setErrorStatus(SessionDictionary dictionary, boolean valid)
		throws Exception
		{
		// An empty message clears an error left on the attribute by an earlier pass.
		if (valid) {
			getHour().setError(dictionary, "");
			getMinute().setError(dictionary, "");
		}
		else {
			getHour().setError(dictionary, "ERROR");
			getMinute().setError(dictionary, "ERROR");
		}
	}
	
	/** Set time variable to indicate invalid time and return invalid time error from property file
	 * @param p_formSession the form session object collection
	 * @return the time error message, null if no error
	 */
	public String getInvalidTimeMessage(FormSession p_formSession) {
		if (!isValid()) {
			String errorField = toString();
			// Exposes the formatted time, e.g. "25:00", under TIME_VARIABLE for use in the error
			// text.
			p_formSession.setVariable(ValidateTimeRangeRule.ERROR_MSG_TIME, errorField);
			return ErrorList.getErrorMessage(p_formSession, ValidateTimeRangeRule.ERROR_TIME_INVALID);
		}
		return null;
	}
	
	/** Time as a comparable number in the form hhmm
	 */
	private int getTime() {
		// For example, 09:30 gives 930. Because minutes stay below 100, numeric order matches
		// clock order.
		return getHour().getTime()*100 + getMinute().getTime();
	}
	
	public boolean isBefore(TimePoint that) {
		return getTime() < that.getTime();
	}
	
	public boolean isAfter(TimePoint that) {
		return getTime() > that.getTime();
	}
	
	private boolean checkValid() {
		int hr = getHour().getTime();
		if (hr < 0 || hr > 24) {
			return false;
		}
		int min = getMinute().getTime();
		if (min < 0 || min > 59) {
			return false;
		}
		// 24 is allowed only as 2400, so 2400 compares after every other valid time.
		return hr != 24 || min == 0;
	}
	
	/** Add this time point to the Intelligent Forms dictionary within the given attribute.
	 * The attribute will be a compound structure, with attributes Hour and Minute within it,
	 * the hour being the hour of the day (00..24) and minute the minute within the hour (00..59).
	 * @param dictionary holding the dictionary.
	 * @param timePointAttr attribute where the time be stored: to be split in 'Hour' and 'Minute'.
	 */
	public void construct(SessionDictionary dictionary, String timePointAttr)
		throws NameNotFoundException, Exception
		{
		dictionary.setPropertyValue(timePointAttr+"Hour", getHour().toString());
		dictionary.setPropertyValue(timePointAttr+"Minute", getMinute().toString());
	}
	
	public String toRawString() {
		// Gives the "hhmm" form, e.g. "0930".
		return getHour().toString() + getMinute().toString();
	}

	/** Intended for display in HTML, e.g. 09:10.
	 */
	public String toString() {
		return getHour().toString() + ":" + getMinute().toString(); 
	}

	private static int parseHour(String timeString) {
		if (timeString == null || timeString.isEmpty()) {
			throw new IllegalArgumentException("String which is supposed to contain time is blank");
		}
		if (timeString.length() < 2) {
			throw new IllegalArgumentException("String '" + timeString + "' does not contain an hour");
		}

		// Needs at least two characters; the minutes need four.
		String hourString = timeString.substring(0, 2);
		return Integer.parseInt(hourString);
	}
	
	private static int parseMinutes(String timeString) {
		if (timeString == null || timeString.isEmpty()) {
			throw new IllegalArgumentException("String which is supposed to contain time is blank");
		}
		if (timeString.length() < 4) {
			throw new IllegalArgumentException("String '" + timeString + "' does not contain a time period");
		}
		String minuteString = timeString.substring(2, 4);
		return Integer.parseInt(minuteString);
	}
}
