/*
 * Checks that getAdvertisingId returns a non-empty id and the same one on a second call, and
 * returns "" for a null context instead of throwing.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdUtilTest {

    @Test
    public void givesTheDevicesIdAndEmptyOnFailure() {
        Application app = RuntimeEnvironment.getApplication();
        String id = AdvertisingIdUtil.getAdvertisingId(app);
        assertFalse(id.isEmpty());
        assertEquals(id, AdvertisingIdUtil.getAdvertisingId(app));
        assertEquals("", AdvertisingIdUtil.getAdvertisingId(null));
    }
}
