/*
 * Converts a Y/N code held in one data item into the word Yes or No in another. evaluate reads the
 * four configured attributes without substitution and uses the input and output attributes
 * directly as dictionary paths. It maps the input through getYesNo, with the fallback taken from
 * isYes applied to the Default choice. It then blanks the result when it matches the configured
 * null behaviour.
 */
package com.pelronex.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

public class ConvertYNtoYesNo extends Rule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule
{
	public final static String CLASSNAME = "Convert YN list element to Yes/No String";
	public final static String ATTR_IN = "InputField";
	public final static String ATTR_OUT = "OutputField";
	public final static String ATTR_DEFAULT = "Default";
	public final static String ATTR_NULL_BEHAVIOUR = "NullBehaviour";
    
    static
    {
		setRequiredAttributesNames( CLASSNAME, new String[] { ATTR_IN, ATTR_OUT, ATTR_DEFAULT, ATTR_NULL_BEHAVIOUR });
    	setRequiredAttributesLabel( CLASSNAME, new String[] { "Input field", "Output field", "Default", "Null Field" }); 
    	setRequiredAttributesHelpText( CLASSNAME, new String[] { "Data item containing an instance of a YN List element (Y = Yes, N = No)", "Data item to contain a string holding either Yes or No", "Select whether null input defaults to either Yes or No", "Select whether either Y (Yes) or N (No) (or neither) is output as Blank / Null"});
    	setRequiredAttributesComponentType( CLASSNAME, new String[] { "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "javax.swing.ButtonGroup", "javax.swing.ButtonGroup" }); 
    	// The button group values fix the choices: Default is Yes or No, and null behaviour is
    	// Yes, No or Neither.
    	setRequiredAttributesComponentValue( CLASSNAME, new Object[] { "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", "Yes|No", "Yes|No|Neither" }); 
    	setRequiredAttributesManadatory( CLASSNAME, new boolean[] { true, true, true, true }); 
    	setRequiredAttributesEntityDependence( CLASSNAME, new Class[] { Property.class, Property.class, Property.class, Property.class }); 
    	setRequiredAttributesListener( CLASSNAME, new boolean[] { false, false, false, false }); 
    	setRequiredAttributesTab( CLASSNAME, new String[] { "Details", "Details", "Details", "Details" }); 
    	setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] { "", "", "", "" });
    	setRequiredAttributesUsage( CLASSNAME, new int[] { 7, 7, 7, 7 }); 
    	setRequiredTabNames( CLASSNAME, new String[] { "Details", "Details", "Details", "Details" });
    }
    
	public int evaluate( FormSession p_formSession ) throws Exception 
	{
		String inputAttr = (String) getAttribute( ATTR_IN );
		String outputAttr = (String) getAttribute( ATTR_OUT );
		String defaultAttr = (String) getAttribute( ATTR_DEFAULT );
		String nullBehaviour = (String) getAttribute( ATTR_NULL_BEHAVIOUR );
		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		
		// isYes turns the Default choice into a flag, so "Yes" gives true and "No" or an empty
		// value gives false.
		boolean dflt = isYes( defaultAttr );
		String input =(String) dictionary.getPropertyValue( inputAttr );
		
		String outputString = getYesNo( input, dflt );
		
		// The comparison ignores case, and "Neither" never equals Yes or No, so it leaves the
		// result unchanged. Example: empty input, Default No and null behaviour No give "No",
		// which is then written as an empty string. nullBehaviour is dereferenced here, so it must
		// be set.
		if (nullBehaviour.equalsIgnoreCase( outputString ))
		{
			outputString = "";
		}
		
		dictionary.setPropertyValue( outputAttr, outputString );
		
       return 1;
	}
	
	/**
	 * Null or empty input takes the default. Otherwise only an exact upper-case "Y" yields Yes, so
	 * "y", "Yes" or any other text yields No.
	 */
	public static String getYesNo( String input, boolean dflt )
	{
		if (input == null || input.isEmpty())
		{
			return dflt ? "Yes" : "No";
		}
		else
		{
			return input.equals( "Y" ) ? "Yes" : "No";
		}
	}
	
	public static boolean isYes( String yesNo )
	{
    	// This is a case-insensitive prefix test: "yes", "Y" and "yellow" all count as yes, while
    	// null and empty give false.
    	return yesNo != null && ! yesNo.isEmpty() && yesNo.toUpperCase().startsWith( "Y" );
	}
	
	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}
	
	public ConvertYNtoYesNo( ContextObject p_context )
	{
		super( p_context );
	}

}
