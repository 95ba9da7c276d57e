/*
 * Static facade that fans statistics calls out to several back ends: StatisticRouter,
 * SecondaryEventTracker, StatisticDispatcher, LocalEventStore, AppsFlyer and Firebase. init2 wires
 * them up in a fixed order and must run before events are reported. reportNewEvent is the hub for
 * parameterized events: it applies the session filter, sends to AppsFlyer (platform 3) and
 * Firebase (platform 4) only when the attribution flag is set, and stores locally for platform 1.
 * onAppBackground and onAppForeground share the app_background timestamp in SharedPreferences to
 * measure time spent in the background.
 */
package com.common.common.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.common.common.ConfigHelper;
import com.common.common.UserAppHelper;
import com.common.common.helper.HelperRouter;
import com.common.common.managers.EnterGameManager;
import com.common.common.managers.FirebaseManager;
import com.common.common.managers.ManagerClient;
import com.common.common.utils.LogUtil;
import com.common.common.utils.BooleanParser;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class StatisticHelper {

    /**
     * 初始化统计SDK(Application)
     *
     * @param context         context
     * @param executorService 线程池
     */
    public static void init2(Context context, final ExecutorService executorService) {
        log("统计SDK初始化(Application)");
        // StatisticRouter and SecondaryEventTracker get the same Volley request queue and
        // executor.
        StatisticRouter.init(context, VolleySingleton.getInstance(context).getRequestQueue(), executorService);
        com.common.common.statistic2.SecondaryEventTracker.init(context, VolleySingleton.getInstance(context).getRequestQueue(), executorService);
        StatisticDispatcher.init(context, executorService);
        // Logging is enabled before StatisticLogger.init runs, so the setting is in place during
        // init.
        if (UserAppHelper.isShowLog()) {
            // 开启日志
            StatisticLogger.enableLog();
        }
        StatisticLogger.init();

        // 初始化Firebase
        ManagerClient.getManager(FirebaseManager.class).init(context);
        // Read once, defaulting to false, and passed to both AppsFlyer and SecondaryStatistic, so
        // they share one delay setting.
        boolean delayReportStatistic = ConfigHelper.getBoolean("delayReportStatistic", false);
        // 初始化AppsFlyer
        AppsFlyerHelper.init(UserAppHelper.curApp(), delayReportStatistic);
        SecondaryStatistic.init(UserAppHelper.curApp(), delayReportStatistic);
        // 初始化本地事件存储
        LocalEventStore.init(UserAppHelper.curApp());
        PageDurationStatistic.init(UserAppHelper.curApp());

        // The initializer is created just for this call and is not kept.
        new StatisticInitializer().init(context);
        // 初始化归因事件上报
        AttributionEventReport.getInstance().init();
    }

    public static void initGameActivity(final Activity activity) {
        log("统计SDK初始化(GameAct)");
        // 游戏Activity初始化
        StatisticDispatcher.initGameActivity(activity);
    }

    /**
     * 事件统计
     *
     * @param context
     * @param eventId
     */
    public static void reportEvent(final Context context, final String eventId) {
        log("统计SDK-事件统计：" + eventId);
        StatisticRouter.onEvent(eventId);
    }

    /**
     * 事件统计，参数中的 att 决定是否上报归因平台
     *
     * @param eventId
     * @param params
     * @param platforms
     */
    public static void reportEventMap(final String eventId, final HashMap<String, Object> params, final int... platforms) {
        // The att entry is read, defaulting to false, and then removed from the caller's map so it
        // is not reported as a parameter. For example, {att: true, level: 5} gives isAttribute
        // true and params {level: 5}.
        boolean isAttribute = false;
        if (null != params) {
            if (params.containsKey("att")) {
                isAttribute = BooleanParser.parse(params.get("att"), false);
                params.remove("att");
            }
        }
        // A null map reaches reportNewEvent as null, which sends it back through
        // reportEventPlatforms with an empty map.
        reportNewEvent(eventId, params, isAttribute, platforms);
    }

    /**
     * 事件统计（无参数）
     *
     * @param eventId
     * @param platforms
     */
    public static void reportEventPlatforms(String eventId, final int... platforms) {
        // An empty map has no att key, so attribution stays off and only local storage can apply
        // (platform 1, or no platforms, or just 0).
        reportEventMap(eventId, new HashMap<>(), platforms);
    }

    /**
     * 事件统计（参数为JSON字符串）
     *
     * @param eventId
     * @param params
     * @param platforms
     */
    public static void reportEventJson(final String eventId, final String params, final int... platforms) {
        // Invalid or null JSON throws; the stack trace is printed and the event is dropped. Nested
        // values stay as JSONObject or JSONArray objects in the map.
        try {
            HashMap<String, Object> formparams = new HashMap<>();
            JSONObject jsonObject = new JSONObject(params);
            // 遍历所有 JSON 对象的键
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                formparams.put(key, jsonObject.get(key));
            }
            reportEventMap(eventId, formparams, platforms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件统计
     *
     * @param context
     * @param event
     * @param params
     */
    public static void reportEventWithParams(final Context context, final String event, final HashMap<String, Object> params) {
        // Only saves the event to the local store as Gson JSON; nothing is saved when params is
        // null.
        log("统计SDK-事件统计：" + event + ",param:" + params);
        Gson gson = new Gson();
        if (null != params) {
            LocalEventStore.saveEvent(event, gson.toJson(params));
        }
    }

    /**
     * 事件统计
     *
     * @param context
     * @param event
     * @param label
     */
    public static void reportEventLabel(final Context context, final String event, final String label) {
        log("统计SDK-事件统计：" + event + ",label:" + label);
        StatisticRouter.onEventLabel(event, label);
    }

    /**
     * 事件统计
     *
     * @param context
     * @param event
     * @param label
     * @param n
     */
    public static void reportEventCount(final Context context, final String event, final String label, final int n) {
        log("统计SDK-事件统计：" + event + ",label:" + label + ",n:" + n);
        StatisticRouter.onEventCount(event, label, n);
    }

    /**
     * 事件统计
     *
     * @param context
     * @param event
     * @param n
     */
    public static void reportEventTimes(final Context context, final String event, final int n) {
        log("统计SDK-事件统计：" + event + ",n:" + n);
        StatisticRouter.onEventTimes(event, n);
    }

    /**
     * 时长统计
     *
     * @param context
     * @param event
     * @param ms      毫秒
     */
    public static void reportTimeEvent(final Context context, final String event, final int ms) {
        log("统计SDK-时长统计：" + event + ",ms:" + ms);
        StatisticRouter.onTimeEvent(event, ms);
    }

    /**
     * 时长统计
     *
     * @param context
     * @param event
     * @param label
     * @param n
     * @param ms      毫秒
     */
    public static void reportDuration(final Context context, final String event, final String label, final int n, final int ms) {
        log("统计SDK-时长统计：" + event + ",label:" + label + ",ms:" + ms);
        StatisticRouter.onDuration(event, label, n, ms);
    }

    /**
     * 顺序事件统计
     *
     * @param event
     * @param label
     */
    public static void reportSequenceEvent(final String event, final String label) {
        log("统计SDK-顺序事件：" + event + ",label:" + label);
        com.common.common.statistic2.SecondaryEventTracker.onSequenceEvent(event, label);
    }

    /**
     * App进入前台
     */
    public static void onAppForeground(final Context application) {
        log("统计SDK进入前台");
        // When this config key is true, which is not the default, a retention report goes out on
        // every return to the foreground.
        if (ConfigHelper.getBoolean("onAppEnterForegroundReportDayStart", false)) {
            reportRetention(UserAppHelper.curApp());
        }

        //进入前台
        StatisticDispatcher.onAppForeground(application);
        // Reads the System.currentTimeMillis() value stored by the last onAppBackground and reports
        // the time since then. When the read yields null, app_foreground goes out without parameters.
        Long backgroundTime = SharedPreferencesUtil.getInstance().getLong("app_background");
        HashMap<String, Object> params = new HashMap<>();
        if (null != backgroundTime) {
            // Example: background stored at 1000 and foreground now at 6000 gives
            // background_duration 5000.
            params.put("background_duration", System.currentTimeMillis() - backgroundTime);
            // A single 0 platform means all platforms in isPlatformEnabled.
            reportEventMap("app_foreground", params, 0);
        } else {
            reportEventPlatforms("app_foreground", 0);
        }
        reportEventLabel(application, "app", "app_foreground");
    }

    /**
     * App进入后台
     */
    public static void onAppBackground(final Context application) {
        log("统计SDK进入后台");
        // The routers are notified before the dispatcher and before the app_background event is
        // built.
        StatisticRouter.getInstance().onAppBackground();
        com.common.common.statistic2.SecondaryEventTracker.getInstance().onAppBackground();
        //进入后台
        StatisticDispatcher.onAppBackground(application);

        HashMap<String, Object> eventParam = new HashMap<>();
        String lastEvent = EventSessionTracker.getInstance().getLastEvent();
        HashMap<String, Object> lastEventParam = EventSessionTracker.getInstance().getLastEventParams();
        if (lastEvent != null) {
            // 添加上一个事件的参数
            eventParam.put("last_event", lastEvent);
            if (lastEventParam != null) {
                // putAll runs after last_event is put, so a parameter with that same key replaces
                // the event name. Example: last event level_start with {level: 3} gives
                // {last_event: level_start, level: 3}.
                eventParam.putAll(lastEventParam);
            }
        }
        reportEventMap("app_background", eventParam, 0);
        reportEventLabel(application, "app", "app_background");
        // Written after the background events are reported; the next onAppForeground reads this
        // value to compute background_duration.
        SharedPreferencesUtil.getInstance().putLong("app_background", System.currentTimeMillis());
    }


    /**
     * Activity onPause
     */
    public static void onActivityPause(final Activity activity) {
        log("统计SDK-onPause");
        StatisticDispatcher.onPause(activity);
        SecondaryStatistic.onPause(activity);
        PageDurationStatistic.onPause(activity);
    }

    /**
     * Activity onResume
     */
    public static void onActivityResume(final Activity activity) {
        log("统计SDK-onResume");
        StatisticDispatcher.onResume(activity);
        SecondaryStatistic.onResume(activity);
        PageDurationStatistic.onResume(activity);
    }

    /**
     * 页面开始
     */
    public static void reportPageStart(final String name) {
        log("统计SDK-页面开始");
        StatisticDispatcher.onPageStart(name);
    }

    /**
     * 页面结束
     */
    public static void reportPageEnd(final String name) {
        log("统计SDK-页面结束");
        StatisticDispatcher.onPageEnd(name);
    }

    /**
     * 购买道具
     *
     * @param name  道具名称
     * @param count 道具数量
     * @param price 道具价格
     */
    public static void reportPropPurchase(final String name, final int count, final double price) {
        log("统计SDK-购买道具:" + name + ", number:" + count + ", price" + price);
        StatisticDispatcher.onPropPurchase(name, count, price);
    }

    /**
     * 游戏等级开始
     *
     * @param level 等级
     */
    public static void reportLevelStart(final String level) {
        log("统计SDK-游戏等级开始");
        StatisticDispatcher.onLevelStart(level);
    }

    /**
     * 游戏等级完成
     *
     * @param level 等级
     */
    public static void reportLevelComplete(final String level) {
        log("统计SDK-游戏等级完成");
        StatisticDispatcher.onLevelComplete(level);
    }

    /**
     * 游戏等级失败
     *
     * @param level 等级
     */
    public static void reportLevelFail(final String level) {
        log("统计SDK-游戏等级失败");
        StatisticDispatcher.onLevelFail(level);
    }

    /**
     * App使用时长等级
     *
     * @param l 等级
     */
    public static void reportRunLevel(final int l) {
        log("统计SDK-App使用时长等级:" + l);
        // The level goes to local retention, AppsFlyer and HelperRouter directly, and then into
        // reportNewEvent.
        LocalRetentionStatistic.onRunLevel(l);
        // 在线时长
        AppsFlyerHelper.trackOnlineTimeLevel(l);
        HelperRouter.getInstance().onRunLevel(l);
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", l);
        // 1：本地入库，4：Firebase
        reportNewEvent("app_run_level", params, true, 1, 4);
    }

    /**
     * 购买
     *
     * @param amount      计费
     * @param contentType 计费内容类型
     * @param contentId   计费内容ID
     * @param currency    货币代码
     */
    public static void reportPurchase(Float amount, String contentType, String
            contentId, String currency) {
        log("统计SDK-上报购买信息：" + amount + ",contentType:" + contentType +
                ",contentId:" + contentId + ",currency:" + currency);
        // AppsFlyer revenue is skipped when AF reporting is disabled or the channel name contains
        // google. SecondaryStatistic always gets the purchase.
        if (!LogUtil.isAfReportDisabled()) {
            String channel = com.common.common.utils.ChannelInfo.getInstance().getChannel();
            if (!TextUtils.isEmpty(channel) && channel.contains("google")) {
                log("google play not report af event");
            } else {
                AppsFlyerHelper.trackRevenue(amount, contentType, contentId, currency);
            }
        }
        SecondaryStatistic.onPurchase(amount, contentType, contentId, currency);
    }

    /**
     * App使用时长
     *
     * @param useTime   app使用时长
     * @param brandType 时长类型
     */
    public static void reportAppUsageTime(final Long useTime, final int brandType) {
        log("统计SDK-获取App使用时长：" + useTime);
        AppsFlyerHelper.trackOnlineTime(useTime, brandType);
        SecondaryStatistic.onAppUsageTime(useTime, brandType);
    }

    /**
     * 新统计事件，按平台分发
     *
     * @param eventId     事件ID
     * @param params      事件参数
     * @param isAttribute 是否上报归因平台
     * @param platforms   平台（1：本地入库，3：AppsFlyer，4：Firebase；为空或仅为0时全部）
     */
    public static void reportNewEvent(String eventId, HashMap<String, Object> params, boolean isAttribute, final int... platforms) {
        if (params == null) {
            log("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            // This call rebuilds the event with an empty map, which is non-null, so it comes back
            // here only once; the attribution flag is lost and becomes false.
            reportEventPlatforms(eventId, platforms);
            return;
        }

        // 事件过滤
        if (!EventSessionTracker.getInstance().isEventAllowed(eventId, params, platforms)) {
            log("统计SDK-新统计：" + eventId + " [SET FILTER], properties:" + params.toString());
            return;
        }

        log("统计SDK-新统计：" + eventId + ", properties:" + params.toString() + ". isAttribute:" + isAttribute);

        // Only the event id start triggers the enter-game hook; its game_name value is converted
        // with String.valueOf.
        if ("start".equals(eventId)) {
            // Without a "game_name" no game is entered, and the event is still reported.
            Object gameName = params.get("game_name");
            if (gameName != null) {
                ManagerClient.getManager(EnterGameManager.class).onEnterGame(String.valueOf(gameName));
            }
        }

        // 统计通道
        if (isAttribute) {
            // AppsFlyer
            if (isPlatformEnabled(3, platforms)) {
                AppsFlyerHelper.trackEventMap(eventId, params);
            }
            // Firebase
            if (isPlatformEnabled(4, platforms)) {
                FirebaseEventReporter.reportEventMap(eventId, params);
            }
        }

        // 本地入库
        if (isPlatformEnabled(1, platforms)) {
            // Events stored locally are also passed, with the same params, to
            // AttributionEventReport.
            LocalEventStore.saveEvent(eventId, new Gson().toJson(params));
            AttributionEventReport.getInstance().reportEvent(eventId, params);
        }
    }


    /**
     * 上报留存
     */
    public static void reportRetention(final Context context) {
        log("统计SDK-上报留存");
        // Retention goes to local retention, AppsFlyer (if initialized) and HelperRouter, in that
        // order.
        LocalRetentionStatistic.onRetention(context);
        AppsFlyerHelper.trackRetention(context);
        HelperRouter.getInstance().onRetention(context);
    }

    /**
     * A null or empty platform list, or one holding only 0, enables every platform. Otherwise the
     * target must be listed: (3; 1, 4) gives false, (3; 0) gives true, and (3; 0, 1) gives false
     * because 0 means all only when it stands alone.
     */
    public static boolean isPlatformEnabled(int targetPlatform, int... platforms) {
        if (platforms == null || platforms.length == 0) return true;
        if (platforms.length == 1 && platforms[0] == 0) return true;
        for (int platform : platforms) {
            if (targetPlatform == platform) {
                return true;
            }
        }
        return false;
    }

    public static void setDebugMode(final boolean isDebug) {
        log("设置Debug模式:" + isDebug);
        StatisticDispatcher.setDebugMode(isDebug);
    }

    protected static void log(String msg) {
        LogUtil.log("COM-StatisticHelper", msg);
    }

}
