// Part of the AppLovin MAX stand-in (no class of the real SDK): what the full-screen stand-ins
// (interstitial, rewarded, app open) share. A load answers at once on the calling thread; a show
// plays the ad as watched to the end and closed.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

abstract class FullscreenAd {
    private static final int NOT_READY = 409;

    final String adUnitId;
    MaxAdListener listener;
    /** The loaded ad not shown yet; null when there is none. */
    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The listener hears the result synchronously inside this call, unlike MAX, which reports the
     * load later.
     */
    public void loadAd() {
        MaxError error = MaxStandIn.loadError(adUnitId);
        ad = error == null ? MaxStandIn.newAd(null) : null;
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onAdLoadFailed(adUnitId, error);
        } else {
            listener.onAdLoaded(ad);
        }
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * Displayed, watched and hidden all fire within this call, unlike MAX, where they follow the
     * user's viewing.
     */
    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        if (listener == null) {
            return;
        }
        if (shown == null) {
            listener.onAdDisplayFailed(null, new MaxError(NOT_READY, "no ad loaded for ad unit " + adUnitId));
            return;
        }
        listener.onAdDisplayed(shown);
        watched(shown);
        listener.onAdHidden(shown);
    }

    /** Between displayed and hidden: what the format reports once its ad was watched. */
    void watched(MaxAd shown) {
    }

    public void destroy() {
        ad = null;
        listener = null;
    }
}
