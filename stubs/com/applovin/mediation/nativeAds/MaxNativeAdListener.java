// Stand-in for AppLovin MAX's native ad listener (com.applovin.mediation.nativeAds.MaxNativeAdListener).
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public interface MaxNativeAdListener {
    /** nativeAdView is null: the stand-in loads without a view, and render binds one later. */
    void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad);

    void onNativeAdLoadFailed(String adUnitId, MaxError error);

    void onNativeAdClicked(MaxAd ad);

    void onNativeAdExpired(MaxAd ad);
}
