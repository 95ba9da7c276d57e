// Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib), as far as the SDK's
// AppsFlyerManager calls it. Nothing leaves the device: each event it is sent is logged and
// recorded, so a run can show what AppsFlyer would have received.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final List<String> sentEvents = new CopyOnWriteArrayList<>();
    private String devKey;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * No conversion listener is taken here, unlike AppsFlyer's init, which takes one between the
     * dev key and the context; the context is ignored.
     */
    public AppsFlyerLib init(String devKey, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        started = true;
        Log.d("AppsFlyerStandIn", "start, devKey:" + devKey);
    }

    /** Records the event as "name {key=value, ...}". */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String event = eventName + " " + (eventValues == null ? new HashMap<>() : new HashMap<>(eventValues));
        Log.d("AppsFlyerStandIn", (started ? "" : "(not started) ") + event);
        sentEvents.add(event);
    }

    /** What it was sent, in order. */
    public List<String> getSentEvents() {
        return sentEvents;
    }
}
