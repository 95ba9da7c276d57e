/*
 * Eager singleton with an init flag: reportEvent forwards to StatisticRouter only after init, and
 * before that logs the event id and drops the event without queueing it.
 */
package com.common.common.statistic;

import com.common.common.utils.LogUtil;

import java.util.HashMap;

/**
 * Hands each event stored on the device on to the sender, so the statistics server counts it too.
 * Events before init are dropped.
 */
public class AttributionEventReport {
    private static final AttributionEventReport instance = new AttributionEventReport();
    /**
     * volatile so init on one thread is seen by reports on others; it is never reset.
     */
    private volatile boolean initialized;

    public static AttributionEventReport getInstance() {
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void reportEvent(String eventId, HashMap<String, Object> params) {
        if (!initialized) {
            LogUtil.log("COM-AttributionEventReport", "未初始化，不上报事件:" + eventId);
            return;
        }
        StatisticRouter.send(eventId, params);
    }
}
