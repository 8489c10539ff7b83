/*
 * Converts one time range from two single values into separate hour and minute items, the reverse
 * of the hh:mm-to-nnnn rule. It reads the source group's StartTime and EndTime items as strings
 * and builds a TimeRange from them. Each end of the range then writes itself into the target group
 * under a StartTime[1] or EndTime[1] prefix through construct. The static block declares the two
 * group attributes under CLASSNAME.
 */
package com.pelronex.custom.rules.timeranges;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.pelronex.custom.rules.timeranges.classes.TimeRange;

public class ConvertNnnnToHhMm extends Rule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule
{
	/**
	 * Key for all static metadata calls and the value returned by getClassIdentifier.
	 */
	public static final String CLASSNAME = "Convert a time range from nnnn to hh:mm format";
	
	public static final String ATTR_SOURCE_RECORD						= "SourceRecord";
	public static final String ATTR_TARGET_RECORD						= "TargetRecord";
	
	
	/**
	 * Entries in each array line up by position: index 0 is the source record and index 1 the
	 * target.
	 */
	static
	{
		setRequiredAttributesNames(CLASSNAME, new String[] {
				ATTR_SOURCE_RECORD, 
				ATTR_TARGET_RECORD
				} );

		setRequiredAttributesLabel(CLASSNAME, new String[] { 
				"Source Record",
				"Target Record"
				});

		setRequiredAttributesHelpText(CLASSNAME, new String[] { 
				"Data group containing time range in 0000-2400 format",
				"Data group containing time range in 00:00-24:00 format"
				});
		
		setRequiredAttributesComponentType(CLASSNAME, new String[] { 
				"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", 
				"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"
				});

		setRequiredAttributesComponentValue(CLASSNAME, new Object[] { 
				"Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup",
				"Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup"
				});

		setRequiredAttributesManadatory(CLASSNAME, new boolean[] { 
				true,
				true
				});
		
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
						com.acquire.intelligentforms.entities.Property.class,
						com.acquire.intelligentforms.entities.Property.class
				} );
		
		setRequiredAttributesListener(CLASSNAME, new boolean[]{
				false,
				false
				} );
		
		setRequiredAttributesTab(CLASSNAME, new String[] { 
				"Details", 
				"Details"
				});
		
		setRequiredAttributesDefaultValues(ConvertNnnnToHhMm.getClassIdentifier(), new String[] {
				"", 
				""
				});
		
		setRequiredAttributesUsage(CLASSNAME, new int[] {
				7,
				
				7
			});
		
		setRequiredTabNames(CLASSNAME, new String[] { 
				"Details", 
				"Details"
				});
	}
	


	/**
	 * Returns 1 once both ends have been written; failures while reading, parsing or writing
	 * propagate as exceptions.
	 */
	public int evaluate(FormSession p_formSession) throws Exception 
	{
		if (p_formSession.getDebugLevel()>=4)
		{
			p_formSession.outputDebugMessage(CLASSNAME, "entered", 4);
		}

		SessionDictionary	l_dictionary = p_formSession.getSessionDictionary();		
		
		String l_sourceRecord	= (String)getAttribute(ATTR_SOURCE_RECORD);
		String l_targetRecord	= (String)getAttribute(ATTR_TARGET_RECORD);
		
		// getPropertyValue's result is cast to String, so a stored value of another type fails
		// here with ClassCastException.
		String l_startTime = (String)l_dictionary.getPropertyValue(l_sourceRecord + ".StartTime");
		String l_endTime = (String)l_dictionary.getPropertyValue(l_sourceRecord + ".EndTime");
		
		// The range is built straight from the two strings, with no separate element objects as in
		// the reverse rule.
		TimeRange l_TimeRange = new TimeRange(l_startTime, l_endTime);

		// The prefix ends with a dot, so item names can follow it directly; the target group needs
		// StartTime and EndTime subgroups with instance 1.
		l_TimeRange.getStart().construct(l_dictionary, l_targetRecord + ".StartTime[1].");
		l_TimeRange.getEnd().construct(l_dictionary, l_targetRecord + ".EndTime[1].");

		if (p_formSession.getDebugLevel() >= 4) p_formSession.outputDebugMessage(CLASSNAME, "exited", 4);

		return 1;
	}


	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}


	public ConvertNnnnToHhMm(ContextObject p_context)
	{
		super(p_context);
	}


}
