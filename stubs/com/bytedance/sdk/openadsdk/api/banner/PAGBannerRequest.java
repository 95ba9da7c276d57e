// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a banner load request, with the
// size the banner view gets.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {
    final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }
}
