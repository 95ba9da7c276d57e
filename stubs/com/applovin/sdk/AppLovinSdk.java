// Stand-in for the AppLovin SDK entry point (com.applovin.sdk.AppLovinSdk): one instance per
// process, holding the mediation provider the app names and the ad service that makes bid tokens.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    final Context context;
    volatile String mediationProvider = "";
    private final AppLovinAdService adService;

    private AppLovinSdk(Context context) {
        this.context = context;
        this.adService = new AppLovinAdService(this);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider == null ? "" : mediationProvider;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
