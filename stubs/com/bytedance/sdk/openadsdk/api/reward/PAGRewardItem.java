// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the reward a watched rewarded ad
// grants.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    PAGRewardItem() {
    }
}
