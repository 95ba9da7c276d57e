package com.jh.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.ConfigHelper;

import app.util.logging.LogConfig;

/**
 * Debug aids of the ad config: its log, and the choice of platforms to test.
 */
public class DebugUtil {
    private static final String TAG = "DAU-Config";

    /**
     * App setting (manifest meta-data): platform ids, comma separated, that the ad config keeps
     * while testing. Unset or empty keeps every platform.
     */
    public static final String KEY_TEST_PLAT = "test_plat";

    public static void LogDForConfig(String msg) {
        if (LogConfig.isEnabled()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * Whether platform platId takes part: true unless the test_plat setting names other platforms
     * only.
     */
    public static boolean selectTestPlat(int platId) {
        Bundle metaData = ConfigHelper.metaData();
        Object testPlat = metaData == null ? null : metaData.get(KEY_TEST_PLAT);
        if (testPlat == null || TextUtils.isEmpty(String.valueOf(testPlat).trim())) {
            return true;
        }
        for (String id : String.valueOf(testPlat).split(",")) {
            if (TextUtils.equals(id.trim(), String.valueOf(platId))) {
                return true;
            }
        }
        return false;
    }
}
