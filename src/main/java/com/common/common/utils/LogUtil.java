package com.common.common.utils;

import android.util.Log;

import com.common.common.ConfigHelper;
import com.common.common.UserAppHelper;

/**
 * The app-support parts' log: written only while UserAppHelper.isShowLog() is on.
 */
public class LogUtil {
    private static final String TAG = "COM-";

    public static void log(String msg) {
        log("COMMON", msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    /** Null tags and messages are logged as "null". */
    public static void d(String tag, String msg) {
        if (UserAppHelper.isShowLog()) {
            Log.d(TAG + tag, String.valueOf(msg));
        }
    }

    /** AppsFlyer revenue reports are off when the app sets "disableAfReport". */
    public static boolean isAfReportDisabled() {
        return ConfigHelper.getBoolean("disableAfReport", false);
    }
}
