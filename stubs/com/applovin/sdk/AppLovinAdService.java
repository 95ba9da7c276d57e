// Stand-in for the AppLovin ad service (com.applovin.sdk.AppLovinAdService): the bid token a
// bidder sends with its bid request. No network: the token is made from this device's state,
// the app's package, the mediation provider set on the SDK and an install id created once and
// kept in the app's preferences.
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AppLovinAdService {
    private static final String PREFS = "applovin_sdk_standin";
    private static final String KEY_INSTALL_ID = "install_id";

    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public String getBidToken() {
        String raw = sdk.context.getPackageName() + "|" + sdk.mediationProvider + "|" + installId();
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private String installId() {
        synchronized (AppLovinAdService.class) {
            SharedPreferences prefs = sdk.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_INSTALL_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_INSTALL_ID, id).apply();
            }
            return id;
        }
    }
}
