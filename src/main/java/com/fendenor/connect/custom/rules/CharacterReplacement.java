/*
 * Rule that reads a text data item and, depending on an order data item, either replaces a fixed
 * set of punctuation characters with HTML numeric or named entities or turns those entities back
 * into the characters, then writes the result to a third data item. The static block registers the
 * three attributes that the form designer shows. evaluate then resolves each attribute as a data
 * item name through the session dictionary. Any exception raised during the conversion becomes a
 * return value of 0.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.fendenor.connect.custom.utils.StringUtils;

public class CharacterReplacement extends Rule implements IRule,IErrorHandlingRule {
	public static final String ORG_MESSAGE = "OriginalMessage";
	public static final String ORDER_MESSAGE = "OrderMessage";
	public static final String FINAL_MESSAGE = "ConvertedMessage";
	public static final String CLASSNAME = "CharacterReplacement";
	static String propertiesFilePath;
	static String channelName;
    public String signOnName;

	static {
		// The arrays registered below are listed in the same order as these names: entry 0
		// describes OriginalMessage, entry 1 OrderMessage and entry 2 ConvertedMessage. Adding an
		// attribute means extending every array.
		Rule.setRequiredAttributesNames(CLASSNAME,
				new String[] { ORG_MESSAGE, ORDER_MESSAGE, FINAL_MESSAGE });
		Rule.setRequiredAttributesLabel(CLASSNAME, new String[] {
				"Original Message", "Order Message", "Converted Message" });
		Rule.setRequiredAttributesHelpText(CLASSNAME, new String[] {
				"Original Message for character conversion",
				"Order Message for reverse and normal",
				"Finally Converted message" });
		Rule.setRequiredAttributesComponentType(
				CLASSNAME,
				new String[] {
						"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
						"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
						"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser" });
		Rule.setRequiredAttributesComponentValue(
				CLASSNAME,
				new String[] {
						"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
						"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
						"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property" });
		Rule.setRequiredAttributesManadatory(CLASSNAME, new boolean[] { true,
				true, true });
		Rule.setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
				Property.class, Property.class, Property.class });
		Rule.setRequiredAttributesListener(CLASSNAME, new boolean[] { false,
				false, false });
		Rule.setRequiredAttributesDefaultValues(CLASSNAME, new String[] { "",
				"", "" });
		Rule.setRequiredAttributesTab(CLASSNAME, new String[] { "Details",
				"Details", "Details" });
		Rule.setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[] { -1,
				-1, -1 });
		Rule.setRequiredAttributesUsage(CLASSNAME, new int[] { 7, 7, 7 });
		Rule.setRequiredTabNames(CLASSNAME, new String[] { "Details", "Details",
				"Details" });
		Rule.setGenericDialogHandler(CLASSNAME ,  null);
		setHelpFile(CLASSNAME,  null);
	}

	
	
	/**获取规则的类型标识符
	 * @return 规则的类型标识符*/
	public static String getClassIdentifier(){
		// Same key under which the static block registered the attribute metadata.
		return CLASSNAME;
	}

	public CharacterReplacement(ContextObject p_context) {
		super(p_context);
	}

	/**
	 * 规则评估函数，主要用于将表单中的xml文件特殊字符转义字符
	 * @return  int 表单评估结果，1代表成功，其他值代表失败*/
	public int evaluate(FormSession p_formSession) throws Exception {
		SessionDictionary sessionDictionary = p_formSession.getSessionDictionary();
		String orgmessage = (String)getAttribute(ORG_MESSAGE);
		// The attribute holds a data item name, and its value is looked up here. A null value
		// makes isEmpty throw; the catch below logs that and returns 0, and the output is not
		// written.
		orgmessage = (String) sessionDictionary.getPropertyValue(orgmessage);
		try{
			// Only an empty string takes the else branch, which writes nothing to the output item.
			if(!orgmessage.isEmpty()){
				String orderof = (String)getAttribute(ORDER_MESSAGE);
				orderof = (String) sessionDictionary.getPropertyValue(orderof);
				// Only "Normal", in any letter case, encodes; any other value decodes. A null
				// order value throws inside the try, giving 0.
				if(orderof.equalsIgnoreCase("Normal")){
					// No replacement text inserted here contains a character that a later step
					// searches for, so a later step never rewrites an earlier step's output.
					orgmessage = StringUtils.replaceAll(orgmessage, "?", "&#63;");
					orgmessage = StringUtils.replaceAll(orgmessage, "^", "&#94;");
					orgmessage = StringUtils.replaceAll(orgmessage, "/", "&#47;");
					orgmessage = StringUtils.replaceAll(orgmessage, "\"", "&quot;");
					// Tabs become plain spaces. The decoding branch has no matching step, so a tab
					// does not survive an encode and decode round trip.
					orgmessage = StringUtils.replaceAll(orgmessage, "\t", " ");
					orgmessage = StringUtils.replaceAll(orgmessage, "|", "&#124;");
					orgmessage = StringUtils.replaceAll(orgmessage, "_", "&#95;");
					orgmessage = StringUtils.replaceAll(orgmessage, "~", "&#126;");
					orgmessage = StringUtils.replaceAll(orgmessage, "{", "&#123;");
					orgmessage = StringUtils.replaceAll(orgmessage, "}", "&#125;");
					// The ConvertedMessage attribute is used directly as the name of the data item
					// to write.
					sessionDictionary.setPropertyValue((String)getAttribute(FINAL_MESSAGE), orgmessage);
				}else{
					// String.replaceAll takes a regex. These patterns have no regex
					// metacharacters, so they match literally: "a&#47;b" becomes "a/b".
					orgmessage = orgmessage.replaceAll("&#63;","?");
					orgmessage = orgmessage.replaceAll("&#94;","^");
					orgmessage = orgmessage.replaceAll("&#47;","/");
					orgmessage = orgmessage.replaceAll("&quot;","\"");
					orgmessage = orgmessage.replaceAll("&#124;","|");
					orgmessage = orgmessage.replaceAll("&#95;","_");
					orgmessage = orgmessage.replaceAll("&#126;","~");
					orgmessage = orgmessage.replaceAll("&#123;","{");
					orgmessage = orgmessage.replaceAll("&#125;","}");
					// Logged only on the decoding path; the encoding branch writes its result
					// without a debug message.
					p_formSession.outputDebugMessage("Character converted successfully from", 5);
					sessionDictionary.setPropertyValue((String)getAttribute(FINAL_MESSAGE), orgmessage);
				}
			}else{
				p_formSession.outputDebugMessage("Content is empty", 5);
				
			}
		}catch(Exception e){
			// Every failure is logged at level 1 and reported as 0.
			p_formSession.outputDebugMessage(e.getMessage(), 1);
			return 0;
		}
		// 1 also for empty input.
		return 1;
	}

	/**获取规则的显示字符串
	 * @return 规则的显示字符串*/
	public String getDisplayString() {
		// Returns the m_comment field inherited from Rule.
		return this.m_comment;
	}

}
