/*
 * Holds one bound read from the session dictionary and checks an amount against it. The bound has
 * a value, a message kind (a breach is an error or an override) and a type (maximum or minimum).
 * build creates it from one Type instance's properties. On a breach, consistent stores the amount
 * and the bound as session variables, fetches the message text and appends it to the ErrorList it
 * is given.
 */
package com.pelronex.custom.rules.limitnegotiation.classes;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.pelronex.custom.rules.errors.ErrorList;
import com.pelronex.custom.rules.limitnegotiation.ValidateLimitNegotiationsRule;

public class Limit {

	private long value;
	private LimitMessage message;
	private LimitType type; 

	private Limit(long value, LimitMessage message, LimitType type) {
		this.value = value;
		this.message = message;
		this.type = type;
	}

	public long getValue() {
		return value;
	}

	public LimitMessage getMessage() {
		return message;
	}

	public LimitType getType() {
		return type;
	}
	/**
	 * Returns a boolean value indicating whether the limit amount respects this limit or not.
	 * Only limits with an ERROR message are checked, and only for a positive limit amount.
	 * The method returns false and adds an error if the limit amount is above a maximum
	 * or below a minimum.
	 * 
	 * @param p_formSession
	 * @param limitAmount
	 * @param errorMessages
	 * @return
	 * @throws Exception
	 */
	public boolean consistent(FormSession p_formSession, long limitAmount, ErrorList errorMessages) throws Exception {
		boolean isConsistent = true;
		// Zero or negative amounts and OVERRIDE limits return true without any check, and an
		// amount equal to the bound passes both tests.
		if ( (limitAmount > 0) && (getMessage() == LimitMessage.ERROR) ) {
			// Example: a MAXIMUM of 5000 and an amount of 6000 gives 5000 < 6000, so the result is
			// false and an error is added; an amount of 5000 passes.
			if ( (getType() == LimitType.MAXIMUM) && (getValue() < limitAmount) ) {
				isConsistent = false;
				setMoreThanMaximumError(p_formSession, limitAmount, errorMessages);
			}
			if ( (getType() == LimitType.MINIMUM) && (getValue() > limitAmount) ) {
				isConsistent = false;
				setLessThanMinimumError(p_formSession, limitAmount, errorMessages);
			}
		}
		return isConsistent;
	}

	public void setMoreThanMaximumError(FormSession p_formSession, long limitAmount, ErrorList errorMessages) throws Exception {
		addError(p_formSession, getMoreThanMaximumMessage(p_formSession, limitAmount), errorMessages);
	}

	private void setLessThanMinimumError(FormSession p_formSession, long limitAmount, ErrorList errorMessages) throws Exception {
		addError(p_formSession, getLessThanMinimumMessage(p_formSession, limitAmount), errorMessages);
	}

	private String getMoreThanMaximumMessage(FormSession p_formSession, long limitAmount) {
		// The amount and the maximum are stored as session variables first, and then the
		// greater-than-maximum message is looked up by its key.
		p_formSession.setVariable(ValidateLimitNegotiationsRule.ERROR_MSG_LIMIT_AMOUNT, Long.toString(limitAmount));
		p_formSession.setVariable(ValidateLimitNegotiationsRule.ERROR_MSG_LIMIT_MAXIMUM, Long.toString(getValue()));
		return ErrorList.getErrorMessage(p_formSession,ValidateLimitNegotiationsRule.ERROR_GREATER_THAN_MAX);
	}

	private String getLessThanMinimumMessage(FormSession p_formSession, long limitAmount) {
		p_formSession.setVariable(ValidateLimitNegotiationsRule.ERROR_MSG_LIMIT_AMOUNT, Long.toString(limitAmount));
		p_formSession.setVariable(ValidateLimitNegotiationsRule.ERROR_MSG_LIMIT_MINIMUM, Long.toString(getValue()));
		return ErrorList.getErrorMessage(p_formSession,ValidateLimitNegotiationsRule.ERROR_LESS_THAN_MIN);
	}
	
	private void addError(FormSession p_formSession, String errorMessage, ErrorList errorMessages) throws Exception {
		// A null message adds nothing, yet consistent still returns false for the breach.
		if (errorMessage != null) {
			SessionDictionary dictionary = p_formSession.getSessionDictionary();
			errorMessages.addError(dictionary, errorMessage);
		}
	}
	
	public static Limit build(SessionDictionary dictionary, String instanceAttr) {
		// instanceAttr names a Type instance such as ...Attribute[1].Type[2]. A missing Value
		// fails on unboxing, and a Message or Type string that is not an enum constant name makes
		// valueOf throw IllegalArgumentException.
		long value = (Long)dictionary.getPropertyValue(instanceAttr + ".Value");
		LimitMessage message = LimitMessage.valueOf((String)dictionary.getPropertyValue(instanceAttr + ".Message"));
		LimitType type = LimitType.valueOf((String)dictionary.getPropertyValue(instanceAttr + ".Type"));
		return new Limit(value, message, type);
	}

}
