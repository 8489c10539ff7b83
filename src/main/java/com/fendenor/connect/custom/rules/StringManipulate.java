/*
 * Treats a "|"-delimited string as a list of tokens and either finds, reads or replaces one of
 * them for a form rule. The static block registers five attributes with designer metadata.
 * evaluate reads each attribute's property name, looks its current value up in the session
 * dictionary and picks one of three paths. With no position, it writes the indexes of the tokens
 * equal to the find string back to the position property. With a position, it either copies the
 * token at that index into the find property or, when replacement is on, writes the rebuilt string
 * to the final property.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.ConvertUtility;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StringManipulate extends Rule implements IRule, IErrorHandlingRule {
	
	private static final long serialVersionUID = 1L;

	public static final String ATTR_STR_CONTENT			= "strContent";
	public static final String ATTR_POS_VAL		    = "posVal";
	public static final String ATTR_STR_FIND			= "strFind";
	public static final String ATTR_IS_REPLACE	    = "isReplace";
	public static final String ATTR_STR_FINAL			= "strFinal";
	public static final String CLASSNAME = "StringManipulate";

	static {
		
		// Each call below passes one array per attribute, and entries are matched by position, so
		// index k in every array describes the k-th name registered here; adding an attribute
		// means extending every array in the same order.
		setRequiredAttributesNames(CLASSNAME, new String[] {ATTR_STR_CONTENT, ATTR_POS_VAL, ATTR_STR_FIND, ATTR_IS_REPLACE, 
			ATTR_STR_FINAL});
		setRequiredAttributesLabel(CLASSNAME, new String[] {
			"String Content",
			"Position value",
			"String to be find",
			"String replacement",
			"Changed string"});
		setRequiredAttributesHelpText(CLASSNAME, new String[] {
			"String which needs to be flitered",
			"Position of find string. For find string position, pass null value.",
			"String which needs to be find",
			"Check, if replacement needs to be done",
			"If replace is enabled, it will return the string"});
		// ComponentType and ComponentValue are used for building forms in designer GUI
		setRequiredAttributesComponentType(CLASSNAME, new String[] {
			"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
			"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
			"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
			"com.acquire.util.FocusCheckbox",
			"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});
		setRequiredAttributesComponentValue(CLASSNAME, new String[] {
			"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
			"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
			"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
			"Data Item Chooser|-1|true|false",
			"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property"});
		setRequiredAttributesManadatory(CLASSNAME, new boolean[] {true, true, true, true, true});
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {Property.class, Property.class, Property.class, Property.class, Property.class});
		setRequiredAttributesListener(CLASSNAME, new boolean[] {false, false, false, false, false});
		setRequiredAttributesDefaultValues(CLASSNAME, new String[] {"", "", "", "", ""});
		setRequiredAttributesTab(CLASSNAME, new String[] {"Details", "Details", "Details", "Details", "Details"});
		setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[] {-1, -1, -1, -1, -1});
		setRequiredAttributesUsage(CLASSNAME, new int[] {7, 7, 7, 7, 7});
		setRequiredTabNames(CLASSNAME, new String[] {"Details", "Details", "Details", "Details", "Details"});
		setGenericDialogHandler(CLASSNAME, null);
		setHelpFile(CLASSNAME, null);
	}



	public static String getClassIdentifier() {
		return CLASSNAME;
	}

	public StringManipulate(ContextObject p_context) {
		super(p_context);
	}

	public int evaluate(FormSession p_formSession) throws Exception {

		SessionDictionary oSecDic = p_formSession.getSessionDictionary();

		String strContent 		=   (String) getAttribute(ATTR_STR_CONTENT);
		String posVal	 		=  (String) getAttribute(ATTR_POS_VAL);
		String strFind		    =	(String)getAttribute(ATTR_STR_FIND);
		String isReplace 		=   (String) getAttribute(ATTR_IS_REPLACE);

		// The attribute values are property names, and these lines swap each name for that
		// property's session value; the names are read from the attributes again when results are
		// written. The replace flag is converted from the attribute value itself, not looked up.
		strContent 				= (String) oSecDic.getPropertyValue(strContent);
		posVal 				= (String) oSecDic.getPropertyValue(posVal);
		strFind 				= (String) oSecDic.getPropertyValue(strFind);
		boolean isRep 			= ConvertUtility.convertToBoolean(isReplace);
		
		// StringTokenizer skips empty tokens, so "a||b" yields two tokens and every index below
		// counts only the non-empty ones.
		StringTokenizer strTok= new StringTokenizer(strContent,"|");
		int i=0;
		StringBuilder posValues=new StringBuilder();
		// A null position value selects search mode; any other value must parse as an int index
		// into the token list.
		if(posVal == null){

			while(strTok.hasMoreTokens())
			{
				if(strTok.nextToken().equals(strFind))
				{
					// Matching indexes are joined by "|"; for "x|y|x" and strFind "x" the stored
					// value is "0|2".
					if (posValues.length() > 0) {
						posValues.append("|");
					}
					posValues.append(Integer.toString(i));
					
				}
				i++;
				
			}
			
		// The StringBuilder itself is passed, and it is empty when no token matched.
		oSecDic.setPropertyValue((String) getAttribute(ATTR_POS_VAL),posValues);	
		}
		else 
		{

			 // parseInt throws NumberFormatException for a non-numeric position, and the get or
			 // remove below throws IndexOutOfBoundsException for an index outside 0 to token count
			 // minus one.
			 int posValue= Integer.parseInt(posVal);
			ArrayList<String> arrList=new ArrayList<String>(strContent.length());
			while(strTok.hasMoreTokens())
			{
				arrList.add(strTok.nextToken());
			}
			// Without replacement, the token at the index goes to the find property; for example,
			// "a|b|c" with position 1 stores "b".
			if(!isRep)
			{
				strFind=arrList.get(posValue);
				oSecDic.setPropertyValue((String) getAttribute(ATTR_STR_FIND),strFind);	
			}
			else if(isRep)
			{
				// Removing and then inserting at the same index swaps one token, so "a|b|c" with
				// position 1 and find "x" gives the list [a, x, c].
				arrList.remove(posValue);
				arrList.add(posValue, strFind);
				StringBuilder sb=new StringBuilder();
				for (String string : arrList) {
					
				sb.append(string);
				sb.append("|");
				}
				// Drops the separator left after the last token, giving "a|x|c". The list holds at
				// least the inserted token here, so the builder is never empty.
				sb.deleteCharAt(sb.length()-1);
				oSecDic.setPropertyValue((String) getAttribute(ATTR_STR_FINAL),sb);
			}	

		}	

		// Returns 1 on every path that completes; failures surface only as exceptions.
		return 1;
	}
	
	public String getDisplayString() {
		return m_comment;
	}
}
