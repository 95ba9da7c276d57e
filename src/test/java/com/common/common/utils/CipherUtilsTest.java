/*
 * Checks that CipherUtils round-trips JSON with the device's static config key, with or without an
 * iv, and returns an empty string for a wrong key, non-Base64 text or null.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.info.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilsTest {
    private static final String JSON = "{\"bidList\":[{\"price\":1.5,\"name\":\"数据\"}]}";

    @Test
    public void decryptsWhatTheServerSealedWithTheStaticKeyAndGivesEmptyOtherwise() {
        String key = DeviceInfo.getInstance().getStaticConfigValue();
        String body = CipherUtils.encrypt(JSON, key, null);
        // Two sealings of the same text differ, so each encryption brings its own randomness even
        // with no iv given.
        assertNotEquals(body, CipherUtils.encrypt(JSON, key, null));
        // A trailing newline on the body is tolerated.
        assertEquals(JSON, CipherUtils.decrypt(body + "\n", key, null));
        assertEquals(JSON, CipherUtils.decrypt(CipherUtils.encrypt(JSON, key, "iv"), key, "iv"));

        assertEquals("", CipherUtils.decrypt(CipherUtils.encrypt(JSON, key, "iv"), key + "x", "iv"));
        assertEquals("", CipherUtils.decrypt("not base64!", key, null));
        assertEquals("", CipherUtils.decrypt(null, key, null));
    }
}
