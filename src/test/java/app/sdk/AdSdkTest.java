/*
 * Checks the first AdSdk.init call. A null context throws, the key from the first valid call is
 * kept and later calls are ignored, and on a debuggable app init turns logging on through work run
 * on TaskExecutor. It also checks that setDebugMode and setTimeout take effect.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.device.info.TaskExecutor;
import app.util.logging.LogConfig;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @Test
    public void firstInitStoresKeyAndConfiguresLoggingOffTheMainThread() throws Exception {
        // initialized is static, so it is reset by reflection to make this run count as the first
        // init.
        Field initialized = AdSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Application app = RuntimeEnvironment.getApplication();
        // Marking the app debuggable and turning logging off first means only init can turn
        // logging back on.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LogConfig.setEnabled(false);

        try {
            AdSdk.init(null, "key");
            fail("a null context must throw");
        } catch (IllegalArgumentException expected) {
        }
        AdSdk.init(app, "key");
        // This later call is ignored, and the key stays "key".
        AdSdk.init(app, "other");
        // Blocks until an empty task submitted after init has run; the assertions below rely on
        // init's logging work being done by then.
        TaskExecutor.executor.submit(() -> { }).get();

        assertEquals("key", AdSdk.getAppKey());
        assertTrue(LogConfig.isEnabled());
        AdSdk.setDebugMode(false);
        assertFalse(LogConfig.isEnabled());
        AdSdk.setTimeout(3000);
        assertEquals(3000, AdSdk.getTimeout());
    }
}
