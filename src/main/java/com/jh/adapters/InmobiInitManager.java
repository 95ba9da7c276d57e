package com.jh.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

/**
 * Starts the InMobi SDK once, for the account id (the app id) of the first adapter that asks.
 */
public class InmobiInitManager extends InitManager {
    private static final InmobiInitManager instance = new InmobiInitManager();

    public static InmobiInitManager getInstance() {
        return instance;
    }

    @Override
    protected void startInit(Context ctx, final String appId) {
        InMobiSdk.init(ctx, appId, new InMobiSdk.SdkInitializationListener() {
            @Override
            public void onInitializationComplete(String error) {
                if (error == null) {
                    initSucceed(appId);
                } else {
                    initFail(error);
                }
            }
        });
    }
}
