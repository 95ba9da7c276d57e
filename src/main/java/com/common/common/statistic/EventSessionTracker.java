/*
 * isEventAllowed checks an event id against the comma-separated filter from meta-data. If the
 * event passes, it remembers the id and a copy of its parameters as the last event. The getters
 * read that pair under the same lock, so they always belong together.
 */
package com.common.common.statistic;

import android.os.Bundle;

import com.common.common.ConfigHelper;

import java.util.HashMap;

/**
 * The event filter, and the last event let through (reported with app_background). The app names
 * the events it does not want reported in its setting "statistic_event_filter" (ids separated by
 * commas).
 */
public class EventSessionTracker {
    public static final String FILTER_KEY = "statistic_event_filter";
    private static final EventSessionTracker instance = new EventSessionTracker();

    private String lastEvent;
    private HashMap<String, Object> lastEventParams;

    public static EventSessionTracker getInstance() {
        return instance;
    }

    public synchronized boolean isEventAllowed(String eventId, HashMap<String, Object> params, int... platforms) {
        Bundle metaData = ConfigHelper.metaData();
        String filter = metaData == null ? null : metaData.getString(FILTER_KEY);
        if (filter != null) {
            // Each entry is trimmed, so "a, b" filters b; matching is exact and case-sensitive.
            for (String filtered : filter.split(",")) {
                if (filtered.trim().equals(eventId)) {
                    // A filtered event leaves the last event unchanged.
                    return false;
                }
            }
        }
        lastEvent = eventId;
        // Copied so later changes to the caller's map do not alter the stored parameters.
        lastEventParams = new HashMap<>(params);
        return true;
    }

    public synchronized String getLastEvent() {
        return lastEvent;
    }

    public synchronized HashMap<String, Object> getLastEventParams() {
        return lastEventParams;
    }
}
