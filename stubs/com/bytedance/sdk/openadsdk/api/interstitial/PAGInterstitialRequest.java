// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an interstitial ad load request.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
