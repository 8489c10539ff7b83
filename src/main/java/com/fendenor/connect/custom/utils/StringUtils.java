package com.fendenor.connect.custom.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Static utility class for working with strings
 */
public class StringUtils {

	/**
	 * Empty string constant
	 */
	public static final String EMPTY_STRING = "";
	/**
	 * Empty array constant
	 */
	public static final String[] EMPTY_ARRAY = new String[0];

	/**
	 * Characters that convertSpecialCharsToHtml replaces with the token strings listed below.
	 */
	static Hashtable<Character, String> html_specialchars_table = new Hashtable<Character, String>();
	static Hashtable<String, Character> specialchars_html_table = new Hashtable<String, Character>();
	/**
	 * Returned by toJavaLiteralDecl for a null or empty array.
	 */
	private static final String EMPTY_STRING_ARRAY_DECLARATION = "String[]{}";

	static {
		html_specialchars_table.put('"', "{{c0000c}}");
		html_specialchars_table.put('\u2018', "{{c0001c}}");
		html_specialchars_table.put('<', "{{c0002c}}");
		html_specialchars_table.put('>', "{{c0003c}}");
		html_specialchars_table.put('?', "{{c0004c}}");
		html_specialchars_table.put(',', "{{c0005c}}");
		html_specialchars_table.put('&', "{{c0006c}}");
		html_specialchars_table.put('/', "{{c0007c}}");
		html_specialchars_table.put('|', "{{c0008c}}");
		html_specialchars_table.put('^', "{{c0009c}}");
		html_specialchars_table.put('_', "{{c0010c}}");
		html_specialchars_table.put('.', "{{c0013c}}");

	}

	/**
	 * Null to EMPTY_STRING a given input string
	 * 
	 * @param p_string
	 *            the string to be processed
	 * @return the original string, or <code>""</code>(EMPTY_STRING) if the string is
	 *         <code>null</code>
	 */
	public static String nullToEmpty(String p_string) {
		return (p_string == null ? EMPTY_STRING : p_string);
	}

	/**
	 * Trim whitespace to <code>null</code>.
	 * <p>
	 * Returns <code>null</code> if <code>p_string</code> is null, empty, <i>or consists solely
	 * of whitespace</i>. Otherwise returns trimmed version of <code>p_string</code>.
	 * <p>
	 * Runs in O(N) time.
	 * 
	 * @param p_string
	 *            input string
	 */
	public static String trimEmptyToNull(String p_string) {
		if ((p_string == null) || (p_string.length() == 0))
			return null;

		// trim() strips only characters up to U+0020; a non-breaking space counts as content.
		p_string = p_string.trim();

		return (p_string.length() == 0 ? null : p_string);
	}

	/**
	 * Returns <code>true</code> if
	 * the string is <code>null</code> or empty (after trimming), or consists solely of whitespace.
	 * Returns <code>false</code> if it is non-null and includes any non-whitespace character.
	 * <p>
	 * Runs in O(N) time (see comment in {@link #trimEmptyToNull}).
	 * 
	 * @param p_string
	 *            any string
	 * @return <code>true</code> if <code>p_string</code> is null or empty (after trimming), or
	 *         consists solely of whitespace.
	 *         <code>false</code> if it is non-<code>null</code> and includes any
	 *         non-whitespace character.
	 * @see StringUtils#trimEmptyToNull(String)
	 */
	public static boolean isNullOrEmpty(String p_string) {
		return trimEmptyToNull(p_string) == null;
	}

	/**
	 * If the input string is <code>null</code>, returns <code>null</code>.
	 * Otherwise, returns
	 * the input string with double-quote characters prepended and appended to the string.
	 * <p>
	 * Useful in cases where it is desirable to distinguish the string <code>null</code>
	 * (implying "null pointer"), from the string <code>"null"</code> (implying "any string with
	 * the value null").
	 * <p>
	 * Examples:
	 * <code><pre>
	 * StringUtils.quotedOrNull("fred")   : "fred"
	 * StringUtils.quotedOrNull("")       : ""
	 * StringUtils.quotedOrNull("\"")     : """"
	 * StringUtils.quotedOrNull(null)     : null
	 * StringUtils.quotedOrNull("null")   : "null"
	 * </pre></code>
	 * <p>
	 * Runs in O(N) time.
	 * 
	 * @param p_string
	 *            the input string
	 * @return the modified string (if not null), or <code>null</code>.
	 */
	public static String quotedOrNull(String p_string) {
		return (p_string == null ? null : '"' + p_string + '"');
	}

