// Stand-in for InMobi's interstitial and rewarded ad (com.inmobi.ads.InMobiInterstitial). preload
// fetches (onAdFetchSuccessful with the bid, or onAdFetchFailed) and load makes the fetched ad ready
// (onAdLoadSucceeded, or onAdLoadFailed), both at once on the calling thread. show plays the ad as
// watched to the end and closed: onAdDisplayed, onRewardsUnlocked, onAdDismissed (a listener of a
// plain interstitial leaves onRewardsUnlocked empty).
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo fetched;
    private InMobiAdRequestStatus fetchError;
    /** The loaded ad not shown yet; null when there is none. */
    private AdMetaInfo ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                fetchError = InMobiStandIn.fetchError(placementId);
                fetched = fetchError == null ? InMobiStandIn.fetched() : null;
                if (fetched != null) {
                    listener.onAdFetchSuccessful(InMobiInterstitial.this, fetched);
                } else {
                    listener.onAdFetchFailed(InMobiInterstitial.this, fetchError);
                }
            }

            @Override
            public void load() {
                ready = fetched;
                fetched = null;
                if (ready != null) {
                    listener.onAdLoadSucceeded(InMobiInterstitial.this, ready);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this,
                            fetchError != null ? fetchError : InMobiStandIn.notFetched(placementId));
                }
            }
        };
    }

    public boolean isReady() {
        return ready != null;
    }

    public void show() {
        AdMetaInfo shown = ready;
        ready = null;
        if (shown == null) {
            listener.onAdDisplayFailed(this);
            return;
        }
        // All three callbacks run before show returns; the real SDK shows the ad in its own
        // activity and reports dismissal only when the user closes it.
        listener.onAdDisplayed(this, shown);
        // The rewards map is always empty here; real rewarded placements pass their configured
        // reward.
        listener.onRewardsUnlocked(this, new HashMap<>());
        listener.onAdDismissed(this);
    }
}
