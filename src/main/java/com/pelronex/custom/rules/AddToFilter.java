/*
 * Adds or updates one key, value and operator entry in a repeating data group of the session
 * dictionary, which serves as a list of filter criteria. The static block registers the four
 * configurable attributes with the rule framework. evaluate resolves them for the current session
 * and scans the group's instances for an entry whose Key matches. It then either overwrites that
 * entry or writes a new instance after the last one, using paths of the form group[n].Key,
 * group[n].Value and group[n].Operator.
 */
package com.pelronex.custom.rules;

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

public class AddToFilter extends Rule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule
{
	/**
	 * Serves as the key under which the attribute metadata below is registered, and as the prefix
	 * of debug messages.
	 */
	public final static String CLASSNAME = "Add Filter Element to List 1.0";
    public final static String FILTER_LIST = "FilterList";
    public final static String FILTER_KEY = "FilterKey";
    public final static String FILTER_VALUE = "FilterValue";
    public final static String FILTER_OPERATOR = "FilterOperator";
    
    static
    {
		// These calls register parallel arrays with one entry per attribute, in the order list,
		// key, value, operator. Every call below must keep that order and length, so adding an
		// attribute means extending each array.
		setRequiredAttributesNames( CLASSNAME, new String[] { FILTER_LIST, FILTER_KEY, FILTER_VALUE, FILTER_OPERATOR });
    	setRequiredAttributesLabel( CLASSNAME, new String[] { "Filter List (so far)", "Key", "Value", "Operator (default to \"eq\")" }); 
    	setRequiredAttributesHelpText( CLASSNAME, new String[] { "Select the data group containing the list of all elements to be filtered on", "Select the data item containing the key to be filtered on", "Select the data item containing the value to be filtered on", "Select the data item containing the operation to be filtered on (default is \"eq\")"});
    	setRequiredAttributesComponentType( CLASSNAME, new String[] { "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES",  "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES",  "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES" }); 
    	setRequiredAttributesComponentValue( CLASSNAME, new Object[] { "Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup", "ALL_CHARS",  "ALL_CHARS",   "ALL_CHARS" }); 
    	// Only the operator is optional; evaluate falls back to "eq" when it resolves to null or
    	// empty.
    	setRequiredAttributesManadatory( CLASSNAME, new boolean[] { true, true, true, false }); 
    	setRequiredAttributesEntityDependence( CLASSNAME, new Class[] { Property.class, Property.class, Property.class, Property.class }); 
    	setRequiredAttributesListener( CLASSNAME, new boolean[] { false, false, false, false }); 
    	setRequiredAttributesTab( CLASSNAME, new String[] { "Details", "Details", "Details", "Details" }); 
    	setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] { "", "", "", "" });
    	setRequiredAttributesUsage( CLASSNAME, new int[] { 7, 7, 7, 7 }); 
    	setRequiredTabNames( CLASSNAME, new String[] { "Details", "Details", "Details", "Details" });
    }
    
	public int evaluate( FormSession p_formSession ) throws Exception 
	{
		SessionDictionary dictionary = p_formSession.getSessionDictionary();
		
		if (p_formSession.getDebugLevel() >= 4)
		{
			p_formSession.outputDebugMessage( CLASSNAME + " " + getName(), "Look up List", 4 ) ;
		}
		
		
		// Each configured value is passed through checkForSubstitution with the current session
		// before use, rather than being used as raw configured text.
		String filterGroup = checkForSubstitution( (String) getAttribute( FILTER_LIST ), p_formSession, false );
		String key = checkForSubstitution( (String) getAttribute( FILTER_KEY ), p_formSession, false );
		String value = checkForSubstitution( (String) getAttribute( FILTER_VALUE ), p_formSession, false );
		String operator = checkForSubstitution( (String) getAttribute( FILTER_OPERATOR ), p_formSession, false );
		operator = (operator != null && !operator.isEmpty()) ? operator : "eq";
		
		// removeEndInstance is applied to the group path before the lookup, because an instance
		// index and a member name are appended to it for each entry below.
		filterGroup = DataUtility.removeEndInstance( filterGroup );
		int lastInstance = p_formSession.getSessionDictionary().getLastInstance( filterGroup );
		// Any result below 1 counts as no instances, so the loop is skipped and the new entry is
		// written at instance 1.
		lastInstance = lastInstance < 1 ? 0 : lastInstance;
		
        // Update the entry with the same key if there is one, otherwise append a new entry
		String keyAttr = null, originalKey = null;
        boolean found = false; 
		
        // Instances are numbered from 1. Example: with three instances and the key matching
        // group[2].Key, instance 2's value and operator are overwritten and the loop stops; with
        // no match, a new entry is written at group[4].
        for (int instance = 1; instance <= lastInstance; instance++)
        {
			StringBuffer filterInst = new StringBuffer( filterGroup ).append( "[" ).append( instance ).append( "]." );
        	keyAttr = filterInst + "Key";
			originalKey = (String) dictionary.getPropertyValue( keyAttr );
			// Matching uses String.equals on the resolved key, so it is case-sensitive and key
			// must not be null. Because of the break, only the first matching instance is updated
			// when duplicates exist.
			if (key.equals( originalKey))
			{
				found = true;
				String opAttr = filterInst + "Operator";
				String valueAttr = filterInst + "Value";
				dictionary.setPropertyValue( keyAttr, key );							 	 							
				dictionary.setPropertyValue( valueAttr, value );							 	 							
				dictionary.setPropertyValue( opAttr, operator );							 	 							
				break;
			}
        }
        
        if (!found)
        {
            int newInstance = lastInstance + 1;
			StringBuffer filterInst = new StringBuffer( filterGroup ).append( "[" ).append( newInstance ).append( "]." );
        	keyAttr = filterInst + "Key";
        	String opAttr = filterInst + "Operator";
			String valueAttr = filterInst + "Value";
			dictionary.setPropertyValue( keyAttr, key );							 	 							
			dictionary.setPropertyValue( valueAttr, value );							 	 							
			dictionary.setPropertyValue( opAttr, operator );							 	 							
        }

        // Always returns 1, since no path returns another value; errors leave as exceptions.
        return 1;
		
	}
	
	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}
	
	public AddToFilter( ContextObject p_context )
	{
		super( p_context );
	}

}
