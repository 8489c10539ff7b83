/*
 * Collects error messages held as repeated instances of a dictionary data group, with each
 * instance keeping its text in an ErrorMessage child. The constructor loads the existing instances
 * as ErrorElements, addError appends a new instance to both the dictionary and the in-memory list,
 * and toString joins the messages. A static helper looks up message text by key in the ErrorType
 * list for the session's language.
 */
package com.pelronex.custom.rules.errors;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.ListValues;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.entities.FormList;
import com.acquire.intelligentforms.entities.GenericAttributeNode;

import java.util.ArrayList;
import java.util.List;

public class ErrorList {

	public static final String ATTR_ERROR_MESSAGE_LIST_NAME = "ErrorType";

	private List<ErrorElement> errors;
	private String attributeName;
	
	public ErrorList(SessionDictionary dictionary, String attributeName) {
		// The base name goes through removeEndInstance so instance indexes can be appended. For a
		// last instance of 3 the loop reads Name[1].ErrorMessage through Name[3].ErrorMessage, and
		// it reads none when that value is 0 or less.
		this.attributeName = DataUtility.removeEndInstance(attributeName);
		int lastInstance = dictionary.getLastInstance(getAttributeName());
		for (int instance = 1;instance <= lastInstance;instance++) {
			StringBuffer errorInst = new StringBuffer(getAttributeName())
				.append("[")
				.append(instance)
				.append("].ErrorMessage");
			ErrorElement error = new ErrorElement(dictionary, errorInst.toString());
			addError(error);
		}
		
	}
	
	private String getAttributeName() {
		return attributeName;
	}

	public void addError(SessionDictionary dictionary, String error) throws Exception {
		int lastInstance = dictionary.getLastInstance(getAttributeName());
		// A negative last instance is treated as 0, so the first error goes to instance 1. With 2
		// existing instances, the new error goes to instance 3.
		lastInstance = lastInstance < 0? 0: lastInstance;
		lastInstance++;
		String errorInstAttr = getErrorInst(lastInstance);
		ErrorElement errorElem = new ErrorElement(dictionary, errorInstAttr, error);
		errorElem.setError(dictionary);
		addError(errorElem);
	}
	
	private String getErrorInst(int instance) {
		return new StringBuffer(getAttributeName())
			.append("[")
			.append(instance)
			.append("].ErrorMessage")
			.toString();
	}
	
	private void addError(ErrorElement error) {
		getList().add(error);
	}

	private List<ErrorElement> getList() {
		if (errors == null) {
			errors = new ArrayList<ErrorElement>(); 
		}
		return errors;
	}
	
	public String toString() {
		// Each message is followed by a colon, after a leading one. Two messages A and B give
		// ":A:B:", and an empty list gives ":".
		StringBuffer buf = new StringBuffer(":");
		for (ErrorElement element: getList()) {
			buf.append(element).append(":");
		}
		return buf.toString();
	}

	public static String getErrorMessage(FormSession p_formSession, String errorKey) {
		FormContext formContext = p_formSession.getFormContext();
		String languageMapAlias = p_formSession.getLanguageMapAlias();

		FormList list = (FormList)formContext.getEntity(ErrorList.ATTR_ERROR_MESSAGE_LIST_NAME, FormList.class);
		ListValues valuesInList = formContext.getListValues(list, null, languageMapAlias);
		String errorText = GenericAttributeNode.checkForSubstitution(valuesInList.getValueByKey(errorKey), p_formSession, false);
		return errorText;
	}
	
}
