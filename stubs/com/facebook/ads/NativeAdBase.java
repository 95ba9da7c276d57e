// Stand-in for Facebook Audience Network (com.facebook.ads): a native ad for a bid. It loads as
// StandInLoad says (media downloaded, then loaded); its texts are there only while it is loaded.
// The view registered for interaction reports an impression each time it is attached to a window
// and a click when clicked (performClick), until unregistered or destroyed.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private final StandInLoad<NativeAdListener> load;
    private View registeredView;

    private final View.OnAttachStateChangeListener impressions = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            // This fires on every attach while loaded; the real SDK logs one impression, when the
            // ad is seen on screen.
            load.impression();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    };

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
        load = new StandInLoad<>(this, placementId);
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        load.load(config.listener);
    }

    public boolean isAdLoaded() {
        return load.loaded;
    }

    /**
     * This text is made from the placement id here; the real SDK returns the advertiser's name
     * from the loaded ad.
     */
    public String getAdvertiserName() {
        return load.loaded ? "Ad " + placementId : null;
    }

    public String getAdSocialContext() {
        return load.loaded ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        return load.loaded ? "Learn More" : null;
    }

    /** Makes the view report this ad's impressions and clicks; an attached view is shown now. */
    void registerView(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(v -> load.click());
        view.addOnAttachStateChangeListener(impressions);
        if (view.isAttachedToWindow()) {
            load.impression();
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView.removeOnAttachStateChangeListener(impressions);
            registeredView = null;
        }
    }

    public void destroy() {
        unregisterView();
        load.destroy();
    }

    public static final class NativeLoadAdConfig extends StandInLoad.Config<NativeAdListener> {
        private NativeLoadAdConfig(NativeAdListener listener) {
            super(listener);
        }
    }

    public static final class NativeAdLoadConfigBuilder
            extends StandInLoad.Builder<NativeAdListener, NativeAdLoadConfigBuilder> {
        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
