/*
 * Models one negotiation record: a limit amount, an actual amount, an attribute name, its Limit
 * bounds, its options and an error list. build reads all of these from the session dictionary
 * under a record prefix and creates the error list last. isConsistent then tests the actual amount
 * against the bounds and writes failures into that list, and constructDictionaryObject writes the
 * values back. build takes a prefix with no trailing dot, but constructDictionaryObject appends
 * names directly, so its prefix must end with a dot, as LimitNegotiationList supplies.
 */
package com.pelronex.custom.rules.limitnegotiation.classes;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.pelronex.custom.rules.errors.ErrorList;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NameNotFoundException;

public class LimitNegotiation {
	
	private long limitAmount;
	private long actualLimitAmount;
	private String attribute;
	private List<Limit> limits;
	private List<LimitOption> options;
	private ErrorList errorMessages;
		
	private LimitNegotiation(long limitAmount, long actualLimitAmount, String attribute) {
		super();
		setLimitAmounts(limitAmount, actualLimitAmount);
		this.attribute = attribute;
		this.limits = new ArrayList<Limit>();
		this.options = new ArrayList<LimitOption>();
	}

	// A zero actual amount falls back to the limit amount
	private void setLimitAmounts(long limitAmount, long actualLimitAmount) {
		this.limitAmount = limitAmount;
		// Example: a limit of 1000 with an actual amount of 0 gives an actual amount of 1000,
		// while 1000 and 800 keep 800.
		this.actualLimitAmount = (actualLimitAmount == 0) ? limitAmount : actualLimitAmount;
	}

	public long getLimitAmount() {
		return limitAmount;
	}
	
	public String getAttribute() {
		return attribute;
	}

	public long getActualLimitAmount() {
		return actualLimitAmount;
	}


	/**
	 * Unlike the constructor, this setter applies no zero fallback.
	 */
	public void setActualLimitAmount(long actualLimitAmount) {
		this.actualLimitAmount = actualLimitAmount;
	}

	private void add(Limit limit) {
		getLimits().add(limit);
	}
	
	private void add(LimitOption option) {
		getOptions().add(option);
	}
	
	public List<Limit> getLimits() {
		if (limits == null) {
			limits = new ArrayList<Limit>();
		}
		return limits;
	}
	
	public List<LimitOption> getOptions() {
		if (options == null) {
			options = new ArrayList<LimitOption>();
		}
		return options;
	}
	
	/**
	 * Must run before isConsistent, since that passes this list to each Limit; build calls it as
	 * its last step.
	 */
	public void buildErrorList(SessionDictionary dictionary, String errorListAttr) throws Exception {
		errorMessages = new ErrorList(dictionary,errorListAttr);
	}

	public void constructDictionaryObject(SessionDictionary dictionary, String recordAttr) throws NameNotFoundException, Exception {
		// Zero amounts are not written, and build reads a missing amount back as 0, so a zero
		// survives the round trip.
		setLongValue(dictionary, recordAttr + "LimitAmount", getLimitAmount());
		setLongValue(dictionary, recordAttr + "ActualLimitAmount", getActualLimitAmount());
		String attributeAttr = recordAttr + "Attribute[1].";
		dictionary.setPropertyValue(attributeAttr + "Attribute", getAttribute());
		String typeAttr = attributeAttr + "Type";
		int instance = 1;
		// Bounds and options are numbered from 1 in list order under attribute group [1] only,
		// which matches what build reads.
		for (Limit limit : getLimits()) {
			String instanceAttr = typeAttr + "[" + instance++ + "].";
			dictionary.setPropertyValue(instanceAttr + "Value", new Long(limit.getValue()));
			dictionary.setPropertyValue(instanceAttr + "Message", limit.getMessage().name());
			dictionary.setPropertyValue(instanceAttr + "Type", limit.getType().name());
		}
		String optionsAttr = attributeAttr + "Options";
		instance = 1;
		for (LimitOption option : getOptions()) {
			String instanceAttr = optionsAttr + "[" + instance++ + "].";
			dictionary.setPropertyValue(instanceAttr + "Options", option.name());
		}
	}
	
	private void setLongValue(SessionDictionary dictionary, String attr, long value) throws NameNotFoundException, Exception {
		if (value != 0) {
			dictionary.setPropertyValue(attr, new Long(value));
		}
	}

	public boolean isConsistent(FormSession p_formSession) throws Exception {
		boolean isConsistent = true;
		// Checks use the actual amount, not the limit amount. Once a bound fails, &&
		// short-circuits, so later bounds are not tested and add no errors.
		for (Limit limit : getLimits()) {
			isConsistent = isConsistent && (limit.consistent(p_formSession, getActualLimitAmount(), getErrors()));
		}
		return isConsistent;
	}
	
	private ErrorList getErrors() {
		return errorMessages;
	}


	/**
	 * The lists are new, but the Limit objects and the error list are shared.
	 */
	public LimitNegotiation copy() {
		// Going through the constructor reapplies the zero fallback to the actual amount.
		LimitNegotiation newLimitNegotiation = new LimitNegotiation(getLimitAmount(), getActualLimitAmount(), getAttribute());
		newLimitNegotiation.limits = new ArrayList<Limit>(getLimits());
		newLimitNegotiation.options = new ArrayList<LimitOption>(getOptions());
		newLimitNegotiation.errorMessages = getErrors();
		return newLimitNegotiation;
	}

	public static LimitNegotiation build(SessionDictionary dictionary, String recordAttr) throws Exception {
		// An absent amount comes back as 0, so a missing actual amount takes the limit amount
		// through the constructor.
		long limitAmount = getLongPropertyValue(dictionary,recordAttr + ".LimitAmount");
		long actualLimitAmount = getLongPropertyValue(dictionary,recordAttr + ".ActualLimitAmount");
		String errorListAttrName = recordAttr + ".Errors";
		String attributeGroupAttr = recordAttr + ".Attribute" + "[1]";
		String attribute = (String)dictionary.getPropertyValue(attributeGroupAttr + ".Attribute");
		LimitNegotiation limitNegotiation = new LimitNegotiation(limitAmount, actualLimitAmount, attribute);
		String typeAttr = attributeGroupAttr + ".Type";
		// Only attribute group [1] is read; its Type and Options instances run from 1 to the last
		// instance reported, and none are read when that is 0.
		int lastInstance = dictionary.getLastInstance(typeAttr);
		for (int instance = 1; instance <= lastInstance; instance++) {
			String instanceAttr = new StringBuffer(typeAttr).append("[").append(instance).append("]").toString();
			limitNegotiation.add(Limit.build(dictionary, instanceAttr));
		}
		String optionAttr = attributeGroupAttr + ".Options";
		lastInstance = dictionary.getLastInstance(optionAttr);
		for (int instance = 1; instance <= lastInstance; instance++) {
			String instanceAttr = new StringBuffer(optionAttr).append("[").append(instance).append("]").toString();
			String optionString = (String)dictionary.getPropertyValue(instanceAttr + ".Options");
			LimitOption option = LimitOption.valueOf(optionString);
			limitNegotiation.add(option);
		}
		// The error list is created after the bounds and options are read.
		limitNegotiation.buildErrorList(dictionary, errorListAttrName);
		return limitNegotiation;
	}

	private static long getLongPropertyValue(SessionDictionary dictionary, String attr) {
		// The cast assumes a Long is stored; null maps to 0.
		Long longValue = (Long)dictionary.getPropertyValue(attr);
		if (longValue != null) {
			return longValue.longValue();
		} else {
			return 0L;
		}
	}

}
