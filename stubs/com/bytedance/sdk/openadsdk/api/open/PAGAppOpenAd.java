// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an app-open ad (see PAGBaseAd for
// how it loads). show plays it once, as if watched and closed: showed, then dismissed.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;

public class PAGAppOpenAd extends PAGBaseAd {
    private PAGAppOpenAd() {
    }

    public static void loadAd(String unitId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        load(unitId, listener, PAGAppOpenAd::new);
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * The activity is ignored here; the real SDK presents the ad over it.
     */
    public void show(Activity activity) {
        playFullScreen();
    }
}
