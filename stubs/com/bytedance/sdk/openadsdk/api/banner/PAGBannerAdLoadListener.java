// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): told how a banner load ended.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGBannerAdLoadListener extends PAGLoadListener<PAGBannerAd> {
}
