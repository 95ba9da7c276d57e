/*
 * Records the resume time per Activity class name and, on pause, sends the elapsed milliseconds as
 * page_duration.
 */
package com.common.common.statistic;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How long each Activity (page) stays resumed, handed to the sender when it pauses.
 */
public class PageDurationStatistic {
    private static final Map<String, Long> resumedAt = new ConcurrentHashMap<>();

    public static void init(Application application) {
        resumedAt.clear();
    }

    public static void onResume(Activity activity) {
        // Keyed by class name, so two instances of one class share a slot and the later resume
        // overwrites the start.
        resumedAt.put(activity.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static void onPause(Activity activity) {
        // remove makes each start count once; a pause with no recorded resume, e.g. after init
        // cleared the map, sends nothing.
        Long start = resumedAt.remove(activity.getClass().getName());
        if (start != null) {
            StatisticRouter.send("page_duration", "page", activity.getClass().getSimpleName(),
                    "ms", SystemClock.elapsedRealtime() - start);
        }
    }
}
