// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): what every ad format's load
// listener is told, the loaded ad or an error code and message.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(int code, String message);
}
