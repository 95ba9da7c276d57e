// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): told of a banner's impression and
// clicks.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGBannerAdInteractionListener extends PAGAdInteractionListener {
}
