package com.fendenor.connect.custom.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Holds static checks only and is abstract so it is not instantiated. Each check returns its
 * argument, so a call can sit inline in an assignment.
 */
public abstract class AssertionUtils {

	/**
	 * Enforces the validation rule that the ArgValueType object must not be null.
	 * If the object is null, an IllegalArgumentException is thrown.
	 * Callers should set p_argValue using the following idiom,
	 * to allow object type inference (and eliminate the need for casting):
	 *		<pre>this.fld1 = <ArgValueType> AssertionUtils.requireNonNull(p_argValue, &quot;p_argValue&quot;);</pre>
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument (after asserting it is non-null).
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is non-null.
	 */
	public static <ArgValueType> ArgValueType requireNonNull(ArgValueType p_argValue, String p_argName) throws IllegalArgumentException {
		// Only the value is checked; p_argName is used just for the message and is not validated.
		if (p_argValue == null)
			throw new IllegalArgumentException("Argument: " + p_argName + " cannot be null !");
		else
			return p_argValue;
	}

	/**
	 * Enforces the validation rule that the string must be non-null,
	 * and not empty (i.e., string must have length > 0).
	 * If string fails to pass either of these tests, throws an IllegalArgumentException.
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument (after asserting it is non-null and non-empty).
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is non-null and non-empty.
	 */
	public static String requireNonNullAndNonEmpty(String p_argValue, String p_argName) throws IllegalArgumentException {
		// require argument to be a non-null, non-empty string
		requireNonNull(p_argValue, p_argName);
		// zero-length string fails check
		if (p_argValue.length() == 0)
			throw new IllegalArgumentException("Argument: " + p_argName + " cannot be an empty string !");
		// string that is all whitespace characters fails test as well
		if (StringUtils.trimEmptyToNull(p_argValue) == null) {
			// This runs after the length test so that empty and all-blank strings get distinct
			// messages. Blank here means only characters that String.trim() removes, those up to
			// U+0020.
			throw new IllegalArgumentException("Argument: " + p_argName + " must include at least one non whitespace character !");
		}

		return p_argValue;
	}

	/**
	 * Enforces the validation rule that the array must be non-null and not empty (i.e., have one or more elements).
	 * If the object is null, an IllegalArgumentException is thrown.
	 * 
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument (after asserting it is non-null and non-empty).
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is non-null and non-empty.
	 */
	public static <ArgValueType> ArgValueType[] requireNonNullAndNonEmpty(ArgValueType[] p_argValue, String p_argName) throws IllegalArgumentException {
		requireNonNull(p_argValue, p_argName);
		
		// The array elements themselves may be null; only the length is checked.
		if (p_argValue.length == 0) {
			throw new IllegalArgumentException("Argument: " + p_argName + " must contain at least one element !");
		}
		return p_argValue;
	}
	
	/**
	 * Enforces the validation rule that the collection must be non-null and not empty (i.e., have one or more elements).
	 *
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument (after asserting it is non-null and non-empty).
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is non-null and non-empty.
	 */
	public static <ArgValueType extends Collection<?>> ArgValueType requireNonNullAndNonEmpty(ArgValueType p_argValue, String p_argName)
				throws IllegalArgumentException {
		requireNonNull(p_argValue, p_argName);
		
		// The elements are not inspected; a collection holding only nulls passes.
		if (p_argValue.isEmpty()) {
			throw new IllegalArgumentException("Argument: " + p_argName + " must contain at least one element !");
		}
		return p_argValue;
	}

	/**
	 * Enforces the validation rule that the Map must be non-null and not empty (i.e., have one or more elements).
	 *
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument (after asserting it is non-null and non-empty).
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is non-null and non-empty.
	 */
	public static <ArgValueType extends Map<?,?>> ArgValueType requireNonNullAndNonEmpty(ArgValueType p_argValue, String p_argName) throws IllegalArgumentException {
		requireNonNull(p_argValue, p_argName);
		
		if (p_argValue.isEmpty()) {
			throw new IllegalArgumentException("Argument: " + p_argName + " must contain at least one element !");
		}
		return p_argValue;
	}

