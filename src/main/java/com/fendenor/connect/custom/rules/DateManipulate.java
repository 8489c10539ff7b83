/*
 * Rule that adds a number of days to a day-first date string and writes the resulting date in
 * year-month-day form. evaluate resolves the input date and the day count as data item names and
 * parses the date by fixed character positions. It builds a midnight LocalDateTime, shifts it with
 * plusDays and writes the formatted date to the item named by the output attribute. Parse and date
 * errors are not caught here and leave evaluate as exceptions.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateManipulate extends Rule implements IRule, IErrorHandlingRule
{

  private static final long serialVersionUID = 1L;

  /* Attributes */
  
  public static final String ATTR_INPUT_DATE = "inputDate";
  public static final String ATTR_DAY = "posVal";
  public static final String ATTR_FWD_DATE = "fwdDate";
  
  /* Class name */
  public static final String CLASSNAME = "DateManipulate";

  static {

    setRequiredAttributesNames(
      CLASSNAME,
        new String[] { ATTR_INPUT_DATE, ATTR_DAY, ATTR_FWD_DATE });

    setRequiredAttributesLabel(
      CLASSNAME,
      new String[] {
        "Current Date", "No of Day to forward", "Forwarded Date" });

    setRequiredAttributesHelpText(
      CLASSNAME,
      new String[] {
        "Current date which needs to be forwarded for XX days", "No of days to be forwarded", "Output. forwarded date" });

    setRequiredAttributesComponentType(
      CLASSNAME,
      new String[] {
        "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
        "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
        "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser" });

    setRequiredAttributesComponentValue(
      CLASSNAME,
      new String[] {
        "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
        "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
        "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property" });

    setRequiredAttributesManadatory(CLASSNAME, new boolean[] { true, true, true });

    setRequiredAttributesEntityDependence(
      CLASSNAME,
      new Class[] {
        com.acquire.intelligentforms.entities.Property.class,
        com.acquire.intelligentforms.entities.Property.class,
        com.acquire.intelligentforms.entities.Property.class });

    setRequiredAttributesListener(CLASSNAME, new boolean[] { false, false, false });

    setRequiredAttributesDefaultValues(CLASSNAME, new String[] { "", "", "" });

    setRequiredAttributesTab(CLASSNAME, new String[] { "Details", "Details", "Details" });

    setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[] { -1, -1, -1 });

    setRequiredAttributesUsage(CLASSNAME, new int[] { 7, 7, 7 });

    setRequiredTabNames(CLASSNAME, new String[] { "Details", "Details", "Details" });

    setGenericDialogHandler(CLASSNAME, null);
    setHelpFile(CLASSNAME, null);
  }

  public static String getClassIdentifier() {
    return CLASSNAME;
  }

  public DateManipulate(ContextObject p_context) {
    super(p_context);
  }

  public int evaluate(FormSession p_formSession)
      throws Exception {

    /* Get the input of the rule */
    SessionDictionary oSecDic = p_formSession.getSessionDictionary();
    // Each attribute holds a data item name; only the two inputs are then replaced by their
    // values.
    String strInputDate = (String) getAttribute(ATTR_INPUT_DATE);
    String fwdDay = (String) getAttribute(ATTR_DAY);
    String fwdDate = (String) getAttribute(ATTR_FWD_DATE);
    strInputDate = (String) oSecDic.getPropertyValue(strInputDate);
    fwdDay = (String) oSecDic.getPropertyValue(fwdDay);

    // Input date is expected as dd?MM?yyyy
    int year = Integer.parseInt(strInputDate.substring(6, 10));
    int month = Integer.parseInt(strInputDate.substring(3, 5));
    int day = Integer.parseInt(strInputDate.substring(0, 2));
    // A leading minus sign is accepted, so a negative count moves the date backwards.
    int noOfFwdDay = Integer.parseInt(fwdDay);

    // LocalDateTime.of throws DateTimeException for a day or month outside the calendar, such as
    // day 31 with month 02.
    LocalDateTime currentDateLoaded = LocalDateTime.of(year, month, day, 0, 0);

    // Do forwarded date calculation
    LocalDateTime fwdDated = currentDateLoaded.plusDays(noOfFwdDay);

    // Format to "yyyy-MM-dd" pattern
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    String formattedDateTime = fwdDated.format(formatter);
    // The fwdDate attribute is used directly as the output data item name, not resolved through
    // getPropertyValue like the inputs.
    oSecDic.setPropertyValue(fwdDate, formattedDateTime);

    return 1;
  }

  public String getDisplayString() {
    // Returns the m_comment field inherited from Rule.
    return m_comment;
  }

}
