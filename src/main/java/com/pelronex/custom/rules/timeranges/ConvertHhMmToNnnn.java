/*
 * Converts one time range from separate hour and minute items into two single values. It reads
 * Hour and Minute from the source group's StartTime[1] and EndTime[1] subgroups and wraps each
 * pair in TimeElement and TimePoint objects. The two points form a TimeRange, and the raw string
 * form of its start and end goes into the target group's StartTime and EndTime items. The static
 * block declares the rule's two attributes to the framework under CLASSNAME, and evaluate reads
 * them back when the rule runs.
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
import com.pelronex.custom.rules.timeranges.classes.TimeElement;
import com.pelronex.custom.rules.timeranges.classes.TimePoint;
import com.pelronex.custom.rules.timeranges.classes.TimeRange;

/**
 * Rule run by the forms framework through evaluate; the context given to the constructor is passed
 * straight to Rule.
 */
public class ConvertHhMmToNnnn extends Rule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule
{
	/**
	 * Used as both the rule's display name and the key for every static metadata call below, so
	 * all of them must use the same string.
	 */
	public static final String CLASSNAME = "Convert a time range from hh:mm to nnnn format";
	
	/**
	 * Attribute names used to read the configured data group paths back in evaluate; they must
	 * match the names in the static block.
	 */
	public static final String ATTR_SOURCE_RECORD						= "SourceRecord";
	public static final String ATTR_TARGET_RECORD						= "TargetRecord";
	
	
	/**
	 * Each array below holds one entry per attribute, lined up by position with the names array:
	 * index 0 is the source record and index 1 the target. A new attribute needs an entry at the
	 * same position in every array.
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
				"Data group containing time range in 00:00-24:00 format",
				"Data group containing time range in 0000-2400 format"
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
		
		// getClassIdentifier returns CLASSNAME, so this call uses the same key as the others.
		setRequiredAttributesDefaultValues(ConvertHhMmToNnnn.getClassIdentifier(), new String[] {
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
	 * Always returns 1 once it completes; any exception from the dictionary or the time classes
	 * propagates to the caller, because the method declares Exception.
	 */
	public int evaluate(FormSession p_formSession) throws Exception 
	{
		if (p_formSession.getDebugLevel()>=4)
		{
			p_formSession.outputDebugMessage(CLASSNAME, "entered", 4);
		}

		SessionDictionary	l_dictionary = p_formSession.getSessionDictionary();		
		
		// Each attribute value is cast to String and used as a data group path.
		String l_sourceRecord	= (String)getAttribute(ATTR_SOURCE_RECORD);
		String l_targetRecord	= (String)getAttribute(ATTR_TARGET_RECORD);
		
		// Paths are built by plain concatenation, so source "Avail" gives
		// "Avail.StartTime[1].Hour"; the source group must hold StartTime and EndTime subgroups
		// with Hour and Minute items in instance 1.
		TimeElement		l_StartHour		= new TimeElement(l_dictionary, l_sourceRecord + ".StartTime[1].Hour");
		TimeElement		l_StartMinute	= new TimeElement(l_dictionary, l_sourceRecord + ".StartTime[1].Minute");
		TimeElement		l_EndHour		= new TimeElement(l_dictionary, l_sourceRecord + ".EndTime[1].Hour");
		TimeElement		l_EndMinute		= new TimeElement(l_dictionary, l_sourceRecord + ".EndTime[1].Minute");
		
		TimePoint		l_StartTime		= new TimePoint(l_StartHour, l_StartMinute);
		TimePoint		l_EndTime		= new TimePoint(l_EndHour, l_EndMinute);
		
		TimeRange		l_TimeRange		= new TimeRange(l_StartTime, l_EndTime);
		
		// Unlike the source, the target holds StartTime and EndTime as single items, each set to
		// the raw string of its point; start is written before end.
		l_dictionary.setPropertyValue(l_targetRecord + ".StartTime", l_TimeRange.getStart().toRawString());
		l_dictionary.setPropertyValue(l_targetRecord + ".EndTime", l_TimeRange.getEnd().toRawString());		
						
		// Debug messages are written only at debug level 4 or higher.
		if (p_formSession.getDebugLevel() >= 4) p_formSession.outputDebugMessage(CLASSNAME, "exited", 4);

		return 1;
	}


	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}


	public ConvertHhMmToNnnn(ContextObject p_context)
	{
		super(p_context);
	}


}
