// Stand-in for AppLovin MAX's loaded ad (com.applovin.mediation.MaxAd): what a stand-in load
// hands to the listener, with the revenue set for "max" in standin.StandIn.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    /** The network that serves the stand-in's ads: MAX itself. */
    static final String NETWORK_NAME = "AppLovin";

    private final double revenue;
    private final MaxNativeAd nativeAd;

    MaxAd(double revenue, MaxNativeAd nativeAd) {
        this.revenue = revenue;
        this.nativeAd = nativeAd;
    }

    public double getRevenue() {
        return revenue;
    }

    /** The revenue comes straight from the stand-in's settings, so it is exact. */
    public String getRevenuePrecision() {
        // Always "exact" here, unlike MAX, where the precision reported depends on how the revenue
        // was obtained.
        return "exact";
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    /** The native assets, or null for the other formats. */
    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
