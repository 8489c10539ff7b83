/*
 * Copies an availability record from one data group into another through a DayAvailabilityList.
 * evaluate trims both configured paths with DataUtility.removeEndInstance, builds the list from
 * the form session and the source path, and asks the list to write itself into the session
 * dictionary under the target path. The shown code neither reads nor changes any other state. The
 * static block declares the two group attributes under CLASSNAME.
 */
package com.pelronex.custom.rules.timeranges;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.pelronex.custom.rules.timeranges.classes.DayAvailabilityList;

/**
 * Rule run by the forms framework through evaluate; it has no fields of its own beyond the static
 * constants.
 */
public class UnpackAvailabilityRecord extends Rule implements IGenericDialogSpec, IRule, ICustomRule, IErrorHandlingRule
{

	public static final String CLASSNAME = "Unpack Availability Record 2.0"; 


	/**
	 * These attribute names differ from those in the time range conversion rules, so rule settings
	 * are not interchangeable between them.
	 */
	public static final String ATTR_SOURCE_RECORD = "SourceAvailabilityRecord";
	public static final String ATTR_TARGET_RECORD = "TargetAvailabilityRecord";


	/**
	 * Entries line up by position across every array: index 0 is the source record and index 1 the
	 * target.
	 */
	static 
	{
		setRequiredAttributesNames(CLASSNAME, new String[] {
				ATTR_SOURCE_RECORD,
				ATTR_TARGET_RECORD
		});

		setRequiredAttributesLabel(CLASSNAME, new String[] { 
				"Source Availability Record",
				"Target Availability Record"
		});

		setRequiredAttributesHelpText(CLASSNAME, new String[] {
				"Select the data group containing the availability record as read from T24 via IRIS",
				"Select the data group containing the unpacked record as held on edgeConnect"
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

		// Calls getClassIdentifier, which returns CLASSNAME, so this uses the same key as the
		// other calls.
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] {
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
	 * 
	 * Class constructor.
	 * 
	 * @param p_context 
	 * 
	 */
	public UnpackAvailabilityRecord(ContextObject p_context)
	{
		super(p_context);
	}


	/* (non-Javadoc)
	 * @see com.acquire.intelligentforms.rules.IRule#evaluate(com.acquire.intelligentforms.FormSession)
	 */
	public int evaluate(FormSession p_formSession) throws Exception
	{
		// Debug messages appear only at debug level 4 or higher.
		if (p_formSession.getDebugLevel() >= 4) p_formSession.outputDebugMessage(CLASSNAME, "entered", 4);
		
		SessionDictionary	l_dictionary = p_formSession.getSessionDictionary();
		
		// Source and target paths both go through DataUtility.removeEndInstance, so the list reads
		// and writes using the adjusted paths, not the raw attribute values.
		String l_sourceAvailabilityRecord = DataUtility.removeEndInstance((String)getAttribute(ATTR_SOURCE_RECORD)); 
		String l_targetAvailabilityRecord = DataUtility.removeEndInstance((String)getAttribute(ATTR_TARGET_RECORD)); 
		
		// The list takes the whole form session, not just the dictionary, along with the source
		// path.
		DayAvailabilityList l_dayAvailabilityList = new DayAvailabilityList(p_formSession, l_sourceAvailabilityRecord);
			
		// Writes into the same session dictionary that holds the source record; the target path
		// comes from the attribute after trimming.
		l_dayAvailabilityList.constructDictionaryObject(l_dictionary, l_targetAvailabilityRecord);

		if (p_formSession.getDebugLevel() >= 4) p_formSession.outputDebugMessage(CLASSNAME, "exited", 4);

		// Returns 1 whenever no exception is thrown.
		return 1;
	}

	/**
	 * 
	 * Returns a unique identifier for the rule.
	 * 
	 * @return the unique identifier for the rule
	 */
	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}

}
