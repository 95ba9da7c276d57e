/*
 * Wraps AppsFlyerLib. initSDK reads the dev key from the app's meta-data and starts the SDK, and
 * every onEvent variant ends in logEvent with a map of values. Revenue and use time are packed
 * under fixed keys, and the use-time level goes into the event name. The next-day event is guarded
 * by a preference, so it goes out at most once while that preference is kept.
 */
package com.common.common.managers;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.common.common.ConfigHelper;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticInitializer;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's attribution events to AppsFlyer, started with the dev key the app sets
 * (meta-data "appsflyer_dev_key"). AppsFlyerHelper gates every call on init.
 */
public class AppsFlyerManager {
    /**
     * Holds the time the next-day event was sent; its presence alone blocks a second send.
     */
    private static final String SP_NEXT_DAY_START = "af_next_day_start";

    /**
     * delayReportAF is only logged: nothing in the SDK says what the report would wait for.
     */
    public void initSDK(Application context, boolean delayReportAF) {
        Bundle metaData = ConfigHelper.metaData();
        // With no meta-data or no key, init gets "", so AppsFlyer is started without a dev key.
        String devKey = metaData == null ? "" : metaData.getString("appsflyer_dev_key", "");
        log("initSDK delayReportAF:" + delayReportAF);
        AppsFlyerLib.getInstance().init(devKey, context);
        // init comes first so that start runs with the key just set.
        AppsFlyerLib.getInstance().start(context);
    }

    public void onEvent(Application context, String eventName) {
        // An empty map, never null, is passed on.
        onEvent(context, eventName, new HashMap<>());
    }

    public void onEvent(Application context, String eventName, Map<String, Object> map) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, map);
    }

    public void onEventRevenue(Application context, Float amount, String contentType, String contentId, String currency) {
        Map<String, Object> values = new HashMap<>();
        // Fixed key names; e.g. 0.99f, "gem", "g1", "USD" become a purchase event with
        // revenue=0.99, content_type=gem, content_id=g1, currency=USD.
        values.put("revenue", amount);
        values.put("content_type", contentType);
        values.put("content_id", contentId);
        values.put("currency", currency);
        onEvent(context, "purchase", values);
    }

    /** The app's use time (in the unit its caller counts) and the kind of time it is. */
    public void onEventOnLineTime(Long liveTime, int type) {
        Map<String, Object> values = new HashMap<>();
        values.put("time", liveTime);
        values.put("type", type);
        // Uses the current Application, not a caller's context.
        onEvent(UserAppHelper.curApp(), "online_time", values);
    }

    /** One event per use-time level reached, e.g. "online_time_3". */
    public void onEventOnLineTimeNum(int level) {
        onEvent(UserAppHelper.curApp(), "online_time_" + level);
    }

    /** Reported once, when the app is started on the day after its first start. */
    public void onEventNextDayStart(Context context) {
        // Sends only on day 1 and only while the stored value is null. The time is written before
        // the event, so a second call that day finds it and returns.
        if (StatisticInitializer.daysSinceFirstStart() != 1
                || SharedPreferencesUtil.getInstance().getLong(SP_NEXT_DAY_START) != null) {
            return;
        }
        SharedPreferencesUtil.getInstance().putLong(SP_NEXT_DAY_START, System.currentTimeMillis());
        onEvent(UserAppHelper.curApp(), "next_day_start");
    }

    private static void log(String msg) {
        LogUtil.log("COM-AppsFlyerManager", msg);
    }
}
