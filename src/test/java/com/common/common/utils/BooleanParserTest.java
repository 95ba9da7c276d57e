/*
 * Pins how BooleanParser turns loose values into numbers, booleans and strings, falling back to a
 * default, zero or an empty string when input is null or unparsable.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BooleanParserTest {

    @Test
    public void convertsNumbersTextAndNullWithDefaults() {
        assertEquals(7, BooleanParser.parseInt(" 7 "));
        // A decimal string is cut toward zero: "2.9" gives 2, not 3.
        assertEquals(2, BooleanParser.parseInt("2.9"));
        assertEquals(0, BooleanParser.parseInt(null));
        assertEquals(5, BooleanParser.parseInt("x", 5));
        assertEquals(1.5, BooleanParser.parseDouble("1.5"), 0);
        assertEquals(0, BooleanParser.toDouble("bad"), 0);
        assertEquals(9L, BooleanParser.parseLong(9, 0));
        assertEquals(3L, BooleanParser.parseLong("bad", 3));
        assertTrue(BooleanParser.parseBoolean("TRUE"));
        assertTrue(BooleanParser.parseBoolean(1));
        // "0" reads as false over the default true, while unreadable text keeps the default.
        assertFalse(BooleanParser.parse("0", true));
        assertTrue(BooleanParser.parse("bad", true));
        assertEquals("", BooleanParser.parseString(null));
        assertEquals("d", BooleanParser.getString(null, "d"));
    }
}
