// Stand-in for Facebook Audience Network (com.facebook.ads): an interstitial for a bid. It loads
// as StandInLoad says; show plays it once, as if watched and closed: displayed, impression, then
// dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final StandInLoad<InterstitialAdListener> load;

    public InterstitialAd(Context context, String placementId) {
        load = new StandInLoad<>(this, placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load.load(config.listener);
    }

    public boolean isAdLoaded() {
        return load.loaded;
    }

    /** Returns false, playing nothing, when no ad is loaded. */
    public boolean show() {
        // All three callbacks run before show returns; the real SDK opens its own activity and
        // reports dismissal only once the user closes the ad.
        return load.play(l -> {
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
            l.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        load.destroy();
    }

    public static final class InterstitialLoadAdConfig extends StandInLoad.Config<InterstitialAdListener> {
        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            super(listener);
        }
    }

    public static final class InterstitialAdLoadConfigBuilder
            extends StandInLoad.Builder<InterstitialAdListener, InterstitialAdLoadConfigBuilder> {
        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
