// Stand-in for the AppLovin SDK entry point (com.applovin.sdk.AppLovinSdk): one instance per
// process, holding the mediation provider the app names and the ad service that makes bid tokens;
// initializeSdk starts it.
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

    /** Told when the SDK has started. */
    public interface SdkInitializationListener {
        /**
         * The callback takes no argument here, while AppLovin's listener receives an
         * AppLovinSdkConfiguration.
         */
        void onSdkInitialized();
    }

    /**
     * Starts the SDK. No service can be reached here, so it has started, and the listener is told,
     * before this returns.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        listener.onSdkInitialized();
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
