// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), as far as the
// SDK's FirebaseManager calls it. Nothing leaves the device: each event and user property it is sent
// is logged and recorded, so a run can show what Firebase would have received.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> loggedEvents = new CopyOnWriteArrayList<>();
    private final Map<String, String> userProperties = new ConcurrentHashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records the event as "name {key=value, ...}". */
    public void logEvent(String name, Bundle params) {
        // Any name and params are recorded as given; the real SDK drops events with invalid or
        // reserved names and offers no way to read back what it sent.
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        String event = name + " " + values;
        Log.d("FirebaseStandIn", event);
        loggedEvents.add(event);
    }

    public void setUserProperty(String name, String value) {
        Log.d("FirebaseStandIn", "user property " + name + "=" + value);
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /** What it was sent, in order. */
    public List<String> getLoggedEvents() {
        return loggedEvents;
    }

    public Map<String, String> getUserProperties() {
        return userProperties;
    }
}
