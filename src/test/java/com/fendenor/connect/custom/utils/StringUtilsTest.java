/*
 * Pins string helpers for replacing, splitting, joining, padding, quoting and escaping to their
 * exact outputs.
 */
package com.fendenor.connect.custom.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void documentedResults() {
        assertEquals("a-b-c", StringUtils.replaceAll("a b c", " ", "-"));
        assertEquals("A b a", StringUtils.replaceOnce("a b a", "a", "A"));
        // The true flag ignores case, so both capital A characters go.
        assertEquals("bc", StringUtils.removeAll("AbAc", "a", true));
        // explode trims spaces around each piece.
        assertArrayEquals(new String[] { "a", "b" }, StringUtils.explode(" a , b ", ','));
        assertEquals("a||b", StringUtils.toDelimitedString(new String[] { "a", null, "b" }, '|'));
        assertEquals("\tone\n\ttwo", StringUtils.indentWithTabs("one\ntwo", 1));
        assertEquals("007", StringUtils.toZeroPaddedString(7, 3));
        assertEquals("\"fred\"", StringUtils.quotedOrEmpty("fred"));
        assertEquals("abc...", StringUtils.truncateWithEllipsis("abcdef", 3));
        // Only the leading slash is removed; the trailing one stays.
        assertEquals("dir1/dir2/", StringUtils.stripPrefix("/", "/dir1/dir2/"));
        assertEquals("\"a\\\"b\\\\\"", StringUtils.toQuotedJavaStringLiteral("a\"b\\"));
        assertEquals("a{{c0002c}}b{{c0003c}}{{c0013c}}", StringUtils.convertSpecialCharsToHtml("a<b>."));
    }

    @Test
    void edgesOfSplittingReplacingPaddingAndTokens() {
        // Empty pieces are kept, leading and trailing included: four commas give five pieces.
        assertArrayEquals(new String[] { "", "a", "", "b", "" }, StringUtils.explode(",a,,b,", ','));
        assertArrayEquals(new String[] { "a", "", "" }, StringUtils.explode("a,,", ','));
        assertArrayEquals(new String[] { "", "" }, StringUtils.explode(",", ','));
        assertEquals("String[]{\"a\\\"b\", null}", StringUtils.toJavaLiteralDecl(new String[] { "a\"b", null }));
        // Matches go left to right without overlap, so "aa" is replaced once and the last a
        // remains.
        assertEquals("ba", StringUtils.replaceAll("aaa", "aa", "b"));
        // The minus sign precedes the padding, which fills three digits.
        assertEquals("-005", StringUtils.toZeroPaddedString(-5, 3));
        // CR and LF each become the same marker.
        assertEquals("x{{d0000d}}{{d0000d}}y", StringUtils.convertSpecialCharsToHtml("x\r\ny"));
    }
}
