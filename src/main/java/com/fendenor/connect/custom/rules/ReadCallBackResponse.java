/*
 * Reads a callback response that another part of the application has stored in the shared servlet
 * context, and copies either the whole response or one JSON field into an output data item. The
 * static block registers six designer attributes under CLASSNAME. evaluate resolves the key, retry
 * and field settings from the session and calls getJsonResponseDetails. If nothing is stored yet
 * and a sleep time is set, it alternates doSleep and re-reads. A found response goes through
 * getJsonFieldValue before the result is written. Because the servlet context is shared across
 * sessions and each read removes its entry, every stored response is consumed by at most one
 * successful read.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.presentation.workers.tools.ServletTools;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.ConvertUtility;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadCallBackResponse extends Rule implements IRule, IErrorHandlingRule {

	/**
	 * Keys under which the designer stores each setting; evaluate reads each value back with
	 * getAttribute under the same name.
	 */
	public static final String ATTR_KEY = "uniqueKey";
	public static final String ATTR_SLEEP_TIME = "SleepTime";
	public static final String ATTR_RETRY_COUNT = "RetryCount";
	public static final String ATTR_RES_FIELD_NAME = "ResponseFieldName";
	public static final String ATTR_IS_ENTIRE_RES_NEEDED = "isEntireResponseNeeded";
	public static final String ATTR_VAL = "responseValue";
	/**
	 * Serves as the registration key in the static block, as the display name through
	 * setClassDisplayName, and as the result of getDisplayString.
	 */
	public static final String CLASSNAME = "Read callback response from Servletcontext";

	static {

		String richTextType = "com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES";
		String propertyTextType = "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser";
		String componentValue = "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property";
		String detailsTab = "Details";
		String focusTextType = "com.acquire.util.FocusCheckbox";
		String keyHelpText = "callback Request initiation's unique key";
		String sleepTimeHelpText = "The period of time in seconds to sleep, if no response received from callback. If input not given in this field , only once callback response read in the servlet context";
		String retryCountHelpText = "No of attempts to read the value from callback response, if response is not received";
		String responseFieldNameHelpText = "Field name of the Redirect URL in the Received callback response ";
		String responseEntireHelpText = "If this choosen, rule will provide the entire response value into the 'Response Value' field ";
		String responseFieldValueHelpText = "Output - Value of the Field name in the Received callback response. If any error or response unavaiable, returns string null ";

		// Unique Key and Response Value use the property chooser, so their attribute values are
		// data item names rather than literal text.
		GenericAttributeNode.addRequiredAttribute(CLASSNAME, ATTR_KEY, "Unique Key", keyHelpText, propertyTextType,
				componentValue, true, new Class[] { Property.class }, detailsTab, false, "", "");

		// Sleep time, retry count and field name use rich text fields, so their values may contain
		// substitutions that evaluate expands with checkForSubstitution.
		GenericAttributeNode.addRequiredAttribute(CLASSNAME, ATTR_SLEEP_TIME, "Sleep Time (seconds)", sleepTimeHelpText,
				richTextType, componentValue, true, new Class[] { Property.class }, detailsTab, false, "", "");

		GenericAttributeNode.addRequiredAttribute(CLASSNAME, ATTR_RETRY_COUNT, "No of retries", retryCountHelpText,
				richTextType, componentValue, true, new Class[] { Property.class }, detailsTab, false, "", "");

		GenericAttributeNode.addRequiredAttribute(CLASSNAME, ATTR_RES_FIELD_NAME, "Redirect URL's Field name",
				responseFieldNameHelpText, richTextType, componentValue, true, new Class[] { Property.class },
				detailsTab, false, "", "");

		// A checkbox with no component value, read in evaluate as a boolean through
		// getAttributeOrDefaultValueAsBoolean.
		GenericAttributeNode.addRequiredAttribute(CLASSNAME, ATTR_IS_ENTIRE_RES_NEEDED, "provide the entire response",
				responseEntireHelpText, focusTextType, "", true, new Class[] { Property.class }, detailsTab, false, "",
				"");

		GenericAttributeNode.addRequiredAttribute(CLASSNAME, ATTR_VAL, "Response Value", responseFieldValueHelpText,
				propertyTextType, componentValue, true, new Class[] { Property.class }, detailsTab, false, "", "");

		// All six attributes share this single Details tab.
		setRequiredTabNames(CLASSNAME, new String[] { detailsTab });

		setGenericDialogHandler(CLASSNAME, null);
		setHelpFile(CLASSNAME, null);
		setClassDisplayName(CLASSNAME, CLASSNAME);

	}

	public ReadCallBackResponse(FormContext p_context) {
		super(p_context);
	}

	public static String getClassIdentifier() {
		return CLASSNAME;
	}

	public int evaluate(FormSession p_formSession) throws Exception {
		String responseDetails = null;
		String responseFieldValue = null;

		SessionDictionary oSecDic = p_formSession.getSessionDictionary();
		String uniqueKey = (String) getAttribute(ATTR_KEY);
		// The attribute names a data item, and that item's current value is the servlet context
		// attribute name under which the callback response is looked up.
		uniqueKey = (String) oSecDic.getPropertyValue(uniqueKey);
		boolean isEntireResponseRequired = getAttributeOrDefaultValueAsBoolean(ATTR_IS_ENTIRE_RES_NEEDED);

		String sleepTimeStr = GenericAttributeNode
				.checkForSubstitution((String) getAttribute(ATTR_SLEEP_TIME), p_formSession, false);
		String retryCountStr = GenericAttributeNode
				.checkForSubstitution((String) getAttribute(ATTR_RETRY_COUNT), p_formSession, false);
		String responseFieldName = GenericAttributeNode
				.checkForSubstitution((String) getAttribute(ATTR_RES_FIELD_NAME), p_formSession, false);

		// Parsed once before polling; a count of zero or less makes the retry loop run no times,
		// so only the first read counts.
		int retryCount = ConvertUtility.convertToInt(retryCountStr);

		// The request is only reachable through the worker's tools cast to ServletTools. When
		// there is no request or context, no read happens and the output is written as null at the
		// end.
		HttpServletRequest requestObject = ((ServletTools) p_formSession.getWorker().getTools())
				.getHttpServletRequest();
		if (requestObject != null) {
			ServletContext servletContext = requestObject.getServletContext();

			if (servletContext != null) {

				performLogging(p_formSession, "Loaded the servlet context object");
				responseDetails = getJsonResponseDetails(servletContext, p_formSession, uniqueKey);
				// Polling happens only when the first read found nothing under the key and a sleep
				// time was given. Without a sleep time, that single read decides the result.
				if (responseDetails == null && sleepTimeStr != null) {

					performLogging(p_formSession, "Not Received the callback response in servlet context");

					// Each attempt sleeps before reading, so the longest wait is retries times
					// sleep time: 3 retries of 2 seconds block this request for about 6 seconds.
					for (int i = 1; i <= retryCount; i++) {
						performLogging(p_formSession, "Retry Attempt: " + i);
						doSleep(sleepTimeStr, p_formSession);
						responseDetails = getJsonResponseDetails(servletContext, p_formSession, uniqueKey);
						// The first usable response writes the output and returns at once. If all
						// retries fail, control falls through to the final write with
						// responseFieldValue still null.
						if (responseDetails != null && !"null".equalsIgnoreCase(responseDetails)) {
							performLogging(p_formSession,
									"Received the callback response at " + i + " Retry Attempt(s)");
							responseFieldValue = getJsonFieldValue(responseDetails, responseFieldName,
									isEntireResponseRequired);
							oSecDic.setSecurePropertyValue((String) getAttribute(ATTR_VAL), responseFieldValue,
									p_formSession.getCurrentAccessViolationPhase(p_formSession));
							return 1;
						}

					}
				} else if (responseDetails != null) {
					performLogging(p_formSession, "Received the callback response at first attempt");
					responseFieldValue = getJsonFieldValue(responseDetails, responseFieldName,
							isEntireResponseRequired);
				}

			}

		}
		// Reached after a first-attempt success, after exhausted retries, or when no request or
		// context was available. In the last two cases the output data item is set to null.
		oSecDic.setSecurePropertyValue((String) getAttribute(ATTR_VAL), responseFieldValue,
				p_formSession.getCurrentAccessViolationPhase(p_formSession));
		// JSON parsing errors are not caught here; they leave evaluate as exceptions before the
		// output is written.
		return 1;
	}

	/**
	 * Returns whatever String is stored under the key. Only a non-null value other than the text
	 * "null" is removed, so after a successful read a second call for the same key returns null
	 * until the callback stores a new value.
	 */
	public String getJsonResponseDetails(ServletContext p_servletContext, FormSession p_formSession,
			String p_uniqueKey) {
		String jsonResponseDetails = null;
		if (p_servletContext != null) {
			jsonResponseDetails = (String) p_servletContext.getAttribute(p_uniqueKey);
			if (jsonResponseDetails != null && !"null".equalsIgnoreCase(jsonResponseDetails)) {
				performLogging(p_formSession, " Successfully, read the callback response from context memory");
				p_servletContext.removeAttribute(p_uniqueKey);

			}

		}
		return jsonResponseDetails;
	}

	/**
	 * When the whole response is wanted, the raw text is returned unparsed and the field name is
	 * ignored. Otherwise the text must be a JSON object: for {"url":"x"} and field "url" the
	 * result is "x". A missing field makes JSONObject.get throw JSONException, and a non-string
	 * field value fails the String cast.
	 */
	public String getJsonFieldValue(String p_responseDetails, String p_responseFieldName, boolean p_isEntireResponseNeeded)
			throws JSONException {

		if (!p_isEntireResponseNeeded) {
			JSONObject jsonObj = new JSONObject(p_responseDetails);
			return (String) jsonObj.get(p_responseFieldName);
		}

		return p_responseDetails;
	}

	/**
	 * Blocks the current request thread for a number of seconds given as text. Debug messages
	 * include the thread name and id only when the main session allows multi-thread access.
	 */
	public void doSleep(String p_sleepTimeStr, FormSession p_formSession) {
		Thread currentThread = Thread.currentThread();
		boolean multiThreadAccess = p_formSession.getMainSession().getMultiThreadAccess();
		try {

			if (p_formSession.getDebugLevel() >= 4) {
				p_formSession.outputDebugMessage(
						"Sleeping "
								+ (multiThreadAccess ? ("thread: " + currentThread.getName() + "("
										+ currentThread.getId() + "),") : "")
								+ " for " + p_sleepTimeStr + " seconds",
						4);
			}
			double sleepTime = ConvertUtility.convertToDouble(p_sleepTimeStr);
			// Fractional seconds are kept by scaling before the cast: "1.5" becomes 1500 ms, while
			// "0.0004" truncates to 0 ms.
			long sleepPeriodMS = (long) (sleepTime * 1000);
			Thread.sleep(sleepPeriodMS);
		} catch (InterruptedException ie) {
			p_formSession.outputDebugMessage("I was interrupted "
					+ (multiThreadAccess ? ("thread: " + currentThread.getName() + "(" + currentThread.getId() + "),")
							: ""),
					4);
			// Restores the interrupt status that Thread.sleep cleared, so code further up the call
			// chain can still see the interruption.
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			// Other failures, such as a negative duration rejected by Thread.sleep, are only
			// reported, and the method returns without sleeping.
			ExceptionUtility.outputErrorToSysErr(p_formSession, e);
		}

		if (p_formSession.getDebugLevel() >= 4) {
			p_formSession.outputDebugMessage("I've finished sleeping "
					+ (multiThreadAccess
							? ("thread: " + currentThread.getName() + "(" + currentThread.getId() + "),") : "")
					+ " after " + p_sleepTimeStr + " seconds", 4);
		}
	}

	public String getDisplayString() {
		return CLASSNAME;
	}

	/**
	 * Routes the rule's progress messages through the session debug output, but only at debug
	 * level 4 or higher.
	 */
	public void performLogging(FormSession p_formSession, String p_message) {
		if (p_formSession.getDebugLevel() >= 4) {
			p_formSession.outputDebugMessage(p_message, 4);
		}

	}

	/**
	 * Does the same as the field-extraction branch of getJsonFieldValue: parses the text as a JSON
	 * object and casts the named field to String.
	 */
	public String getJsonFieldResponse(String p_jsonResponse, String p_responseFieldName) throws JSONException {
		JSONObject jsonObject = new JSONObject(p_jsonResponse);
		return (String) jsonObject.get(p_responseFieldName);
	}

}
