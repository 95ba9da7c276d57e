package com.jh.adapters;

import android.content.Context;

import com.jh.utils.DebugLog;

/**
 * Starts the Facebook Audience Network for the bidders once per process; every caller hears that
 * it is ready.
 */
public class FacebookInitManager extends InitManager {
    private static FacebookInitManager instance;

    private boolean initialized;

    public static synchronized FacebookInitManager getInstance() {
        if (instance == null) {
            instance = new FacebookInitManager();
        }
        return instance;
    }

    /**
     * The app id is not needed: the Audience Network takes its ids from each placement, and its
     * ads and bidder tokens need no start-up call in this build. The listener may be null.
     */
    public void initSDK(Context ctx, String appId, OnInitListener listener) {
        synchronized (this) {
            if (!initialized) {
                DebugLog.LogDByDebug("Facebook init " + ctx.getApplicationContext().getPackageName());
                initialized = true;
            }
        }
        if (listener != null) {
            listener.onInitSucceed(appId);
        }
    }
}
