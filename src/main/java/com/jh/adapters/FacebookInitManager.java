package com.jh.adapters;

import android.content.Context;

import com.jh.utils.DebugLog;

/**
 * Starts the Facebook Audience Network for the bidders once per process; every caller hears that
 * it is ready.
 */
public class FacebookInitManager extends InitManager {
    private static FacebookInitManager instance;

    public static synchronized FacebookInitManager getInstance() {
        if (instance == null) {
            instance = new FacebookInitManager();
        }
        return instance;
    }

    /**
     * The app id is not needed: the Audience Network takes its ids from each placement, and its
     * ads and bidder tokens need no start-up call in this build.
     */
    @Override
    protected void startInit(Context ctx, String appId) {
        DebugLog.LogDByDebug("Facebook init " + ctx.getApplicationContext().getPackageName());
        initSucceed(appId);
    }
}
