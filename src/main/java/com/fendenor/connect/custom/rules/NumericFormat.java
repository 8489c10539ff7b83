/*
 * A form rule that formats a decimal session data item as text with thousands grouping and exactly
 * two decimals, then writes the text into another data item. The static block registers the two
 * attributes, each naming a data item. evaluate resolves the input name through the session
 * dictionary, formats the value and stores the string under the output name.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.AcquireDecimal;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumericFormat extends Rule
implements IRule, IErrorHandlingRule, IGenericDialogSpec {
	
	private static final long serialVersionUID = 1L;

   /**
    * Serves as both the registration key and the display name returned by getDisplayString.
    */
   public static final String CLASSNAME = "Numeric Format";
   public static final String ATTR_TWS_INPUT = "Input";
   public static final String ATTR_STRING_RESULT = "Output";

   public static String getClassIdentifier() {
      return CLASSNAME;
   }

   static {

      // The Property$Decimal chooser below limits the input to decimal data items, while the
      // output may be any property.
      setRequiredAttributesNames(CLASSNAME, new String[] { ATTR_TWS_INPUT, ATTR_STRING_RESULT });
      setRequiredAttributesLabel(
         CLASSNAME, new String[] { "Decimal data item", "Resulting data item" });
      setRequiredAttributesHelpText(
         CLASSNAME,
         new String[] { "Decimal amount field to be converted to numeric format ", "The decimal value parsed to numeric format"});
         setRequiredAttributesComponentType(
         CLASSNAME,
         new String[] { "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
            "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser" });
      setRequiredAttributesComponentValue(
         CLASSNAME,
         new Object[] { "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property$Decimal",
            "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property" });
      setRequiredAttributesManadatory(CLASSNAME, new boolean[] { true, true});
      setRequiredAttributesEntityDependence(
         CLASSNAME,
         new Class[] {  com.acquire.intelligentforms.entities.Property.class,
            com.acquire.intelligentforms.entities.Property.class});
      setRequiredAttributesListener(CLASSNAME, new boolean[] { false, false});

      setRequiredAttributesTab(CLASSNAME, new String[] { "Details", "Details" });
     
      setRequiredTabNames(CLASSNAME, new String[] { "Details" });
      setHelpFile(CLASSNAME, "unknown.htm");


      setClassDisplayName(CLASSNAME, CLASSNAME);
   }

   public String getDisplayString() {
      return CLASSNAME;
   }

   public NumericFormat(FormContext p_context) {
      super(p_context);
   }

   public boolean supportsErrorCode() {
      return false;
   }

   public int evaluate(FormSession p_formSession) throws Exception {

      SessionDictionary oSecDic = p_formSession.getSessionDictionary();

      String inputDataItem = (String) getAttribute(ATTR_TWS_INPUT);
      Object inputData = oSecDic.getPropertyValue(inputDataItem);
      // Anything other than an AcquireDecimal, including an unset (null) item, throws
      // IllegalArgumentException and writes no output.
      if (inputData != null && inputData instanceof AcquireDecimal) {
		BigDecimal decimalValue = ((AcquireDecimal) inputData).bigDecimalValue();

		// DecimalFormat uses only the last grouping interval, so this pattern groups by three:
		// 1234567.891 becomes "1,234,567.89" under the default HALF_EVEN rounding, and 0.5 becomes
		// "0.50"; separators follow the default locale.
		DecimalFormat	numericFormat	= new DecimalFormat("#,##,##0.00"); 
		String  value   				= numericFormat.format(decimalValue);
		oSecDic.setPropertyValue((String) getAttribute(ATTR_STRING_RESULT), value);

		return 1;
	} else {
		throw new IllegalArgumentException("Invalid parameter: " + inputData);
	}
   }
}
