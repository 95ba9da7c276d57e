/*
 * Checks that BidMetrics keeps one string value per tag and key, overwrites it on repeat calls,
 * and skips calls whose tag or value is empty. The private metrics map is read by reflection to
 * see what is held.
 */
package app.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BidMetricsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void keepsTheLastValuePerTagAndKeyAndSkipsEmptyOnes() throws Exception {
        BidMetrics metrics = new BidMetrics();
        metrics.setLatencyMillis("max", 250);
        metrics.setLatencyMillis("max", 300);
        metrics.setCpm("max", 1.5);
        // An empty error value is dropped, so max gets no error key.
        metrics.setError("max", "");
        // An empty tag is dropped too, leaving only max and vungle as tags.
        metrics.setResult("", "win");
        metrics.setResult("vungle", "loss");

        Field field = BidMetrics.class.getDeclaredField("metrics");
        field.setAccessible(true);
        Map<String, Map<String, String>> byTag = (Map<String, Map<String, String>>) field.get(metrics);
        assertEquals(2, byTag.size());
        assertEquals("300", byTag.get("max").get("latency_ms"));
        // setCpm stores its value under cpm_cents, with the double written as 1.5.
        assertEquals("1.5", byTag.get("max").get("cpm_cents"));
        assertFalse(byTag.get("max").containsKey("error"));
        assertEquals("loss", byTag.get("vungle").get("result"));
    }
}
