/*
 * Wraps one error message kept in the session dictionary at a single attribute path. One
 * constructor reads the message from that path, and the other takes a given message and writes it
 * there at once.
 */
package com.pelronex.custom.rules.errors;

import com.acquire.intelligentforms.data.SessionDictionary;

public class ErrorElement {

	private String errorMessage;
	private String attributeName;

	public ErrorElement(SessionDictionary dictionary, String attributeName) {
		errorMessage = (String)dictionary.getPropertyValue(attributeName);
		this.attributeName = attributeName;
	}
	
	public ErrorElement(SessionDictionary dictionary, String attributeName, String error) throws Exception {
		errorMessage = error;
		this.attributeName = attributeName;
		setError(dictionary);
	}
	
	private String getAttributeName() {
		return attributeName;
	}

	public void setError(SessionDictionary dictionary) throws Exception {
		dictionary.setPropertyValue(getAttributeName(), toString());
	}
	
	public String toString() {
		return errorMessage;
	}
}
