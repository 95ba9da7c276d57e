// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): told when an app-open ad is shown,
// clicked and dismissed.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGAppOpenAdInteractionListener extends PAGAdInteractionListener {
}
