/*
 * Checks that EncodeUtils turns text with non-ASCII characters, spaces and URL-special characters
 * into letters, digits, underscore and hyphen only, and decodes it back unchanged.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodeUtilsTest {

    @Test
    public void encodesAnyTextIntoAFormSafeValueThatDecodesBack() {
        String json = "{\"a\":\"数据 +/=&?\",\"b\":[1,2]}";
        String encoded = EncodeUtils.encode(json);
        assertTrue(encoded, encoded.matches("[A-Za-z0-9_-]+"));
        assertEquals(json, EncodeUtils.decode(encoded));
    }
}
