// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): told when a rewarded ad is shown,
// clicked and dismissed, and whether the user earned the reward.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGRewardedAdInteractionListener extends PAGAdInteractionListener {
    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(int code, String message);
}
