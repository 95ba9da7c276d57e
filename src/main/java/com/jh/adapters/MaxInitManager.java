package com.jh.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Starts the AppLovin MAX SDK once; the SDK finds its key in the app itself, so appId is unused.
 */
public class MaxInitManager extends InitManager {
    private static final MaxInitManager instance = new MaxInitManager();

    public static MaxInitManager getInstance() {
        return instance;
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        final AppLovinSdk sdk = AppLovinSdk.getInstance(ctx);
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                initSucceed(sdk);
            }
        });
    }
}
