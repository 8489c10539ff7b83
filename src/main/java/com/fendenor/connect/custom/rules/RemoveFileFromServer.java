/*
 * Deletes a server-side file whose path is held in a session data item. The static block registers
 * a single property-chooser attribute under CLASSNAME. evaluate turns that attribute into a data
 * item name, reads the path from the session, and removes the file if it exists. The rule returns
 * 1 whether or not anything was deleted.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.fendenor.commons.logging.Logger;
import com.fendenor.commons.logging.LoggerFactory;

import java.io.File;

public class RemoveFileFromServer extends Rule
implements IRule, IErrorHandlingRule
{

	private static Logger logger = LoggerFactory.getLogger(RemoveFileFromServer.class);
	private static final long serialVersionUID = 1L;
	public static final String ATTR_FILE_NAME = "uploadFileName";
	public static final String CLASSNAME = "RemoveFileFromServer";
	static
	{
		// Each of these arrays has one entry, and index 0 describes the uploadFileName attribute.
		setRequiredAttributesNames(CLASSNAME, new String[]{ATTR_FILE_NAME});
		setRequiredAttributesLabel(CLASSNAME, new String[]{"File to be uploaded"});
		setRequiredAttributesHelpText(CLASSNAME, new String[]{"Enter the file name with path to remove"});
		setRequiredAttributesComponentType(CLASSNAME, new String[]{"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});
		setRequiredAttributesComponentValue(CLASSNAME, new String[]{"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property"});
		setRequiredAttributesManadatory(CLASSNAME, new boolean[]{true});
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[]{Property.class});
		setRequiredAttributesListener(CLASSNAME, new boolean[]{false});
		setRequiredAttributesDefaultValues(CLASSNAME, new String[]{""});
		setRequiredAttributesTab(CLASSNAME, new String[]{"Details"});
		setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[]{-1});
		setRequiredAttributesUsage(CLASSNAME, new int[]{7});
		
		setRequiredTabNames(CLASSNAME, new String[]{"Details"});
		

		setGenericDialogHandler(CLASSNAME, null);
		setHelpFile(CLASSNAME, null);
	}
	
	public static String getClassIdentifier(){
		return CLASSNAME;
	}
	
	public RemoveFileFromServer(ContextObject p_context) {
		super(p_context);
	}

	@Override
	public int evaluate(com.acquire.intelligentforms.FormSession p_formSession) throws Exception {
		SessionDictionary oSecDic = p_formSession.getSessionDictionary();
		String inputDataItem = (String)getAttribute(ATTR_FILE_NAME);
		// The attribute holds a data item name, and the item's value is the file path. A null
		// value makes the File constructor throw NullPointerException, which leaves evaluate
		// uncaught.
		String inputData = (String) oSecDic.getPropertyValue(inputDataItem);
		//get the file to be removed
		File uploadFile = new File(inputData);
		if(uploadFile != null && uploadFile.exists()){
			try {
				
				// File.delete reports an ordinary failure through its boolean result. The catch
				// below only logs exceptions that delete throws, such as a SecurityException.
				uploadFile.delete();
				
			} catch (Exception e) {
				logger.error("Unable to delete the file: "
						+ e.getMessage());
			}
		}
		return 1;
	}

	@Override
	public String getDisplayString() {
		// Shows the rule's inherited comment text rather than the class identifier.
		return m_comment;
	}

}
