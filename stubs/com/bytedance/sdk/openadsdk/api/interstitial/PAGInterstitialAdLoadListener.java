// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): told how an interstitial ad load
// ended.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGInterstitialAdLoadListener extends PAGLoadListener<PAGInterstitialAd> {
}
