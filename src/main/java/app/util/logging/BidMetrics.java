/*
 * Collects string metrics per tag in nested maps, one inner map per tag, keyed by "latency_ms",
 * "error", "cpm_cents" and "result". Each setter creates the tag's inner map on first use and
 * overwrites any earlier value for the same metric. The numeric setters convert their argument to
 * text and delegate to the string setters.
 */
package app.util.logging;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps metrics per tag.
 */
public class BidMetrics {
    /**
     * The outer map is keyed by tag. Both levels are plain HashMaps, and no setter takes a lock.
     */
    private final Map<String, Map<String, String>> metrics = new HashMap<>();

    public void reset(String tag) {

    }

    public void clear() {

    }

    public void setLatency(String tag, String latency) {
        // A null or empty tag or value is ignored, so no empty inner map is created for it.
        if (!TextUtils.isEmpty(latency) && !TextUtils.isEmpty(tag)) {
            Map<String, String> stringMap = metrics.get(tag);
            if (stringMap == null) {
                stringMap = new HashMap<>();
                metrics.put(tag, stringMap);
            }
            stringMap.put("latency_ms", latency);
        }
    }

    public void setError(String tag, String errorInfo) {
        if (!TextUtils.isEmpty(errorInfo) && !TextUtils.isEmpty(tag)) {
            Map<String, String> stringMap = metrics.get(tag);
            if (stringMap == null) {
                stringMap = new HashMap<>();
                metrics.put(tag, stringMap);
            }
            stringMap.put("error", errorInfo);
        }
    }

    public void setLatencyMillis(String tag, long latency) {
        // Stored as decimal text, so 1500 becomes "1500".
        setLatency(tag, java.lang.Long.toString(latency));
    }

    public void setCpm(String tag, double cpm) {
        // The value is not scaled before storage, so 2.5 is stored as "2.5" under "cpm_cents".
        setCpmCents(tag, java.lang.Double.toString(cpm));
    }

    public void setCpmCents(String tag, String cpm) {
        if (!TextUtils.isEmpty(cpm) && !TextUtils.isEmpty(tag)) {
            Map<String, String> stringMap = metrics.get(tag);
            if (stringMap == null) {
                stringMap = new HashMap<>();
                metrics.put(tag, stringMap);
            }
            stringMap.put("cpm_cents", cpm);
        }
    }

    public void setResult(String tag, String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(tag)) {
            Map<String, String> stringMap = metrics.get(tag);
            if (stringMap == null) {
                stringMap = new HashMap<>();
                metrics.put(tag, stringMap);
            }
            stringMap.put("result", result);
        }
    }
}
