package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.data.SessionDictionary;
import com.fendenor.commons.logging.Logger;
import com.fendenor.commons.logging.LoggerFactory;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.naming.NameNotFoundException;

/**The Class GenerateRandomNumbers
 * 
 * Description: This is a custom rule to generate the random numbers based on the input fields.
 * if inputs are 4 then predefined class SecureRandom and Arraylist are used to generate random numbers of 4 and values will be distinct
 */
public class GenerateRandomNumbers extends com.acquire.intelligentforms.rules.Rule implements com.acquire.intelligentforms.rules.IRule, com.acquire.intelligentforms.rules.IErrorHandlingRule, com.acquire.intelligentforms.IGenericDialogSpec {

	/** The logger. */
	private static Logger logger = LoggerFactory.getLogger(GenerateRandomNumbers.class);

	/** The Constant CLASSNAME. */
	public static final String CLASSNAME = "Generate Random Numbers";

	/**
	 * Each evaluate call sets this field, and retrieveRandomDigits then reads it as the number of
	 * distinct digits to draw.
	 */
	public int CountValue =0;

	/** The Constant noOfRandomDigits. */
	public static final String noOfRandomDigits = "NoOfRandomDigits";
	/** The Constant randomDigits. */
	public static final String randomDigits = "RandomDigits";

	static {

		// -------- Register the Attribute -----------------

		setRequiredAttributesNames(CLASSNAME,
                new String[] { noOfRandomDigits, randomDigits });
        setRequiredAttributesLabel(CLASSNAME,
                new String[] { "Number Of Random Digits", "Random Digits"});

        setRequiredAttributesHelpText(CLASSNAME,
                new String[] { "Number Of Random Digits", "Random Digits"});

        setRequiredAttributesComponentType(CLASSNAME,
                new String[] { "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                		"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});

        setRequiredAttributesComponentValue(CLASSNAME,
                new Object[] {
                		"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", 
                		"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                		 });

        setRequiredAttributesManadatory(CLASSNAME,
                new boolean[] {true, true });

        setRequiredAttributesEntityDependence(CLASSNAME,
                new Class[] { com.acquire.intelligentforms.entities.Property.class, com.acquire.intelligentforms.entities.Property.class});

        setRequiredAttributesListener(CLASSNAME,
                new boolean[] { false,false });
        
        setRequiredAttributesTab(CLASSNAME,
                new String[] { "Details", "Details" });
        
        setRequiredTabNames(CLASSNAME, new String[] {"Details"});

		// -------- End into Attribute -----------------
		setHelpFile(CLASSNAME, "unknown.htm");
		setClassDisplayName(CLASSNAME, CLASSNAME);

	}

	/**
	 * Creates the rule for the given context.
	 * 
	 * @param p_context
	 *            the p_context
	 */
	public GenerateRandomNumbers(com.acquire.intelligentforms.FormContext p_context) {
		super(p_context);
	}

	/**
	 * Return the unique identifier for this class, typically it's just the class
	 * name. It is used for internal recognition, Localization, the Wizard,
	 * Editor and any descriptions.
	 * 
	 * @return the class identifier
	 */
	public static String getClassIdentifier() {

		return CLASSNAME;

	}

	/**
	 * Evaluate this event against the given FormSession.
	 * 
	 * @param p_formSession
	 *            the p_form session
	 * @return 1 if successful, otherwise 0
	 */
	public int evaluate(com.acquire.intelligentforms.FormSession p_formSession) {

		SessionDictionary sessionDictionary = p_formSession.getSessionDictionary();
		
		String digits = (String) getAttribute(noOfRandomDigits);
		// The attribute names a property whose value must be decimal integer text. parseInt throws
		// NumberFormatException, and that exception is not caught in this method.
		digits = (String)sessionDictionary.getPropertyValue(digits);
		CountValue = Integer.parseInt(digits);
		// Only ten distinct digits (0 to 9) exist, so a larger count would never let the draw loop
		// finish.
		if (CountValue > 10) {
			throw new IllegalArgumentException("Number of distinct random digits cannot exceed 10: " + CountValue);
		}

		String retrievedRandomDigits = retrieveRandomDigits();
		
		// A failure to store the result is logged, and evaluate returns 0.
		try {
			sessionDictionary.setPropertyValue((String) getAttribute(randomDigits),retrievedRandomDigits);
		} catch (NameNotFoundException e) {
			logger.error("Name not found: "+ e.getMessage());
			return 0;
		}
		 catch (Exception e) {
			logger.error(e.getMessage());
			return 0;
		}
		return 1;
 
		
	}
	
	/**The method retrieveRandomDigits.
	 * 
	 * @return String
	 * 
	 * Description: method is used get ranndom numbers using java predefined class SecureRandom and Arraylists 
	 */
	private String retrieveRandomDigits() {
		
		String result="";
		SecureRandom random = new SecureRandom();
		ArrayList<Integer> list = new ArrayList<Integer>();
		// A repeated digit is rejected and i is stepped back, so the loop draws again until
		// CountValue distinct digits are collected. A count of 10 always ends with all of 0 to 9.
		for(int i = 1; i <=CountValue; i++) {
			int randomVal = random.nextInt(10);
			if(list.contains(randomVal)) {
				i--;
			} else {
				list.add(randomVal);
			}
		}
		for(Integer resultList : list) {
			result += resultList + ",";
		}
		
		// The digits are sorted after the draw, so the order in which they were drawn never
		// reaches the output.
		String[] numbers = result.split(",");

        Integer[] intValues = new Integer[numbers.length];

        for (int i = 0; i < numbers.length; i++) {
        intValues[i] = Integer.parseInt(numbers[i].trim());
        }        
        // Arrays.asList is backed by intValues, so sorting the list sorts the array in place.
        Collections.sort(Arrays.asList(intValues));
           
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < intValues.length; i++) {
            Integer intValue = intValues[i];
            builder.append(intValue);
            // Digits are joined by '|' with no trailing separator. A draw of 7, 2, 9, 0 becomes
            // "0|2|7|9".
            if (i < intValues.length - 1) {
                builder.append("|");
            }
        }
		return builder.toString();
	}
	
}
