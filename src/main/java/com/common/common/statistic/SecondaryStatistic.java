/*
 * Sends front_time from one shared resume timestamp, and passes purchase and app_usage_time events
 * straight to StatisticRouter; init only logs its flag.
 */
package com.common.common.statistic;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import com.common.common.utils.LogUtil;

/**
 * The second statistics channel: the time the app's Activities are in front, purchases and the
 * app's use time, handed to the sender.
 */
public class SecondaryStatistic {
    /**
     * One value for all Activities; 0 means no resume is pending.
     */
    private static volatile long resumedAt;

    /**
     * delayReport is only logged: nothing in the SDK says what the report would wait for.
     */
    public static void init(Application application, boolean delayReport) {
        LogUtil.log("COM-SecondaryStatistic", "init delayReport:" + delayReport);
    }

    public static void onResume(Activity activity) {
        // A second resume before a pause restarts the timer, so the earlier span is not counted.
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Activity activity) {
        // A pause with no pending resume sends nothing; resetting to 0 stops a second pause from
        // counting the same span.
        if (resumedAt > 0) {
            StatisticRouter.send("front_time", "ms", SystemClock.elapsedRealtime() - resumedAt);
            resumedAt = 0;
        }
    }

    public static void onPurchase(Float amount, String contentType, String contentId, String currency) {
        StatisticRouter.send("purchase", "amount", amount, "content_type", contentType,
                "content_id", contentId, "currency", currency);
    }

    public static void onAppUsageTime(Long useTime, int brandType) {
        StatisticRouter.send("app_usage_time", "time", useTime, "type", brandType);
    }
}
