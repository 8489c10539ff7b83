/*
 * Custom rule that checks a repeated data group of limit negotiations and records the outcome as a
 * Y/N flag in a single data item. evaluate reads the group path and the flag path from the
 * configured attributes and builds a LimitNegotiationList from the dictionary. It then asks the
 * list to validate itself against the session and stores the result. The static block registers
 * the two attributes, a data group chooser and a data item chooser, with the rule framework.
 */
package com.pelronex.custom.rules.limitnegotiation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.pelronex.custom.rules.limitnegotiation.classes.LimitNegotiationList;

public class ValidateLimitNegotiationsRule extends Rule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule {

	public static final String CLASSNAME = "Validate Limit Negotiations Rule 1.0";
	public static final String ATTR_DEFAULT_RECORD = "LimitNegotiations";
	public static final String ATTR_ERROR_FLAG = "ErrorFlag";
	
	public static final String ERROR_GREATER_THAN_MAX = "GREATER_THAN_MAX";
	public static final String ERROR_LESS_THAN_MIN = "LESS_THAN_MIN";
	public static final String ERROR_MSG_LIMIT_MAXIMUM = "LIMIT_MAXIMUM";
	public static final String ERROR_MSG_LIMIT_AMOUNT = "LIMIT_AMOUNT";
	public static final String ERROR_MSG_LIMIT_MINIMUM = "LIMIT_MINIMUM";
	
	static {
		// Each registration array holds one entry per attribute in the order of the names array:
		// index 0 is the data group and index 1 the flag item.
		setRequiredAttributesNames(CLASSNAME, new String[] { ATTR_DEFAULT_RECORD, ATTR_ERROR_FLAG });
		setRequiredAttributesLabel(CLASSNAME, new String[] { "Limit Negotiations to be validated", "Error flag" } );
		setRequiredAttributesHelpText(CLASSNAME, new String[] { "Select the data group containing the limit negotations to be validated", "Data item containing a YN flag indicating whether there are errors or not" } );
		setRequiredAttributesComponentType(CLASSNAME, new String[] { "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser" } );
		// The second chooser selects a Property rather than a PropertyGroup, matching the flag
		// being a single value.
		setRequiredAttributesComponentValue(CLASSNAME, new Object[] { "Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup",
				"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property" });
		setRequiredAttributesManadatory(CLASSNAME, new boolean[] { (true), (true) });
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] { Property.class, Property.class } );
		setRequiredAttributesListener(CLASSNAME, new boolean[] { (false), (false) });
		setRequiredAttributesTab(CLASSNAME, new String[] { "Details", "Details" });
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] { "", "" });
		setRequiredAttributesUsage(CLASSNAME, new int[] { 7, 7 });
		setRequiredTabNames(CLASSNAME, new String[] {"Details", "Details" } );	
	}
	
	public ValidateLimitNegotiationsRule(ContextObject p_context) {
		super(p_context);
	}

	/**
	 * Validates the limit negotiations and sets the error flag to "Y" when any
	 * are invalid, otherwise to "N".
	 * 
	 * @param p_formSession
	 *            the current form session
	 * @return int - always 1
	 */
	public int evaluate(FormSession p_formSession) throws Exception {
		// Trace messages are written only when the session debug level is 4 or higher.
		if (p_formSession.getDebugLevel() >= 4) {
			p_formSession.outputDebugMessage(getClassIdentifier(), "entered", 4);
		}
		
		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		// Only the group path goes through removeEndInstance; the flag path is used exactly as
		// configured.
		String limitNegAttr = DataUtility.removeEndInstance((String)getAttribute(ATTR_DEFAULT_RECORD));
		String errorFlagAttr = (String)getAttribute(ATTR_ERROR_FLAG);
		
		LimitNegotiationList negotiationList = LimitNegotiationList.build(dictionary, limitNegAttr);
		
		boolean valid = negotiationList.validate(p_formSession);
		
		// The flag is the inverse of valid: a valid list stores "N" for no errors, and an invalid
		// one stores "Y".
		p_formSession.getSessionDictionary().setPropertyValue(errorFlagAttr, valid ? "N" : "Y");
		
		if (p_formSession.getDebugLevel() >= 4) {
			p_formSession.outputDebugMessage(getClassIdentifier(), "exited", 4);
		}
		
		// The return value is fixed whatever the validation outcome, which is reported only
		// through the flag.
		return 1;
	}

	public static String getClassIdentifier() {
	      return CLASSNAME;
	}
	
}
