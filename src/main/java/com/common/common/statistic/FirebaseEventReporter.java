package com.common.common.statistic;

import android.os.Bundle;

import com.common.common.managers.FirebaseManager;
import com.common.common.managers.ManagerClient;

import java.util.Map;

/**
 * Thin wrapper over FirebaseManager. Unlike AppsFlyerHelper, it has no init check of its own.
 */
public class FirebaseEventReporter {

    /**
     * 上报事件
     *
     * @param eventId
     * @param map
     */
    public static void reportEventMap(String eventId, Map<String, Object> map) {
        ManagerClient.getManager(FirebaseManager.class).onEventMap(eventId, map);
    }

    /**
     * 设置用户属性
     *
     * @param attrKey 属性key
     * @param attrVal 属性值
     */
    public static void setUserProperty(String attrKey, String attrVal) {
        ManagerClient.getManager(FirebaseManager.class).setUserProperty(attrKey, attrVal);
    }

    /**
     * 广告收益上报
     *
     * @param value    广告收益
     * @param platform 广告平台
     * @param format   广告样式/格式
     * @param source   广告来源
     * @param preType  收益精度类型
     */
    public static void reportAdRevenue(float value, int platform, String format, String source, int preType) {
        Bundle param = new Bundle();
        // The float is widened to double. The platform is sent as its decimal string, so 2 becomes
        // "2", and the currency is always "USD".
        param.putDouble("value", value);
        param.putString("ad_platform", String.valueOf(platform));
        param.putString("ad_source", source);
        param.putString("ad_format", format);
        param.putInt("precision_type", preType);
        param.putString("currency", "USD");
        logEventBundle("ad_revenue", param);
    }

    /**
     * 上报无参数事件
     *
     * @param eventName 事件内容
     */
    public static void reportEvent(String eventName) {
        // Sent with an empty Bundle rather than null.
        logEventBundle(eventName, new Bundle());
    }

    /**
     * 上报自定义事件
     *
     * @param eventName
     * @param values
     */
    public static void logEventBundle(String eventName, Bundle values) {
        ManagerClient.getManager(FirebaseManager.class).onEventBundle(eventName, values);
    }
}