	/**
	 * If the input string is <code>null</code>, returns an empty
	 * string (<code>""</code>).
	 * Otherwise, returns the input string with double-quote
	 * characters prepended and appended to the string.
	 * <p>
	 * Examples:
	 * <code><pre>
	 * StringUtils.quotedOrEmpty("fred")   : "\"fred\""
	 * StringUtils.quotedOrEmpty("")       : "\"\""
	 * StringUtils.quotedOrEmpty("\"")     : """\""""
	 * StringUtils.quotedOrEmpty(null)     : ""
	 * StringUtils.quotedOrEmpty("null")   : "\"null\""
	 * </pre></code>
	 * <p>
	 * Runs in O(N) time.
	 * 
	 * @param p_string
	 *            the input string
	 * @return the modified string (if not null), or <code>""</code>.
	 */
	public static String quotedOrEmpty(String p_string) {
		return (p_string == null ? EMPTY_STRING : '"' + p_string + '"');
	}

	/**
	 * Given an object, returns the String representation of the object, surrounded by double-quotes
	 * if the object is an instance of <code>String</code>, or the object itself if it is not (such
	 * as a <code>null</code> reference).
	 * <p>
	 * Runs in O(N) time, where N is the length of the input string.
	 * 
	 * @param p_obj
	 *            the input object (can be any type of object).
	 * @return the input object represented as a (properly quoted) string.
	 */
	public static Object quoteIfString(Object p_obj) {
		return (p_obj instanceof String ? "\"" + p_obj + '"' : p_obj);
	}

	/**
	 * Normalize a string block by stripping leading and trailing whitespace and adding this pre-fix
	 * to the start of each line.
	 * 
	 * @param p_prefix
	 *            is the prefix to apply to each line in a multi-line string.
	 * @param p_text
	 *            the string to be prefixed
	 * @return the input text, where each line is prefixed by the given prefix.
	 */
	public static String applyLinePrefix(String p_prefix, String p_text) {
		// If prefix is empty, then simply normalize string.
		if ((p_prefix == null) || (p_prefix.length() == 0))
			return nullToEmpty(p_text);
		// Check for empty text.
		p_text = trimEmptyToNull(p_text);
		// Null or blank text yields the prefix alone.
		if (null == p_text)
			return p_prefix;
		// Lines ending in "\r\n" keep the \r ahead of the inserted prefix.
		return p_prefix + replaceAll(p_text, "\n", "\n" + p_prefix);
	}

	/**
	 * Indents the given text by the given indent level, by prepending the
	 * given number of tab (\t) characters to each line of text.
	 * 
	 * @param p_text
	 *            the string to be prefixed.
	 * @param p_tabLevel
	 *            the number of tab characters to be prefixed.
	 * @return the input text, where each line is prefixed by the given number of tab characters.
	 */
	public static String indentWithTabs(String p_text, int p_tabLevel) {
		// Nothing to indent: return the text unchanged.
		if ((p_text == null) || (p_tabLevel == 0))
			return p_text;
		String tabStr = mkTabIndent(p_tabLevel);
		// Negative tab levels produce an empty indent, so the text comes back unchanged.
		return (p_text.indexOf('\n') < 0 ? tabStr + p_text : tabStr + replaceAll(p_text, "\n", "\n"
					+ tabStr));
	}

	/**
	 * Returns a string containing the number of spaces passed in.
	 * 
	 * @param p_indentLevel
	 *            the number of spaces.
	 * @return the string.
	 */
	public static String mkSpaceIndent(int p_indentLevel) {
		return mkIndent(' ', p_indentLevel);
	}

