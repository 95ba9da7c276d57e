// Part of the AppLovin MAX stand-in (no class of the real SDK): how every MAX stand-in ad
// decides a load, from the settings for "max" in standin.StandIn.
package com.applovin.mediation;

import android.text.TextUtils;

import com.applovin.mediation.nativeAds.MaxNativeAd;

import standin.StandIn;

public final class MaxStandIn {
    private static final String NETWORK = "max";
    private static final int NO_FILL = 204;
    private static final int INVALID_AD_UNIT = 400;

    private MaxStandIn() {
    }

    /** The error a load of this ad unit ends with, or null when the stand-in fills it. */
    public static MaxError loadError(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new MaxError(INVALID_AD_UNIT, "ad unit id is empty");
        }
        if (!StandIn.fills(NETWORK)) {
            return new MaxError(NO_FILL, "no fill for ad unit " + adUnitId);
        }
        return null;
    }

    /** A filled ad at the revenue set for "max"; nativeAd is null for the other formats. */
    public static MaxAd newAd(MaxNativeAd nativeAd) {
        return new MaxAd(StandIn.price(NETWORK), nativeAd);
    }
}
