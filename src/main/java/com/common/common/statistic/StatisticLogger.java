package com.common.common.statistic;

import android.util.Log;

import org.json.JSONObject;

/**
 * Prints each event handed to the sender, when the log is on (enableLog, or debug mode).
 */
public class StatisticLogger {
    private static final String TAG = "COM-StatisticLogger";
    static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void init() {
        Log.i(TAG, "统计日志:" + (enabled ? "开启" : "关闭"));
    }

    static void log(JSONObject event) {
        if (enabled) {
            Log.d(TAG, event.toString());
        }
    }
}