	/**
	 * Returns a string containing the number of tab characters passed in.
	 * 
	 * @param p_indentLevel
	 *            the number of tab characters.
	 * @return the string.
	 */
	public static String mkTabIndent(int p_indentLevel) {
		return mkIndent('\t', p_indentLevel);
	}

	/**
	 * Returns a string containing the number of the specified
	 * characters passed in.
	 * 
	 * @param p_indentChar
	 *            the character to repeat.
	 * 
	 * @param p_indentLevel
	 *            the number of characters.
	 * @return the string.
	 */
	public static String mkIndent(char p_indentChar, int p_indentLevel) {
		// Zero or negative levels give an empty string instead of failing on a negative array
		// size.
		if (p_indentLevel <= 0)
			return "";
		char[] indentChars = new char[p_indentLevel];
		Arrays.fill(indentChars, p_indentChar);
		return new String(indentChars);
	}


	/**
	 * Adds a plural 's' to the value descriptor if {@code p_value} is != 1. Otherwise, return
	 * {@code p_valueDescriptor}.
	 * 
	 * @param p_valueDescriptor
	 *            the value descriptor.
	 * @param p_value
	 *            the number value.
	 * @return the pluralized value descriptor.
	 */
	public static String pluralize(String p_valueDescriptor, int p_value) {
		// Any value other than 1, including 0 and negatives, gets the "s"; ("item", 0) gives
		// "items". A null descriptor gives "".
		return (p_valueDescriptor == null ? "" : p_value == 1 ? p_valueDescriptor
					: p_valueDescriptor + 's');
	}

	/**
	 * Strips the given prefix from the given string (if present). Only strips a single occurrence
	 * of the prefix.
	 * <p>
	 * Example:
	 * <code><pre>
	 * StringUtils.stripPrefix("/", null)              : null
	 * StringUtils.stripPrefix("", "/dir1/dir2/")      : "/dir1/dir2/"
	 * StringUtils.stripPrefix("b", "/dir1/dir2/")     : "/dir1/dir2/"
	 * StringUtils.stripPrefix("/", "/dir1/dir2/")     : "dir1/dir2/"
	 * StringUtils.stripPrefix("/dir", "/dir1/dir2/")  : "1/dir2/"
	 * </pre></code>
	 * <p>
	 * Runs in O(N) time, where N is the length of the input string.
	 * 
	 * @param p_prefix
	 *            the prefix to be removed.
	 * @param text
	 *            the input string.
	 * @return the result, with the prefix (if present) removed.
	 */
	public static String stripPrefix(String p_prefix, String text) {
		// An empty prefix is never stripped.
		if ((p_prefix == null) || (p_prefix.length() <= 0) || (text == null))
			return text;
		return text.startsWith(p_prefix) ? text.substring(p_prefix.length()) : text;
	}

	/**
	 * Strips the given suffix from the given string (if present). Only strips a single occurrence of the suffix.
	 * <p>
	 * Example:
	 * <code><pre>
	 * StringUtils.stripSuffix("/", null)           : null
	 * StringUtils.stripSuffix("", "/dir1/dir2/")   : "/dir1/dir2/"
	 * StringUtils.stripSuffix("b", "/dir1/dir2/")  : "/dir1/dir2/"
	 * StringUtils.stripSuffix("/", "/dir1/dir2/")  : "/dir1/dir2"
	 * </pre></code>
	 * <p>
	 * Runs in O(N) time, where N is the length of the input string.
	 * 
	 * @param p_suffix
	 *            the suffix to be removed.
	 * @param text
	 *            the input string.
	 * @return the result, with the suffix (if present) removed.
	 */
	public static String stripSuffix(String p_suffix, String text) {
		if ((p_suffix == null) || (p_suffix.length() <= 0) || (text == null))
			return text;
		return text.endsWith(p_suffix) ? text.substring(0, text.length() - p_suffix.length()) : text;
	}

