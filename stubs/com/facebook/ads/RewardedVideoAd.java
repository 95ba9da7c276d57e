// Stand-in for Facebook Audience Network (com.facebook.ads): a rewarded video for a bid. It loads
// as StandInLoad says; show plays it once, as if watched to the end and closed: impression,
// completed, then closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final StandInLoad<RewardedVideoAdListener> load;

    public RewardedVideoAd(Context context, String placementId) {
        load = new StandInLoad<>(this, placementId);
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load.load(config.listener);
    }

    public boolean isAdLoaded() {
        return load.loaded;
    }

    /** Returns false, playing nothing, when no ad is loaded. */
    public boolean show() {
        // The callbacks run before show returns, and the video always counts as completed; the
        // real SDK plays it in its own activity and reports later.
        return load.play(l -> {
            l.onLoggingImpression(this);
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        });
    }

    public void destroy() {
        load.destroy();
    }

    public static final class RewardedVideoLoadAdConfig extends StandInLoad.Config<RewardedVideoAdListener> {
        private RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            super(listener);
        }
    }

    public static final class RewardedVideoAdLoadConfigBuilder
            extends StandInLoad.Builder<RewardedVideoAdListener, RewardedVideoAdLoadConfigBuilder> {
        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }
}
