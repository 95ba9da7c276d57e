package com.jh.utils;

import android.util.Log;

import app.util.logging.LogConfig;

/**
 * The ad parts' debug log: written only in the SDK's debug mode (AdSdk.setDebugMode).
 */
public class DebugLog {
    private static final String TAG = "DAU-Ads";

    public static void LogDByDebug(String msg) {
        if (LogConfig.isEnabled()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
