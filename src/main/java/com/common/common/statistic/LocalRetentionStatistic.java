/*
 * Two preference-backed guards: onRunLevel keeps the highest level seen, and onRetention writes at
 * most one retention row per local day.
 */
package com.common.common.statistic;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * Retention kept on the device: the highest use-time level reached, and one "retention" event a
 * day in the local store with the day number since the first start.
 */
public class LocalRetentionStatistic {
    static final String SP_RUN_LEVEL = "run_level";
    static final String SP_RETENTION_DAY = "retention_day";

    public static void onRunLevel(int level) {
        Long reached = SharedPreferencesUtil.getInstance().getLong(SP_RUN_LEVEL);
        // e.g. with 3 stored, level 2 is ignored and level 5 replaces it.
        if (reached == null || level > reached) {
            SharedPreferencesUtil.getInstance().putLong(SP_RUN_LEVEL, level);
        }
    }

    public static void onRetention(Context context) {
        long today = StatisticInitializer.localDay(System.currentTimeMillis());
        Long reported = SharedPreferencesUtil.getInstance().getLong(SP_RETENTION_DAY);
        // The day is stored before the row is saved, so a failed insert is not retried that day.
        if (reported != null && reported == today) {
            return;
        }
        SharedPreferencesUtil.getInstance().putLong(SP_RETENTION_DAY, today);
        // The JSON is built by hand; e.g. day 2 gives {"day":2}.
        LocalEventStore.saveEvent("retention", "{\"day\":" + StatisticInitializer.daysSinceFirstStart() + "}");
    }
}