	/**
	 * Enforces the validation rule that the number's value is non-negative (i.e., zero or greater).
	 *
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument that is greater than or equal to zero.
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is non-negative (greater than or equal to zero).
	 */
	@SuppressWarnings("unchecked")
	public static <ArgValueType extends Number> ArgValueType requireNonNegative(ArgValueType p_argValue, String p_argName) throws IllegalArgumentException {
		// The Integer 0 makes ArgValueType infer as Number. The cast back to the caller's type is
		// unchecked, but the object returned is always the one passed in.
		return (ArgValueType) requireGreaterThanOrEqualTo((Number) 0, p_argValue, p_argName);
	}

	/**
	 * Enforces the validation rule that the number's value is positive (i.e., one or greater).
	 *
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument that is greater than or equal to one.
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is a positive integer (greater than or equal to one).
	 */
	@SuppressWarnings("unchecked")
	public static <ArgValueType extends Number> ArgValueType requirePositive(ArgValueType p_argValue, String p_argName) throws IllegalArgumentException {
		// Same as requireNonNegative but with 1 as the bound, so a Double of 0.5 fails.
		return (ArgValueType) requireGreaterThanOrEqualTo((Number) 1, p_argValue, p_argName);
	}

	/**
	 * Enforces the validation rule that the number is greater than or equal to a minimum value.
	 *
	 * @param    p_minValue - The lowest allowed value for the p_argValue value (inclusive). 
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument that is greater than or equal to the p_minValue.
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is the 'p_minValue' or a higher value.
	 */
	public static <ArgValueType extends Number> ArgValueType requireGreaterThanOrEqualTo(ArgValueType p_minValue, ArgValueType p_argValue, String p_argName)
				throws IllegalArgumentException {
		// Passing null as the maximum leaves the range open above.
		return requireInRange(p_minValue, null, p_argValue, p_argName);
	}

	/**
	 * Enforces the validation rule that the number must be contained within a range.
	 *
	 * @param    p_minValue - The lowest allowed value for the p_argValue value (inclusive). 
	 * @param    p_maxValue - The highest allowed value for the p_argValue value (inclusive). 
	 * @param    p_argValue - The value to be validated. 
	 * @param    p_argName  - The name of the argument (variable). Must not be null or empty.
	 * @return   the p_argValue argument contained within the given range.
	 * @throws   java.lang.IllegalArgumentException unless p_argValue is between 'p_minValue' and 'p_maxValue' (inclusive).
	 */
	public static <ArgValueType extends Number> ArgValueType requireInRange(ArgValueType p_minValue, ArgValueType p_maxValue, ArgValueType p_argValue, String p_argName) {
		// The null check comes first so the doubleValue() calls below never see a null value. A
		// null bound means that side is not checked.
		requireNonNull(p_argValue, p_argName);

		// Bounds are compared through doubleValue(), so an Integer bound can check a Long value.
		// Longs beyond 2^53 lose precision in this comparison and may compare equal to a
		// neighbouring value.
		if (p_minValue != null && p_argValue.doubleValue() < p_minValue.doubleValue())
			throw new IllegalArgumentException(genMessage(p_argName, p_argValue, "the minimum value is " + p_minValue));
		if (p_maxValue != null && p_argValue.doubleValue() > p_maxValue.doubleValue())
			throw new IllegalArgumentException(genMessage(p_argName, p_argValue, "the maximum value is " + p_maxValue));
		return p_argValue;
	}

	/** Helper method */
	private static String genMessage(String p_argName, Object p_argValue, String p_msgTrailer) {
		// Sanity check - ensure arguments are non-null, non-empty
		String argName = StringUtils.trimEmptyToNull(p_argName);
		// A blank or null name becomes a placeholder, so building the message for one failed check
		// cannot itself throw.
		if (argName == null)
			argName = "????";

		// Strings are quoted so that "5" and 5 read differently in the message; numbers and null
		// pass through unchanged.
		Object argValue = StringUtils.quoteIfString(p_argValue);
		String msgTrailer = StringUtils.trimEmptyToNull(p_msgTrailer);
		msgTrailer = (msgTrailer == null ? "" : " (" + msgTrailer + ")");

		// With name "count", value 5 and trailer "the minimum value is 10", the result is "Illegal
		// value: 5 for argument: count (the minimum value is 10)".
		return "Illegal value: " + argValue + " for argument: " + argName + msgTrailer;
	}

}
