// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): told when an interstitial ad is
// shown, clicked and dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGInterstitialAdInteractionListener extends PAGAdInteractionListener {
}
