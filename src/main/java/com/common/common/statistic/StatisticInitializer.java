package com.common.common.statistic;

import android.content.Context;
import android.text.format.DateUtils;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.TimeZone;

/**
 * Records the app's first start, the day that retention counts from.
 */
public class StatisticInitializer {
    static final String SP_FIRST_START = "first_start_time";

    public void init(Context context) {
        if (SharedPreferencesUtil.getInstance().getLong(SP_FIRST_START) == null) {
            SharedPreferencesUtil.getInstance().putLong(SP_FIRST_START, System.currentTimeMillis());
        }
    }

    /** Calendar days from the first start to today: 0 on the first day, 1 on the next. */
    public static int daysSinceFirstStart() {
        Long first = SharedPreferencesUtil.getInstance().getLong(SP_FIRST_START);
        return first == null ? 0 : (int) (localDay(System.currentTimeMillis()) - localDay(first));
    }

    static long localDay(long time) {
        return (time + TimeZone.getDefault().getOffset(time)) / DateUtils.DAY_IN_MILLIS;
    }
}
