// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a rewarded ad (see PAGBaseAd for
// how it loads). show plays it once, as if watched to the end and closed: showed, reward earned,
// then dismissed.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.PAGBaseAd;

public class PAGRewardedAd extends PAGBaseAd {
    private PAGRewardedAd() {
    }

    public static void loadAd(String unitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        load(unitId, listener, PAGRewardedAd::new);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * The activity is ignored here and nothing is drawn; the real SDK presents the rewarded ad
     * over it.
     */
    public void show(Activity activity) {
        playFullScreen();
    }

    @Override
    protected void onWatched(PAGAdInteractionListener listener) {
        ((PAGRewardedAdInteractionListener) listener).onUserEarnedReward(new PAGRewardItem());
    }
}
