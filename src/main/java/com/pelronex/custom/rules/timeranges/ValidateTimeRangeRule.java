/*
 * Checks a set of actual time ranges against a set of default ranges and records the outcome as a
 * Y/N error flag. evaluate reads three attributes: the actual times group, the default times group
 * and the flag item. It builds a TimeRangeList for each group from the form session. It then asks
 * the actual list to validate itself against the defaults and stores "N" in the flag when
 * validation passes and "Y" when it fails. The static block declares the three attributes under
 * CLASSNAME.
 */
package com.pelronex.custom.rules.timeranges;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.pelronex.custom.rules.timeranges.classes.TimeRangeList;

public class ValidateTimeRangeRule extends Rule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule
{

	/*
	 * Rule constants
	 */
	public static final String CLASSNAME						= "Validate Time Range Rule 2.0";
	
	/**
	 * Attribute names read back in evaluate; the first two are data group paths and the third is
	 * the path of a single data item.
	 */
	public static final String ATTR_ACTUAL_TIMES				= "ActualTimes";
	public static final String ATTR_DEFAULT_TIMES				= "DefaultTimes";
	public static final String ATTR_ERROR_FLAG					= "ErrorFlag";

	/**
	 * Error codes kept as public constants, so any code that refers to them picks up a change from
	 * one place.
	 */
	public static final String ERROR_TIME_INVALID				= "TIME_INVALID";
	public static final String ERROR_RANGE_ORDER				= "RANGE_ORDER_INVALID";
	public static final String ERROR_OUT_OF_RANGE				= "TIME_OUT_OF_RANGE";
	public static final String ERROR_RANGES_OVERLAP				= "RANGES_OVERLAP";
	public static final String ERROR_RANGE_INVALID				= "RANGE_INVALID";
	
	/**
	 * Names of message variables, kept alongside the error codes above.
	 */
	public static final String ERROR_MSG_TIME					= "TIME_VARIABLE";
	public static final String ERROR_MSG_RANGE					= "RANGE_VARIABLE";
	public static final String ERROR_MSG_RANGE_1				= "RANGE_VARIABLE_1";
	public static final String ERROR_MSG_RANGE_2				= "RANGE_VARIABLE_2";
	public static final String ERROR_MSG_RANGES					= "RANGES";
	
	
	/**
	 * Each array holds three entries lined up by position: actual times, default times, then the
	 * error flag.
	 */
	static
	{
		setRequiredAttributesNames(CLASSNAME, new String[] {
				ATTR_ACTUAL_TIMES,
				ATTR_DEFAULT_TIMES,
				ATTR_ERROR_FLAG
				} );

		setRequiredAttributesLabel(CLASSNAME, new String[] { 
				"Actual times",
				"Default times",
				"Overall errors"
				});

		setRequiredAttributesHelpText(CLASSNAME, new String[] { 
				"Select the data group containing the actual times being checked",
				"Select the data group containing the default times they are being checked against",
				"Data item containing a YN flag indicating whether there are errors or not"
				});
		
		setRequiredAttributesComponentType(CLASSNAME, new String[] { 
				"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", 
				"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
				"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"
				});

		// The third entry uses an item chooser on Property rather than a group chooser, because
		// the flag is a single value, not a group.
		setRequiredAttributesComponentValue(CLASSNAME, new Object[] { 
				"Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup",
				"Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup",
				"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property"
				});

		setRequiredAttributesManadatory(CLASSNAME, new boolean[] {
				true,
				true,
				true
				});
		
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
						com.acquire.intelligentforms.entities.Property.class,
						com.acquire.intelligentforms.entities.Property.class,
						com.acquire.intelligentforms.entities.Property.class
				} );
		
		setRequiredAttributesListener(CLASSNAME, new boolean[]{
				false,
				false,
				false
				} );
		
		setRequiredAttributesTab(CLASSNAME, new String[] { 
				"Details", 
				"Details",
				"Details"
				});
		
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] {
				"", 
				"",
				""
				});
		
		setRequiredAttributesUsage(CLASSNAME, new int[] {
				7,
				
				7,
				
				7
			});
		
		setRequiredTabNames(CLASSNAME, new String[] { 
				"Details", 
				"Details",
				"Details"
				});
	}
	
	/**
	 * The context is passed straight to Rule; the rule keeps no instance state.
	 */
	public ValidateTimeRangeRule(ContextObject p_context)
	{
		super(p_context);
	}


	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}


	/**
	 * Runs the check each time the framework evaluates the rule; the outcome reaches the form only
	 * through the flag item.
	 */
	public int evaluate(FormSession p_formSession) throws Exception 
	{
		if (p_formSession.getDebugLevel()>=4)
			p_formSession.outputDebugMessage(CLASSNAME, "entered", 4);

		String					l_defaultTimeAttr;
		String					l_actualTimeAttr;
		String					l_errorFlagAttr;
		TimeRangeList			l_defaultTimes;
		TimeRangeList			l_actualTimes;
		boolean					l_result;
		
		// The three reads do not depend on each other, so their order does not matter.
		l_defaultTimeAttr	= (String)getAttribute(ATTR_DEFAULT_TIMES);
		l_actualTimeAttr	= (String)getAttribute(ATTR_ACTUAL_TIMES);
		l_errorFlagAttr		= (String)getAttribute(ATTR_ERROR_FLAG);
		
		// Both lists are built from the same session, so each reads its group from the current
		// session data.
		l_defaultTimes = new TimeRangeList(p_formSession,  l_defaultTimeAttr);
		l_actualTimes = new TimeRangeList(p_formSession, l_actualTimeAttr);
		
		// validate runs on the actual times with the defaults as the reference and also receives
		// the session; its boolean result is true when the actual times pass.
		l_result = l_actualTimes.validate(p_formSession, l_defaultTimes);
		
		// The flag reports errors, so a valid result stores "N"
		p_formSession.getSessionDictionary().setPropertyValue(l_errorFlagAttr, l_result ? "N" : "Y");

		if (p_formSession.getDebugLevel() >= 4) 
			p_formSession.outputDebugMessage(CLASSNAME, "exited", 4);

		// Returns 1 whether validation passed or failed, so callers must read the flag item to
		// learn the outcome.
		return 1;
	}

}
