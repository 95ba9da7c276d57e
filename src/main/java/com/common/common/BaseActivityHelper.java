/*
 * Forwards Activity resume and pause and duration events to StatisticHelper, and reads config
 * values from the manifest meta-data through ConfigHelper. Only init works on an instance, and it
 * only logs the Activity's class name.
 */
package com.common.common;

import android.app.Activity;
import android.os.Bundle;

import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.LogUtil;

/**
 * The helper each Activity delegate builds for its Activity, and the app-wide hooks the delegates
 * and other parts call: resume and pause, duration events, and online config values.
 */
public class BaseActivityHelper {
    private static final String TAG = "BaseActivityHelper";

    public BaseActivityHelper() {
    }

    public void init(Activity activity) {
        LogUtil.log(TAG, "init:" + name(activity));
    }

    public static void onResume(Activity activity) {
        StatisticHelper.onActivityResume(activity);
    }

    public static void onPause(Activity activity) {
        StatisticHelper.onActivityPause(activity);
    }

    /**
     * 时长事件: the event, its label and the duration in milliseconds.
     */
    public static void onEventDuration(String eventId, String label, int durationMs) {
        // The Application comes from UserAppHelper.curApp(), which is null when the reflective
        // lookup fails.
        StatisticHelper.reportDuration(UserAppHelper.curApp(), eventId, label, 1, durationMs);
    }

    /**
     * Nothing in the SDK fetches an online config, so the values are the app's settings (the
     * manifest meta-data). Null when the key is not set.
     */
    public static String getOnlineConfigParams(String key) {
        Bundle metaData = ConfigHelper.metaData();
        // A missing Application or meta-data bundle gives null, the same as a key that is not set.
        Object value = metaData == null ? null : metaData.get(key);
        // Any meta-data type comes back as its String.valueOf text; for example, a boolean true
        // becomes "true".
        return value == null ? null : String.valueOf(value);
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getName();
    }
}
