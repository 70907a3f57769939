/*
 * Pins StringUtils' null handling: isEmpty is true for null and the empty string but not for a
 * blank, and areEqual compares contents, with null equal only to null. join puts the separator
 * only between items, writes non-String items as text and returns the empty string for an empty
 * list. StringHashUtils.md5 returns a lowercase hex digest.
 */
package com.meltarix.portal.android.lib.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void emptinessAndEqualityAreNullSafe() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.areEqual(null, null));
        assertFalse(StringUtils.areEqual(null, "a"));
        assertFalse(StringUtils.areEqual("a", null));
        // new String makes a distinct instance, so areEqual must compare contents rather than
        // references.
        assertTrue(StringUtils.areEqual("a", new String("a")));
    }

    @Test
    public void joinPutsTheSeparatorOnlyBetweenItems() {
        // The Integer 3 is joined as the text "3".
        assertEquals("a&b&3", StringUtils.join("&", Arrays.asList("a", "b", 3)));
        assertEquals("a", StringUtils.join(",", Collections.singletonList("a")));
        assertEquals("", StringUtils.join(",", Collections.emptyList()));
    }

    @Test
    public void md5IsTheHexDigestOfTheUtf8Bytes() {
        // Even empty input yields a full 32-character lowercase hex digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringHashUtils.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringHashUtils.md5("abc"));
    }
}
