/*
 * Rule that reads a text data item holding a number with comma grouping and removes every comma,
 * whether literal or escaped as a character entity. It parses the rest as a Double and stores that
 * Double object in the output data item. Parse errors are not caught and leave evaluate as
 * exceptions.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

public class FormatDouble
  extends Rule
  implements IRule, IErrorHandlingRule,IGenericDialogSpec
{

  private static final long serialVersionUID = 1L;

  /* Attributes */
  public static final String CLASSNAME = "Format double";

  public static final String ATTR_TWS_INPUT = "Input";

  public static final String ATTR_DOUBLE_RESULT = "Output";

  /* Class setup statements */
  static {

    setRequiredAttributesNames(
      CLASSNAME,
      new String[] { ATTR_TWS_INPUT, ATTR_DOUBLE_RESULT });

    setRequiredAttributesLabel(
      CLASSNAME,
      new String[] { "Input data item", "Result data item" });

    setRequiredAttributesHelpText(
      CLASSNAME,
      new String[] { "Data with junk chars ", "Date parsed to double" });

    setRequiredAttributesComponentType(
      CLASSNAME,
      new String[] { "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
              "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser" });

    setRequiredAttributesComponentValue(
      CLASSNAME,
      new Object[] { "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
              "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property" });

    setRequiredAttributesManadatory(CLASSNAME, new boolean[] { true, true });

    setRequiredAttributesEntityDependence(
      CLASSNAME,
      new Class[] { com.acquire.intelligentforms.entities.Property.class,
              com.acquire.intelligentforms.entities.Property.class });

    setRequiredAttributesListener(CLASSNAME, new boolean[] { false, false });

    setRequiredAttributesTab(CLASSNAME, new String[] { "Details", "Details" });

    setRequiredTabNames(CLASSNAME, new String[] { "Details" });

    setHelpFile(CLASSNAME, "unknown.htm");

    setClassDisplayName(CLASSNAME, "Format Double");
  }

  public static String getClassIdentifier()
  {
    return CLASSNAME;
  }

  public String getDisplayString()
  {
    // Returns a fixed label rather than the rule's comment.
    return "Format Double";
  }

  public FormatDouble(FormContext p_context)
  {
    super(p_context);
  }

  public boolean supportsErrorCode() {
      return false;
  }
  
  public int evaluate(FormSession p_formSession)
    throws Exception
  {

    /* Get the input of the rule */
    SessionDictionary oSecDic = p_formSession.getSessionDictionary();
    String inputDataItem = (String)getAttribute(ATTR_TWS_INPUT);
    
    // The attribute holds the data item name; its value is fetched here.
    String inputData = (String)oSecDic.getPropertyValue(inputDataItem);
    if (inputData != null) {
      // Example: "1&#44;234.50" and "1,234.50" both become "1234.50", which is stored as 1234.5.
      inputData = inputData.replaceAll("&amp;#44;","");
      inputData = inputData.replaceAll("&#44;","");
      inputData = inputData.replaceAll(",","");
    }
    // A null input skips the stripping and makes Double.valueOf throw NullPointerException. Text
    // that is still not a number, such as "1 234" with a space, throws NumberFormatException;
    // leading and trailing whitespace is ignored.
    Double value = Double.valueOf(inputData);
    // The value is stored as a Double, not as text.
    oSecDic.setPropertyValue((String)getAttribute(ATTR_DOUBLE_RESULT), value);
 
    return 1;
  }

}
