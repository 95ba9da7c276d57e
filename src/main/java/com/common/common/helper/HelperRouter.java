/*
 * Eager singleton that forwards use-time levels and retention days to StatisticRouter as
 * "run_level" and "retention" events.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.common.statistic.StatisticInitializer;
import com.common.common.statistic.StatisticRouter;

/**
 * Hands the use-time level and the retention day on to the statistics sender.
 */
public class HelperRouter {
    private static final HelperRouter instance = new HelperRouter();

    public static HelperRouter getInstance() {
        return instance;
    }

    public void onRunLevel(int level) {
        StatisticRouter.send("run_level", "level", level);
    }

    public void onRetention(Context context) {
        // The day number comes from StatisticInitializer, not from the context; it is 1 on the day
        // after the first start.
        StatisticRouter.send("retention", "day", StatisticInitializer.daysSinceFirstStart());
    }
}
