/*
 * Custom rule that loads two repeated data groups from the session dictionary as
 * LimitNegotiationList objects: a default set of limit negotiations for the product and the actual
 * set for the arrangement. evaluate reads both group paths from the rule's configured attributes
 * and has the default list transfer into the actual list. It then writes the default list back
 * under its own path. The static block registers the two attributes with the rule framework so
 * that each can be chosen as a data group.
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

public class UnpackLimitNegotiationsRule extends Rule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule {

	public static final String CLASSNAME = "Unpack Limit Negotiations Rule 1.0";
	public static final String ATTR_ACTUAL_RECORD = "LimitNegotiationsActual";
	public static final String ATTR_DEFAULT_RECORD = "LimitNegotiationsDefault";
	
	static {
		// The arrays passed here are parallel, each holding one entry per attribute in the order
		// of the names array. Adding an attribute therefore means extending every array in step.
		setRequiredAttributesNames(CLASSNAME, new String[] { ATTR_ACTUAL_RECORD, ATTR_DEFAULT_RECORD });
		setRequiredAttributesLabel(CLASSNAME, new String[] { "Actual Limit Negotiations for Arrangement", "Default Limit Negotiations for product" } );
		setRequiredAttributesHelpText(CLASSNAME, new String[] { "Select the data group containing the actual limit negotations for the arrangement", "Select the data group containing the default limit negotations for the product" } );
		setRequiredAttributesComponentType(CLASSNAME, new String[] { "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser" } );
		setRequiredAttributesComponentValue(CLASSNAME, new Object[] { "Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup", "Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup" });
		setRequiredAttributesManadatory(CLASSNAME, new boolean[] { (true), (true) });
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] { Property.class, Property.class } );
		setRequiredAttributesListener(CLASSNAME, new boolean[] { (false), (false) });
		setRequiredAttributesTab(CLASSNAME, new String[] { "Details", "Details" });
		// getClassIdentifier returns CLASSNAME, so the defaults are registered under the same key
		// as the other settings.
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] { "", "" });
		setRequiredAttributesUsage(CLASSNAME, new int[] { 7, 7 });
		setRequiredTabNames(CLASSNAME, new String[] {"Details", "Details" } );	
	}
	
	public UnpackLimitNegotiationsRule(ContextObject p_context) {
		super(p_context);
	}

	/**
	 * Transfers the default limit negotiations into the actual ones and writes the
	 * default list back to the dictionary.
	 * 
	 * @param p_formSession
	 *            the current form session
	 * @return int - always 1
	 */
	public int evaluate(FormSession p_formSession) throws Exception {
		
		// Trace messages are output only when the session debug level is 4 or higher.
		if (p_formSession.getDebugLevel() >= 4) {
			p_formSession.outputDebugMessage(getClassIdentifier(), "entered", 4);
		}

		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		
		// Both configured paths go through removeEndInstance, the same step ErrorList applies,
		// before they are used as group names for building the lists.
		String defaultListAttr = DataUtility.removeEndInstance((String)getAttribute(ATTR_DEFAULT_RECORD));
		String actualListAttr = DataUtility.removeEndInstance((String)getAttribute(ATTR_ACTUAL_RECORD));
		
		LimitNegotiationList defaultNegotiationList = LimitNegotiationList.build(dictionary, defaultListAttr);
		LimitNegotiationList actualNegotiationList = LimitNegotiationList.build(dictionary, actualListAttr);

		// The transfer runs before constructDictionaryObject, so what gets written back is the
		// default list as it stands after transferInto. Only the default list is passed to
		// constructDictionaryObject here.
		defaultNegotiationList.transferInto(actualNegotiationList);
		defaultNegotiationList.constructDictionaryObject(dictionary, defaultListAttr);
		
		if (p_formSession.getDebugLevel() >= 4) {
			p_formSession.outputDebugMessage(getClassIdentifier(), "exited", 4);
		}
		
		// The return value is fixed and does not depend on the lists' contents.
		return 1;
	}

	public static String getClassIdentifier() {
	      return CLASSNAME;
	}
	
}