	/**
	 * Truncates a string to a size, and appends <code>"..."</code> if truncated.
	 * 
	 * @param text
	 *            the input string.
	 * @param p_sLenToKeep
	 *            the number of characters to keep.
	 * @return the string, truncated.
	 */
	public static String truncateWithEllipsis(String text, int p_sLenToKeep) {
		// The result can be 3 characters longer than p_sLenToKeep: ("abcdef", 3) gives "abc...". A
		// length of zero or less disables truncation.
		return (text == null ? null : (p_sLenToKeep <= 0) || (text.length() <= p_sLenToKeep) ? text
					: text.substring(0, p_sLenToKeep) + "...");
	}

	/**
	 * Converts the given string to a quoted Java string literal (or null if string is null).
	 */
	public static String toQuotedJavaStringLiteral(String text) {
		return (text == null ? null : '"' + toUnquotedJavaStringLiteral(text) + '"');
	}

	public static String toUnquotedJavaStringLiteral(String text) {
		String result = text;
		if (result != null) {
			// Backslashes are escaped before quotes; reversing the order would double the
			// backslashes added for quotes. a"b\ becomes a\"b\\.
			result = replaceAll(result, "\\", "\\\\");
			result = replaceAll(result, "\"", "\\\"");
		}
		return result;
	}

