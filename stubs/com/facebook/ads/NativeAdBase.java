// Stand-in for Facebook Audience Network (com.facebook.ads): a native ad for a bid. It loads as
// StandInLoad says (media downloaded, then loaded); its texts are there only while it is loaded.
// The view registered for interaction reports an impression each time it is attached to a window
// and a click when clicked (performClick), until unregistered or destroyed.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private View registeredView;

    private final View.OnAttachStateChangeListener impressions = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            logImpression();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    };

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        AdError error = StandInLoad.error(placementId);
        loaded = error == null;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onMediaDownloaded(this);
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, error);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    /** Makes the view report this ad's impressions and clicks; an attached view is shown now. */
    protected void registerView(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this);
            }
        });
        view.addOnAttachStateChangeListener(impressions);
        if (view.isAttachedToWindow()) {
            logImpression();
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView.removeOnAttachStateChangeListener(impressions);
            registeredView = null;
        }
    }

    @Override
    public void destroy() {
        unregisterView();
        loaded = false;
        listener = null;
    }

    private void logImpression() {
        if (loaded && listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public static final class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withBid(String bidPayload) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
