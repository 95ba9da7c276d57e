// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a rewarded ad load request.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
