// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the interaction events every ad
// format reports.
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
