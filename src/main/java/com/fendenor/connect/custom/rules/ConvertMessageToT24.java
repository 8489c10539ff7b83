/*
 * Rule that splits a text data item into lines no longer than a configured width and writes each
 * line into numbered instances of an output data group. evaluate reads the width through
 * getAttrValueInt, which resolves the attribute's own text rather than looking it up as a data
 * item. It then splits the input on line breaks, cuts long lines into width-sized pieces and
 * stores them in order as group[1].Message, group[2].Message and so on. A width of zero or less
 * stops the rule with 0 before any input is read or output written.
 */
package com.fendenor.connect.custom.rules;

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

import java.util.ArrayList;
import java.util.List;

public class ConvertMessageToT24
        extends Rule
        implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule
{

    public static final String CLASSNAME = "Convert customer message to T24 format";
    public static final String INPUT_TEXT_ATTR = "InputText";
    public static final String FIELD_SIZE = "FieldSize";
    public static final String OUTPUT_TEXT_ATTR = "OutputText";

    static
    {
        Rule.setRequiredAttributesNames(CLASSNAME, 
        new String[] {
            INPUT_TEXT_ATTR, FIELD_SIZE, OUTPUT_TEXT_ATTR
        });
        Rule.setRequiredAttributesLabel(CLASSNAME, 
        new String[] {
            "Input text", "Field length", "Output text"
        });
        Rule.setRequiredAttributesHelpText(CLASSNAME, 
        new String[] {
            "Data item containing input text to be converted", "Value field containing maximum length of text line in output", "Multi-instance data group (unlimited) containing output text length"
        });
        // FieldSize uses a rich text field with a NUMERIC value instead of a data item chooser,
        // which is why evaluate parses its text instead of fetching a data item's value.
        Rule.setRequiredAttributesComponentType(CLASSNAME, 
        new String[] {
            "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"
        });
        Rule.setRequiredAttributesComponentValue(CLASSNAME, 
        new Object[] {
            "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", "NUMERIC", "Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup"
        });
        Rule.setRequiredAttributesManadatory(CLASSNAME, new boolean[] {
            true, true, true
        });
        Rule.setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
            com.acquire.intelligentforms.entities.Property.class, com.acquire.intelligentforms.entities.Property.class, com.acquire.intelligentforms.entities.Property.class
        });
        Rule.setRequiredAttributesListener(CLASSNAME, new boolean[] {
            false, false, false
        });
        Rule.setRequiredAttributesTab(CLASSNAME,
                new String[] { "Details", "Details", "Details" });
        Rule.setRequiredAttributesDefaultValues(CLASSNAME, new String[] { "", "", "" });
        Rule.setRequiredAttributesUsage(CLASSNAME, new int[] { 7, 7, 7 });
        Rule.setRequiredTabNames(CLASSNAME, new String[] { "Details", "Details", "Details" });
    }

    public int evaluate(FormSession p_formSession)
            throws Exception
    {
        {

            /* Get the name of the input data item */
            String inputTextAttr = (String)getAttribute(INPUT_TEXT_ATTR);            
            
            /* Get maximum line length for output */
            int fieldSize = getAttrValueInt(p_formSession, FIELD_SIZE);
            // A missing, empty or non-positive width returns 0 here; a width that is not an
            // integer has already thrown from getAttrValueInt.
            if (fieldSize <= 0)
                return 0;

            /* Get name of data item group for output */
            String outputTextAttr = (String)getAttribute(OUTPUT_TEXT_ATTR);
            outputTextAttr = DataUtility.removeEndInstance(outputTextAttr);            

            /* Get the input text */
            SessionDictionary dictionary = p_formSession.getSessionDictionary();
            // A null value here makes the split below throw a NullPointerException, which evaluate
            // does not catch.
            String input = (String)dictionary.getPropertyValue(inputTextAttr);
            
            /* Loop through each line in input and write out truncated lines */
            String[] rawList = input.split("\\r?\\n");              
            // The split accepts both \n and \r\n endings. String.split drops trailing empty
            // strings, so blank lines at the end of the input vanish, while blank lines between
            // text stay as empty entries.
            List<String> outputList = new ArrayList<String>();
            for (int listIndex = 0; listIndex < rawList.length; listIndex ++)
            {
                boolean useLine = true;
                String line = rawList [listIndex] ;
                line = (line== null ? "" : line);
                // Example with fieldSize 4: "abcdefghij" yields "abcd", "efgh" and the leftover
                // "ij"; "abcdefgh" yields "abcd" and "efgh" and leaves an empty remainder.
                while (line.length() > fieldSize)
                {
                    outputList.add (line.substring(0, fieldSize));
                    line = line.substring(fieldSize);
                    // An empty remainder means the line length was an exact multiple of fieldSize,
                    // so no extra empty entry is added. A line that was empty from the start never
                    // enters the loop and is still added as "".
                    if (line.length() < 1)
                        useLine = false;                   
                }
                if (useLine)
                    outputList.add (line);                
            }  
            
            /* Loop through output list, adding them to data item group */
            int i=0;
            for (String line : outputList)
            {
                // Pre-increment makes instance numbers start at 1; only instances 1 through the
                // list size are written.
                String outputAttr = new StringBuffer(outputTextAttr).append("[").append(++i).append("].").append("Message").toString();
                dictionary.setPropertyValue(outputAttr, line);
            }

            /* Return success code */
            return 1;
        }
    }

    /**
     * Turns an attribute into an int. A null attribute, or one that is empty after
     * checkForSubstitution, gives 0, which evaluate treats as failure. Text that Integer.parseInt
     * rejects, such as "12a" or " 12" with a space, throws IllegalArgumentException naming the
     * attribute and its value.
     */
    private int getAttrValueInt(FormSession p_formSession, String attrName)
    {
        Object attr = getAttribute(attrName);
        if(attr == null)
            return 0;
        String attrStr = checkForSubstitution((String)attr,  p_formSession, false);
        if (attrStr.isEmpty())
            return 0;
        try
        {
            return Integer.parseInt(attrStr);
        }
        catch (NumberFormatException nfe)
        {
            throw new IllegalArgumentException("Attribute "+attrName+" should hold an integer -- instead it holds '"+attrStr+"'");
        }
    }

    /**获取规则类的标识符
     * @return 规则类的类型标识符，该标识符在创建规则部件的使用被使用*/
    public static String getClassIdentifier() {
        // Same key used to register the attribute metadata in the static block.
        return CLASSNAME;
    }

    /**构造方法，传入表单上下文类对象*/
    public ConvertMessageToT24(ContextObject p_context) {
        super(p_context);
    }
}
