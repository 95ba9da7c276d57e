// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): told how an app-open ad load
// ended.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGAppOpenAdLoadListener extends PAGLoadListener<PAGAppOpenAd> {
}
