package com.jh.utils;

import com.common.common.utils.BooleanParser;

import adcore.config.bean.AdPlatConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 广告次数统计<br>
 * Counts, per day, requests, received ads, shows and clicks under the keys the rotation loader
 * gives (adzType_platId_n, n = 0 request, 1 received, 2 show, 3 click), and checks them against a
 * platform's timesLimit "r,f,s,c", where 0 or a missing part means no limit.
 */
public class AdCountManager {

    private static AdCountManager instance;

    public static synchronized AdCountManager getInstance() {
        if (instance == null) {
            instance = new AdCountManager();
        }
        return instance;
    }

    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private String countDay;

    public synchronized void setNumCount(String key) {
        checkDay();
        counts.put(key, getNumCount(key) + 1);
    }

    /** False when any of the platform's request, fill, show or click counts has reached its limit. */
    public synchronized boolean canReqMaxNum(AdPlatConfig platConfig, int adzType) {
        checkDay();
        if (platConfig.timesLimit == null) {
            return true;
        }
        String[] limits = platConfig.timesLimit.split(",");
        for (int i = 0; i < limits.length && i < 4; i++) {
            int limit = BooleanParser.parseInt(limits[i]);
            if (limit > 0 && getNumCount(adzType + "_" + platConfig.platId + "_" + i) >= limit) {
                DebugLog.LogDByDebug("平台 " + platConfig.platId + " 次数达到上限: " + platConfig.timesLimit);
                return false;
            }
        }
        return true;
    }

    private int getNumCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    private void checkDay() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(countDay)) {
            counts.clear();
            countDay = today;
        }
    }
}
