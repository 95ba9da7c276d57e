/*
 * Static relay from the game's lifecycle calls to StatisticRouter. sessionStart is set by init and
 * by each foreground, and background reads it to give session_end its length. pageStarts, keyed by
 * page name, pairs each onPageStart with an onPageEnd. The other methods each send one event
 * carrying the Activity's simple class name or the level, page or item values given.
 */
package com.common.common.statistic;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Turns the game's lifecycle, page, level and item calls into events for the sender: a session
 * runs from foreground to background, a page from its start to its end.
 */
public class StatisticDispatcher {
    private static final Map<String, Long> pageStarts = new ConcurrentHashMap<>();
    /**
     * volatile so the start set on one thread is read by background on another.
     */
    private static volatile long sessionStart;

    public static void init(Context context, ExecutorService executorService) {
        sessionStart = SystemClock.elapsedRealtime();
    }

    public static void initGameActivity(Activity activity) {
        StatisticRouter.send("game_activity", "activity", activity.getClass().getSimpleName());
    }

    public static void onAppForeground(Context context) {
        sessionStart = SystemClock.elapsedRealtime();
        StatisticRouter.send("session_start");
    }

    public static void onAppBackground(Context context) {
        // sessionStart is not reset, so two backgrounds in a row both measure from the same
        // foreground.
        StatisticRouter.send("session_end", "ms", SystemClock.elapsedRealtime() - sessionStart);
    }

    public static void onResume(Activity activity) {
        StatisticRouter.send("activity_resume", "activity", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        StatisticRouter.send("activity_pause", "activity", activity.getClass().getSimpleName());
    }

    public static void onPageStart(String name) {
        // A second start of the same name before its end moves the start to now.
        pageStarts.put(name, SystemClock.elapsedRealtime());
        StatisticRouter.send("page_start", "page", name);
    }

    /** A page ended without a start has no duration. */
    public static void onPageEnd(String name) {
        // remove pairs each start with one end; e.g. an end 1500 ms after its start sends page_end
        // with ms=1500, and a second end sends it without ms.
        Long start = pageStarts.remove(name);
        if (start == null) {
            StatisticRouter.send("page_end", "page", name);
        } else {
            StatisticRouter.send("page_end", "page", name, "ms", SystemClock.elapsedRealtime() - start);
        }
    }

    public static void onPropPurchase(String name, int count, double price) {
        StatisticRouter.send("prop_purchase", "name", name, "count", count, "price", price);
    }

    public static void onLevelStart(String level) {
        StatisticRouter.send("level_start", "level", level);
    }

    public static void onLevelComplete(String level) {
        StatisticRouter.send("level_complete", "level", level);
    }

    public static void onLevelFail(String level) {
        StatisticRouter.send("level_fail", "level", level);
    }

    /** Debug mode prints every event. */
    public static void setDebugMode(boolean isDebug) {
        StatisticLogger.enabled = isDebug;
    }
}
