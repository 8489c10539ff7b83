/*
 * Holds one hour or minute as an int, tied to the dictionary box it was read from so an error
 * message can be set back on that box.
 */
package com.pelronex.custom.rules.timeranges.classes;

import com.acquire.intelligentforms.data.SessionDictionary;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TimeElement {
	private int time;
	private String attributeName;
	
	public TimeElement(int time) {
		this.time = time;
	}
	
	public TimeElement(SessionDictionary dictionary, String attributeName) {
		// The box must hold integer text, or Integer.parseInt throws NumberFormatException.
		this(Integer.parseInt((String)dictionary.getPropertyValue(attributeName)));
		this.attributeName = attributeName;
	}
	
	public int getTime() {
		return time;
	}
	
	private String getAttributeName() {
		return attributeName;
	}
	
	public void setError(SessionDictionary dictionary, String errorMessage)
		throws Exception
		{
		dictionary.setDataItemAttributeValue(getAttributeName(), "ErrorMessage", errorMessage);
	}
	
	public String toString() {
		// Pads to two digits: 7 gives "07".
		NumberFormat formatter = new DecimalFormat("00");
		return formatter.format(getTime());
	}
}
