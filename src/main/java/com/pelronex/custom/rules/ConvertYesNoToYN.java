/*
 * Converts a Yes/No word held in one data item into a single-letter Y/N code in another. evaluate
 * reads the input, output and default attributes without substitution and reads the input item
 * from the session dictionary. It then writes getYesNo's result to the output item, with isYes
 * deciding what blank input becomes.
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

public class ConvertYesNoToYN extends Rule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule
{
	public final static String CLASSNAME = "Convert Yes/No String to YN list element";
	public final static String ATTR_IN = "InputField";
	public final static String ATTR_OUT = "OutputField";
	public final static String ATTR_DEFAULT = "Default";
    
    static
    {
    	setRequiredAttributesNames( CLASSNAME, new String[] { ATTR_IN, ATTR_OUT, ATTR_DEFAULT });
    	setRequiredAttributesLabel( CLASSNAME, new String[] { "Input field", "Output field", "Default" }); 
    	setRequiredAttributesHelpText( CLASSNAME, new String[] { "Data item to contain a string holding either Yes or No", "Data item containing an instance of a YN List element (Y = Yes, N = No)", "Select whether blank / null defaults to either Y (Yes) or N (No)"});
    	setRequiredAttributesComponentType( CLASSNAME, new String[] { "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "javax.swing.ButtonGroup" }); 
    	// The button group limits the default attribute to Y or N.
    	setRequiredAttributesComponentValue( CLASSNAME, new Object[] { "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", "Y|N" }); 
    	setRequiredAttributesManadatory( CLASSNAME, new boolean[] { true, true, true }); 
    	setRequiredAttributesEntityDependence( CLASSNAME, new Class[] { Property.class, Property.class, Property.class }); 
    	setRequiredAttributesListener( CLASSNAME, new boolean[] { false, false, false }); 
    	setRequiredAttributesTab( CLASSNAME, new String[] { "Details", "Details", "Details" }); 
    	setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] { "", "", "" });
    	setRequiredAttributesUsage( CLASSNAME, new int[] { 7, 7, 7 }); 
    	setRequiredTabNames( CLASSNAME, new String[] { "Details", "Details", "Details" });
    }
    
	public int evaluate( FormSession p_formSession ) throws Exception 
	{
		String inputAttr = (String) getAttribute( ATTR_IN );
		String outputAttr = (String) getAttribute( ATTR_OUT );
		String defaultStr = (String) getAttribute( ATTR_DEFAULT );
		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		
		String input =(String) dictionary.getPropertyValue( inputAttr );
		// A Default of "Y", or any text starting with y or Y, makes blank input produce Y;
		// anything else, including empty, produces N.
		boolean dflt = isYes( defaultStr );
		
		dictionary.setPropertyValue( outputAttr, getYesNo( input, dflt ) ); 
		
       return 1;
	}
	
	/**
	 * Non-empty input is reduced to its first character in upper case: "yes" gives Y and "No"
	 * gives N, while any other text keeps its own first letter, so "maybe" gives M.
	 */
	public static String getYesNo( String input, boolean dflt )
	{
		if (input == null || input.isEmpty())
		{
			return dflt ? "Y" : "N";
		}
		else
		{
			return input.toUpperCase().substring( 0, 1 );
		}
	}
	
	public static boolean isYes( String yesNo )
	{
    	return yesNo != null && ! yesNo.isEmpty() && yesNo.toUpperCase().startsWith( "Y" );
	}
	
	/**
	 * This is the same prefix test as isYes, with the same null and empty handling, but it looks
	 * for a leading N or n.
	 */
	public static boolean isNo( String yesNo )
	{
    	return yesNo != null && ! yesNo.isEmpty() && yesNo.toUpperCase().startsWith( "N" );
	}
	
	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}
	
	public ConvertYesNoToYN( ContextObject p_context )
	{
		super( p_context );
	}

}
