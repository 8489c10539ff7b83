package com.pelronex.custom.rules.timeranges.classes;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.pelronex.custom.rules.errors.ErrorList;
import com.pelronex.custom.rules.timeranges.ValidateTimeRangeRule;

/** A time range within a day, being a sequential pair of TimePoint objects.
 */
public class TimeRange {
	private TimePoint start;
	private TimePoint end;
	/**
	 * Created by buildErrorList. Every error-adding method uses it, so buildErrorList must run
	 * first.
	 */
	private ErrorList errorMessages;
	/**
	 * Computed only by the TimePoint constructor; the string constructor leaves it false.
	 */
	private boolean valid;
	
	public TimeRange(String dayStart, String dayEnd) {
		start = new TimePoint(dayStart);
		end = new TimePoint(dayEnd);
	}
	
	public TimeRange(TimePoint start, TimePoint end) {
		this.start = start;
		this.end = end;
		// A range must end strictly after it starts, so equal start and end points are invalid.
		valid = getStart().isBefore(getEnd());
	}
	
	/** Add status to a time range that overlaps this time range and set errors on the start and end time points.
	 */
	public void setOverlapError(FormSession p_formSession, TimeRange thatRange)
		throws Exception
		{
		addError(p_formSession, getOverlapErrorMessage(p_formSession, thatRange));
		// Marks all four hour and minute attributes of the range with ERROR.
		setErrorStatus(p_formSession.getSessionDictionary(), false);
	}
	
	/** Set range variables and return range overlap error from property file
	 * @param p_formSession form session object collection
	 * @param thatRange range which is overlapping this one
	 * @return the range overlap error message
	 */
	private String getOverlapErrorMessage(FormSession p_formSession, TimeRange thatRange) {
		// Both range texts are exposed for the message, in the form "09:00 &ndash; 10:00".
		p_formSession.setVariable(ValidateTimeRangeRule.ERROR_MSG_RANGE_1, toString());
		p_formSession.setVariable(ValidateTimeRangeRule.ERROR_MSG_RANGE_2, thatRange.toString());
		return ErrorList.getErrorMessage(p_formSession, ValidateTimeRangeRule.ERROR_RANGES_OVERLAP);
	}

	/** Add status to a time range that isn't in order with the last time range and set errors on the start and end time points.
	 */
	public void setOrderError(FormSession p_formSession, TimeRange thatRange)
		throws Exception
		{
		addError(p_formSession, getOrderErrorMessage(p_formSession, thatRange));
		setErrorStatus(p_formSession.getSessionDictionary(), false);
	}
	
	/** Set range variables and return invalid range order error from property file
	 * @param p_formSession form session object collection
	 * @param thatRange previous range which is not before this one
	 * @return the range order error message
	 */
	private String getOrderErrorMessage(FormSession p_formSession, TimeRange thatRange) {
		p_formSession.setVariable(ValidateTimeRangeRule.ERROR_MSG_RANGE_1, toString());
		p_formSession.setVariable(ValidateTimeRangeRule.ERROR_MSG_RANGE_2, thatRange.toString());
		return ErrorList.getErrorMessage(p_formSession, ValidateTimeRangeRule.ERROR_RANGE_ORDER);
	}
	
	/** Add status to a time range that isn't within the default time ranges and set errors on the start and end time points.
	 */
	public void setNotWithinError(FormSession p_formSession, TimeRangeList timeRangeList)
		throws Exception
		{
		addError(p_formSession, getNotWithinErrorMessage(p_formSession, timeRangeList));
		setErrorStatus(p_formSession.getSessionDictionary(), false);
	}
	
	/** Set range variables and return range not within error from property file
	 * @param p_formSession form session object collection
	 * @param timeRangeList list of default time ranges
	 * @return the not within error message
	 */
	private String getNotWithinErrorMessage(FormSession p_formSession, TimeRangeList timeRangeList) {
		// RANGES holds the whole default list, comma-separated.
		p_formSession.setVariable(ValidateTimeRangeRule.ERROR_MSG_RANGE, toString());
		p_formSession.setVariable(ValidateTimeRangeRule.ERROR_MSG_RANGES, timeRangeList.toString());
		return ErrorList.getErrorMessage(p_formSession, ValidateTimeRangeRule.ERROR_OUT_OF_RANGE);
	}
	