	/**
	 * Splits the given string at each occurrence of the delimiter, trimming each element.
	 * Consecutive, leading or trailing delimiters yield empty elements.
	 */
	public static String[] explode(String text, char delim) {
		if (text == null)
			return EMPTY_ARRAY;
		// returnDelims is true so that delimiters come back as tokens; this is how runs of
		// delimiters can produce empty elements.
		StringTokenizer tok = new StringTokenizer(text, new String(new char[] {delim}), true);
		ArrayList<String> elems = new ArrayList<String>();
		boolean prevTokenWasDelim = true;
		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			// Delimiter tokens are always one character long, so this tells them apart from a data
			// token that merely starts with the delimiter.
			boolean thisTokenIsDelim = (token.length() == 1 && token.charAt(0) == delim);
			// A delimiter gives an empty element when it follows another delimiter or starts the
			// text; otherwise it is only a separator. A trailing delimiter adds one more empty
			// element after the loop. ",a,,b," gives "", "a", "", "b", "" and "a,," gives "a",
			// "", "".
			String elem = (thisTokenIsDelim ? (!prevTokenWasDelim ? null
						: EMPTY_STRING)
						: token.trim());
			if (elem != null)
				elems.add(elem);
			prevTokenWasDelim = thisTokenIsDelim;
		}
		if (prevTokenWasDelim && !text.isEmpty())
			elems.add(EMPTY_STRING);
		return toArray(elems);
	}

	/**
	 * Joins elements in given array with given delimiter, returning
	 * the resulting delimited string.
	 * 
	 * @param p_array
	 *            an array of zero or more elements to be delimited.
	 *            If an element is null, it will be represented by an empty substring
	 */
	public static String toDelimitedString(String[] p_array, char p_delimiter) {
		int numElems = (p_array == null ? 0 : p_array.length);
		if (numElems == 0)
			return EMPTY_STRING;
		// else
		StringBuilder result = new StringBuilder(numElems * 16);
		for (int i = 0; i < numElems; i++) {
			if (i > 0)
				result.append(p_delimiter);
			result.append(nullToEmpty(p_array[i]));
		}
		return result.toString();
	}

	public static String[] toArray(ArrayList<?> list) {
		if (list == null)
			return EMPTY_ARRAY;
		// else
		String[] result = new String[list.size()];
		for (int i = 0; i < result.length; i++) {
			Object obj = list.get(i);
			// Null elements become "" so the returned array never holds null.
			result[i] = (obj == null ? EMPTY_STRING : obj.toString());
		}
		return result;
	}

	/**
	 * Returns a Java literal string array declaration for a string array
	 * (e.g., <code>String[]{"aaa", "bbb", "ccc"}</code>).
	 * <p>
	 * If the array is null or empty, a single-line empty Java literal string array declaration
	 * will be returned.
	 * 
	 * @param p_stringArray
	 *            the string array (which might be null, or empty).
	 * @return the generated Java literal string array declaration.
	 */
	public static String toJavaLiteralDecl(String[] p_stringArray) {
		int numElems = (p_stringArray == null ? 0 : p_stringArray.length);
		// If array is null or empty, return single-line simple Java literal for an empty String[] array
		if (numElems == 0)
			return EMPTY_STRING_ARRAY_DECLARATION;
		StringBuilder result = new StringBuilder("String[]{");
		for (int i = 0; i < numElems; i++) {
			if (i > 0)
				result.append(", ");
			String elem = p_stringArray[i];
			// A null element appears as the bare word null, which is a valid Java literal.
			String elemAsJavaStringLiteral = toQuotedJavaStringLiteral(elem);
			result.append(elemAsJavaStringLiteral);
		}
		// Close the literal string array declaration
		return result.append('}').toString();
	}

	public static String toString(Object p_obj) {
		return (p_obj == null ? null : p_obj.toString());
	}

	/**
	 * Returns a string formatted with zero-padding.
	 * Returns passed-in value unmodified
	 * if minimum number of digits is zero/negative, or if the string already has the desired number of
	 * digits.
	 */
	public static String toZeroPaddedString(long p_value, int p_minDigits) {
		String valueAsString = String.valueOf(p_value);
		if (p_minDigits <= 0)
			return valueAsString;

		// Do not count the minus sign of a negative value as a digit
		int numZerosToAdd = p_minDigits - valueAsString.length() + (p_value < 0 ? 1 : 0);
		if (numZerosToAdd <= 0)
			return valueAsString;

		char[] zeroChars = new char[numZerosToAdd];
		Arrays.fill(zeroChars, '0');
		String zeros = new String(zeroChars);
		// For a negative value, the zeros go after the minus sign.
		return (p_value < 0 ? "-" + zeros
					+ valueAsString.substring(1) : zeros + valueAsString);
	}

	public static String unqualifiedClassName(Object obj) {
		if (obj == null)
			return null;
		// else
		@SuppressWarnings({"unchecked", "rawtypes"})
		Class<Object> _class = (Class) ((obj instanceof Class) ? obj : obj.getClass());
		String packageQualifiedClassName = _class.getName();
		int ndxLastDot = packageQualifiedClassName.lastIndexOf('.');
		// A nested class keeps its outer name, giving "Outer$Inner".
		return (ndxLastDot < 0 ? packageQualifiedClassName : packageQualifiedClassName
					.substring(ndxLastDot + 1));
	}

	public static String replaceOnce(String inStr, String searchStr, String replStr) {
		return replaceOnce(inStr, searchStr, replStr, false);
	}

	public static String replaceOnce(String inStr, String searchStr, String replStr,
				boolean ignoreCase) {
		return replace(inStr, searchStr, replStr, ignoreCase, false);
	}

	public static String replaceAll(String inStr, String searchStr, String replStr) {
		return replaceAll(inStr, searchStr, replStr, false);
	}

	/**
	 * Replaces all occurences of <code>searchStr</code> in <code>inStr</code> with a space.
	 * 
	 * @param inStr
	 *            the string to be studied.
	 * @param searchStr
	 *            the string to be found in the string.
	 * @return the processed string, with replacements performed.
	 * @see #replace(String, String, String, boolean, boolean)
	 */
	public static String replaceWithSpace(String inStr, String searchStr) {
		return replaceAll(inStr, searchStr, " ", false);
	}

	/**
	 * Replaces all occurences of <code>searchStr</code> in <code>inStr</code> with the replacement
	 * string.
	 * 
	 * @param inStr
	 *            the string to be studied.
	 * @param searchStr
	 *            the string to be found in the string. If this value is empty,
	 *            the original string will be returned; if it is null, null is returned.
	 * @param ignoreCase
	 *            if true, the search is performed w/o case sensitivity.
	 * @return the processed string, with replacements performed.
	 * @see #replace(String, String, String, boolean, boolean)
	 */
	public static String replaceAll(String inStr, String searchStr, String replStr,
				boolean ignoreCase) {
		return replace(inStr, searchStr, replStr, ignoreCase, true);
	}

	public static String removeFirst(String inStr, String searchStr) {
		return removeFirst(inStr, searchStr, false);
	}

	public static String removeFirst(String inStr, String searchStr, boolean ignoreCase) {
		return replaceOnce(inStr, searchStr, EMPTY_STRING, ignoreCase);
	}

	public static String removeAll(String inStr, String searchStr) {
		return removeAll(inStr, searchStr, false);
	}

	public static String removeAll(String inStr, String searchStr, boolean ignoreCase) {
		return replaceAll(inStr, searchStr, EMPTY_STRING, ignoreCase);
	}

	/**
	 * Replaces the first, or all, occurences of <code>searchStr</code> in <code>inStr</code> with
	 * the replacement string.
	 * 
	 * @param inStr
	 *            the string to be studied. If inStr is null, null is returned; if it is empty,
	 *            or the search string is empty or longer than it, inStr is returned.
	 * @param searchStr
	 *            the string to be found in the string. If this value is null,
	 *            null is returned.
	 * @param replStr
	 *            the replacement string, If this value is null, the
	 *            string 'null' will inserted into the output.
	 * @param ignoreCase
	 *            if true, the search is performed w/o case sensitivity.
	 * @param global
	 *            if true, all matching searches are replaced.
	 * @return the processed string, with replacements performed.
	 */
	public static String replace(String inStr, String searchStr, String replStr, boolean ignoreCase,
				boolean global) {
		if ((inStr == null) || (searchStr == null))
			return null;
		int inLen = inStr.length();
		if (inLen == 0)
			return inStr;
		int searchLen = searchStr.length();
		// Nothing can match a longer search string, so the input is returned unchanged without a
		// search.
		if ((searchLen == 0) || (searchLen > inLen))
			return inStr;
		// A null replacement inserts the four characters "null".
		replStr = (replStr == null ? "null" : replStr);

		// Only the search uses the lowered copies; the text that is copied out comes from the
		// original inStr.
		String _inStr = (ignoreCase ? inStr.toLowerCase() : inStr);
		String _searchStr = (ignoreCase ? searchStr.toLowerCase() : searchStr);

		int ndxFrom = 0;
		StringBuffer sb = new StringBuffer();
		int ndxMatch;
		// Matches do not overlap: replacing all "aa" in "aaa" with "b" gives "ba".
		while (0 <= (ndxMatch = _inStr.indexOf(_searchStr, ndxFrom))) {
			sb.append(inStr.substring(ndxFrom, ndxMatch));
			sb.append(replStr);
			// Now adjust our starting search position so the next search starts just after the
			// string we replaced
			ndxFrom = ndxMatch + searchLen;
			// Exit search loop now if we are not replacing all occurences, or if no more substrings
			// to search
			if (!global || (ndxFrom >= inLen))
				break;
		}

		// Copies the text after the last match, or the whole input when nothing matched.
		if (ndxFrom < inLen)
			sb.append(inStr.substring(ndxFrom));
		return sb.toString();
	}

	public static String convertSpecialCharsToHtml(String value) {
		if (value == null) {
			return value;
		}
		int length = value.length();
		if (length == 0) {
			return value;
		}
		char[] chars = value.toCharArray();
		StringBuilder sb = new StringBuilder(length);

		for (int i = 0; i < length; i++) {
			final char ch = chars[i];
			// The char is boxed to Character for the lookup; characters not in the table are
			// copied unchanged.
			String t24EscapedValue = html_specialchars_table.get(ch);
			if (t24EscapedValue != null) {
				sb.append(t24EscapedValue);
			} else {
				sb.append(ch);
			}
		}
		String result = sb.toString();
		// Both \r and \n become the same token, so "\r\n" yields two tokens. This runs after the
		// table pass, so the braces added by the table are never rescanned.
		result = result.replace("\r", "{{d0000d}}");
		result = result.replace("\n", "{{d0000d}}");
		return result;
	}

	/**
	 * Protected so the class can be subclassed but not instantiated from unrelated classes outside
	 * the package.
	 */
	protected StringUtils() {}

}
