// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): told how a rewarded ad load ended.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGRewardedAdLoadListener extends PAGLoadListener<PAGRewardedAd> {
}
