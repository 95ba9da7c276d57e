/*
 * Checks the shared-preferences helper singleton: an unset long key reads back as null rather than
 * a default, a stored 0L comes back as 0, and a string falls back to the given default until it is
 * set.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    @Test
    public void missingLongIsNullAndStoredValuesComeBack() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        assertNull(sp.getLong("never_set"));
        sp.putLong("t", 0L);
        assertEquals(Long.valueOf(0L), sp.getLong("t"));
        assertEquals("none", sp.getString("s", "none"));
        sp.setString("s", "v");
        // The three-argument getString, called with null as its first argument, still finds the
        // value that setString wrote.
        assertEquals("v", sp.getString(null, "s", "x"));
    }
}
