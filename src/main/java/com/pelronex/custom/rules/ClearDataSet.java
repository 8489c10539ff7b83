/*
 * Resets a data set file by replacing its contents with an XML document that holds only an empty
 * root element. The static block registers the single data-set-name attribute, which is chosen
 * through a file chooser. evaluate resolves that attribute for the session and treats it as a file
 * path. It deletes the file and then writes the empty document in its place.
 */
package com.pelronex.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.IComplexRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RuleList;
import com.acquire.intelligentforms.rules.RuleResult;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class ClearDataSet extends Rule implements IRule, IGenericDialogSpec, IComplexRule
{
	public final static String CLASSNAME = "Clear Data Set Rule";
	public final static String ATTR_DATA_SET_NAME = "DataSetName";
    /**
     * The empty data set that is written back: a root element with DS_UID set to 0 and no
     * children.
     */
    public final static String NEW_FILE_DATA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DataSetRoot DS_UID=\"0\"/>";
    
    static
    {
    	setRequiredAttributesNames( CLASSNAME, new String[] { ATTR_DATA_SET_NAME } );
    	setRequiredAttributesLabel( CLASSNAME, new String[] { "Data set name" } );
    	setRequiredAttributesHelpText( CLASSNAME, new String[] { "Enter the name of the data set which is to be cleared"} );
    	setRequiredAttributesComponentType( CLASSNAME, new String[] { "javax.swing.JFileChooser|MULTI_RICH_VALUES" } );
    	setRequiredAttributesComponentValue( CLASSNAME, new Object[] { "Select a file|FILES_ONLY|*|All files|Open|Project dir" } );
    	setRequiredAttributesManadatory( CLASSNAME, new boolean[] { true } ); 
    	setRequiredAttributesEntityDependence( CLASSNAME, new Class[] { Property.class } ); 
    	setRequiredAttributesListener( CLASSNAME, new boolean[] { false } ); 
    	setRequiredAttributesTab( CLASSNAME, new String[] { "Details" } ); 
    	// No default path is supplied, so a name has to be entered; the attribute is also
    	// mandatory.
    	setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] { null });
    	setRequiredTabNames( CLASSNAME, new String[] { "Details" } ); 
    }
    
	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}
	
	public ClearDataSet( ContextObject p_context )
	{
		super( p_context );
	}
	
	public RuleResult evaluate( FormSession p_formSession, NextPhase p_currentPhase,RuleList p_ruleList,int p_ruleType ) throws Exception
	{
		if (p_formSession.getDebugLevel() >= 4)
		{
			p_formSession.outputDebugMessage( "Clear Data Set " + getName(), "Data Set", 4 ) ;
		}
		
		// The resolved name is used directly as a file system path, so a relative name resolves
		// against the process working directory.
		String dataSet = checkForSubstitution( (String) getAttribute( ATTR_DATA_SET_NAME ), p_formSession, false );
		
		File dataSetFile = new File( dataSet );
		// deleteQuietly does not throw if the file is absent or cannot be deleted.
		// writeStringToFile then creates or overwrites the file, and an I/O failure there
		// propagates out of evaluate.
		FileUtils.deleteQuietly( dataSetFile );
		FileUtils.writeStringToFile( dataSetFile, NEW_FILE_DATA, "UTF-8" );
		
        return new RuleResult( 1, true, null );
	}
}