	public TimePoint getStart() {
		return start;
	}
	
	public TimePoint getEnd() {
		return end;
	}
	
	/** True when checkValid adds no error: both time points are valid and the range ends after it starts.
	 */
	public boolean isValid() {
		return valid && getStart().valid && getEnd().valid;
	}
	
	/** Clear the error status for a valid time range or set an error on an invalid range.
	 * @param dictionary Intelligent Forms session dictionary.
	 * @param valid true for a valid range.
	 */
	private void setErrorStatus(SessionDictionary dictionary, boolean valid)
		throws Exception
		{
		getStart().setErrorStatus(dictionary, valid);
		getEnd().setErrorStatus(dictionary, valid);
	}
	
	/** Create the error list for this particular range.
	 */
	public void buildErrorList(FormSession p_formSession, String errorListAttr)
		throws Exception
		{
		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		errorMessages = new ErrorList(dictionary, errorListAttr);
		// Checks only this range's own points and order. Overlap, ordering against other ranges
		// and containment are added later by TimeRangeList.
		checkValid(p_formSession);		// need to know if the range overlaps another though
	}
	
	/** Set the error string according to the validity of the time range.
	 * @param p_formSession form session containing error list.
	 */
	private void checkValid(FormSession p_formSession)
		throws Exception
		{
		// A null message is skipped by addError, so only failures add entries.
		addError(p_formSession, getStart().getInvalidTimeMessage(p_formSession));
		addError(p_formSession, getEnd().getInvalidTimeMessage(p_formSession));
		addError(p_formSession, getInvalidRangeMessage(p_formSession));
	}

	/** Set range variables and return invalid range error from property file
	 * @param p_formSession form session object collection
	 * @return the invalid range error message, null if no error
	 */
	private String getInvalidRangeMessage(FormSession p_formSession)
		{
		if (!valid) {
			String errorField = toString();
			p_formSession.setVariable(ValidateTimeRangeRule.ERROR_MSG_RANGE, errorField);
			return ErrorList.getErrorMessage(p_formSession, ValidateTimeRangeRule.ERROR_RANGE_INVALID);
		}
		return null;
	}
	
	private void addError(FormSession p_formSession, String errorMessage)
		throws Exception
		{
		if (errorMessage != null) {
			SessionDictionary dictionary = p_formSession.getSessionDictionary();
			getErrors().addError(dictionary, errorMessage);
		}
	}
	
	private ErrorList getErrors() {
		return errorMessages;
	}
		
	public boolean overlaps(TimeRange that) {
		// Inclusive at both ends: 09:00–10:00 and 10:00–11:00 overlap because they share 10:00.
		return !(getEnd().isBefore(that.getStart())) && !(getStart().isAfter(that.getEnd()));
	}
	
	public boolean isBefore(TimeRange that) {
		// Compares this start with that end. It is true whenever this range starts before the
		// other one ends, e.g. 09:00–10:00 against 09:30–11:00.
		return getStart().isBefore(that.getEnd());
	}
	
	/** Return true if this range is within any one of the list of ranges.
	 * If the range is not within, set the NOT WITHIN error on it.
	 */
	public boolean isWithin(FormSession p_formSession, TimeRangeList defaultRanges)
		throws Exception
		{
		boolean within = false;
		// With an empty default list no range is within, so the error is always set.
		for (TimeRange thatRange: defaultRanges.getRanges().values()) {
			if (isWithin(thatRange)) {
				within = true;
				break;
			}
		}
		if (!within) {
			setNotWithinError(p_formSession, defaultRanges);
		}
		return within;
	}
	
	/** Return true if this range is totally overlapped by that time range
	 */
	public boolean isWithin(TimeRange that) {
		boolean within = true;
		// Inclusive: sharing an endpoint with the default range still counts as within.
		within &= !(getStart().isBefore(that.getStart()));
		within &= !(getEnd().isAfter(that.getEnd()));
		return within;
	}
	
	public String toString() {
		// " &ndash; " is an HTML entity, so this text is meant for HTML output.
		return getStart().toString() + " &ndash; " + getEnd().toString();
	}
}
