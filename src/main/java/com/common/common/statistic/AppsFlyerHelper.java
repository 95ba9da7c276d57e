/*
 * Forwards attribution events to the AppsFlyerManager obtained from ManagerClient, but only after
 * init has run. init passes the application and the delay flag to the manager and then sets a
 * static flag. Each reporting method checks that flag first; if init has not run, it logs a notice
 * and drops the event. Event and revenue calls pass UserAppHelper.curApp() to the manager.
 * reportAdClick builds a suffixed event name and goes through trackEvent. All log output uses one
 * LogUtil tag.
 */
package com.common.common.statistic;

import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.managers.AppsFlyerManager;
import com.common.common.managers.ManagerClient;
import com.common.common.utils.LogUtil;

import java.util.Map;

public class AppsFlyerHelper {

    /**
     * Set only by init and never cleared in this class, so a second init call runs initSDK again
     * while the flag stays true.
     */
    private static boolean initialized = false;

    /**
     * 是否已初始化
     *
     * @return true 已初始化，false 未初始化
     */
    private static boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化SDK
     *
     * @param context       context
     * @param delayReportAF 延迟上报开关
     */
    public static void init(final Application context, boolean delayReportAF) {
        log("initSDK");
        ManagerClient.getManager(AppsFlyerManager.class).initSDK(context, delayReportAF);
        // The flag is set after initSDK returns, so if initSDK throws, the flag stays false and
        // later events are still dropped.
        initialized = true;
    }

    /**
     * 上报AF
     *
     * @param eventName
     */
    public static void trackEvent(String eventName) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("onEvent事件统计:" + eventName);
        final Application application = UserAppHelper.curApp();
        ManagerClient.getManager(AppsFlyerManager.class).onEvent(application, eventName);
    }

    /**
     * 上报AF
     *
     * @param eventName
     * @param map
     */
    public static void trackEventMap(String eventName, final Map<String, Object> map) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        // The map must be non-null, because toString is called on it for the log before anything
        // is reported.
        log("onEvent事件统计:" + eventName + " map:" + map.toString());
        final Application application = UserAppHelper.curApp();
        ManagerClient.getManager(AppsFlyerManager.class).onEvent(application, eventName, map);
    }

    /**
     * 上报订单信息
     *
     * @param amount
     * @param contentType
     * @param contentId
     * @param currency
     */
    public static void trackRevenue(Float amount, String contentType, String contentId, String currency) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报订单信息 amount:" + amount + " contentType:" + contentType + " contentId:" + contentId + " currency:" + currency);
        final Application application = UserAppHelper.curApp();
        ManagerClient.getManager(AppsFlyerManager.class).onEventRevenue(application, amount, contentType, contentId, currency);
    }

    /**
     * 上报在线时长
     *
     * @param liveTime  在线时长
     * @param brandType
     */
    public static void trackOnlineTime(Long liveTime, int brandType) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        // brandType comes from StatisticHelper.reportAppUsageTime and is passed
        // through unchanged.
        log("获取在线时长 liveTims:" + liveTime + " DTIME:" + brandType);
        // Unlike the other event paths, no Application is passed here; the manager gets only the
        // two values.
        ManagerClient.getManager(AppsFlyerManager.class).onEventOnLineTime(liveTime, brandType);
    }

    /**
     * 上报在线时长等级
     *
     * @param level
     */
    public static void trackOnlineTimeLevel(int level) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报在线时长等级 level:" + level);
        ManagerClient.getManager(AppsFlyerManager.class).onEventOnLineTimeNum(level);
    }

    /**
     * 上报留存
     *
     * @param context
     */
    public static void trackRetention(Context context) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报留存");
        ManagerClient.getManager(AppsFlyerManager.class).onEventNextDayStart(context);
    }

    /**
     * 上报广告点击次数事件，事件名为 eventName_pLevel
     *
     * @param context
     * @param eventName
     * @param pLevel
     */
    public static void reportAdClick(Context context, String eventName, int pLevel) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报广告点击次数事件集 eventName:" + eventName + " pLevel:" + pLevel);
        // The name is the event name, an underscore and the level, so ad_click with pLevel 3
        // becomes ad_click_3. trackEvent checks initialization again and writes a second log line.
        trackEvent(eventName + "_" + pLevel);
    }


    protected static void log(String msg) {
        LogUtil.log("COM-AppsFlyerManager", msg);
    }
}
