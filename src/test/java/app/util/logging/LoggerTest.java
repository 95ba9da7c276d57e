/*
 * Checks that Logger writes nothing while LogConfig is off, and that it splits long messages into
 * 4000-character chunks, each tagged with its position.
 */
package app.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private static String text(int length) {
        return new String(new char[length]).replace('\0', 'x');
    }

    @Test
    public void longMessagesGoOutInWholeChunksOnlyWhenEnabled() {
        ShadowLog.reset();
        LogConfig.setEnabled(false);
        Logger.debug("t", "hidden");
        Logger.error("t", "hidden");
        assertTrue(ShadowLog.getLogs().isEmpty());

        LogConfig.setEnabled(true);
        // 8000 characters give two full chunks, tagged t 1/2 and t 2/2.
        Logger.debug("t", text(8000));
        // 4001 characters give a 4000-character chunk and a 1-character tail, tagged u 1/2 and u
        // 2/2, for four entries in all.
        Logger.debug("u", text(4001));
        // Logging is turned off again because LogConfig state is static and shared with other
        // tests.
        LogConfig.setEnabled(false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(4, logs.size());
        assertEquals("t 1/2", logs.get(0).tag);
        assertEquals(4000, logs.get(1).msg.length());
        assertEquals("t 2/2", logs.get(1).tag);
        assertEquals("u 2/2", logs.get(3).tag);
        assertEquals(1, logs.get(3).msg.length());
    }
}
