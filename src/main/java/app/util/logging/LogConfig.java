/*
 * Keeps one process-wide logging switch that Logger reads before every write; setEnabled changes
 * it. Both accessors synchronize on the class. init runs LogInitializer and logs any exception
 * instead of throwing it, and it leaves the switch unchanged.
 */
package app.util.logging;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds whether logging is enabled.
 */
public class LogConfig {
    /**
     * Starts false, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled = false;
    /**
     * @return true if logging is enabled.
     */
    public static synchronized boolean isEnabled() {
        return enabled;
    }

    @SuppressLint("CatchGeneralException")
    public static void init(Context context, String advertisingId, String sdkVersion, String appKey) {
        try {
            LogInitializer.initialize();
        } catch (Exception e) {
            Logger.errorWithThrowable("Logging", "Failed to initialize", e);
        }
    }

    public static synchronized void setEnabled(boolean value){
        enabled = value;
    }

}
