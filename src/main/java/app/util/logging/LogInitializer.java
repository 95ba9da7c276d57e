/*
 * Only ever turns logging on, for a debuggable app; it never turns it off, so an earlier setting
 * stays.
 */
package app.util.logging;

import com.common.common.UserAppHelper;

/**
 * Configures the SDK's logging at init: a debuggable app gets its logs switched on.
 */
public class LogInitializer {

    public static void initialize() {
        if (UserAppHelper.isShowLog()) {
            LogConfig.setEnabled(true);
        }
    }
}
