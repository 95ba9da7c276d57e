// Stand-in for Facebook Audience Network (com.facebook.ads): an interstitial's listener, also told
// when the ad is displayed and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
