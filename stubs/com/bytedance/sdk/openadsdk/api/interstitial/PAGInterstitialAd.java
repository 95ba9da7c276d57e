// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an interstitial ad (see PAGBaseAd
// for how it loads). show plays it once, as if watched and closed: showed, then dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;

public class PAGInterstitialAd extends PAGBaseAd {
    private PAGInterstitialAd() {
    }

    public static void loadAd(String unitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        load(unitId, listener, PAGInterstitialAd::new);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * The activity is ignored and nothing goes on screen, unlike Pangle's full-screen ad.
     */
    public void show(Activity activity) {
        playFullScreen();
    }
}
