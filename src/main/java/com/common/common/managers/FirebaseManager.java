/*
 * Holds the FirebaseAnalytics instance that init sets, and passes events and user properties
 * through it; a map event is first turned into a Bundle. Until init runs, both sending methods log
 * and return.
 */
package com.common.common.managers;

import android.content.Context;
import android.os.Bundle;

import com.common.common.utils.LogUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Sends events and user properties to Firebase Analytics. Calls before init are dropped.
 */
public class FirebaseManager {
    /**
     * volatile so init on one thread is seen by senders on another; each method reads it once into
     * a local.
     */
    private volatile FirebaseAnalytics analytics;

    public void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        log("init");
    }

    /** Firebase takes text and numbers: whole numbers go as long, others as double, the rest as text. */
    public void onEventMap(String eventId, Map<String, Object> map) {
        Bundle bundle = new Bundle();
        // A null map sends the event with an empty Bundle.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // e.g. 3 (Integer) goes as 3L, 2.5f as the double 2.5, true as "true", and a null
                // value as "null".
                if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
                    bundle.putLong(entry.getKey(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else {
                    bundle.putString(entry.getKey(), String.valueOf(value));
                }
            }
        }
        onEventBundle(eventId, bundle);
    }

    public void onEventBundle(String eventName, Bundle values) {
        FirebaseAnalytics firebase = analytics;
        if (firebase == null) {
            log("Firebase 未初始化，不上报事件:" + eventName);
            return;
        }
        firebase.logEvent(eventName, values);
    }

    public void setUserProperty(String attrKey, String attrVal) {
        FirebaseAnalytics firebase = analytics;
        if (firebase == null) {
            log("Firebase 未初始化，不设置用户属性:" + attrKey);
            return;
        }
        firebase.setUserProperty(attrKey, attrVal);
    }

    private static void log(String msg) {
        LogUtil.log("COM-FirebaseManager", msg);
    }
}
