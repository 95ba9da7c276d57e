// Stand-in for the PubMatic SDK's MRAID bridge, the link between an ad's web view and the SDK.
package com.pubmatic.sdk.webrendering.mraid;

import android.webkit.WebView;

import androidx.annotation.NonNull;

public class MraidBridge {

    @NonNull
    private final WebView webView;

    public MraidBridge(@NonNull WebView webView) {
        this.webView = webView;
    }

    // Unloads the ad: its web view stops and drops the page.
    public void unload() {
        webView.stopLoading();
        webView.loadUrl("about:blank");
    }
}
