// Stand-in for Facebook Audience Network (com.facebook.ads): a 50dp-high banner for a bid. It
// loads as StandInLoad says; as a view it is a plain FrameLayout that, once loaded, reports an
// impression each time it is attached to a window and a click when clicked (performClick), until
// destroyed.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        this.placementId = placementId;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(WIDTH_DP * density));
        setMinimumHeight(Math.round(HEIGHT_DP * density));
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        AdError error = StandInLoad.error(placementId);
        loaded = error == null;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, error);
        }
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (loaded && listener != null) {
            listener.onAdClicked(this);
        }
        return true;
    }

    public static final class AdViewLoadConfig {
        private final AdListener listener;

        private AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bidPayload) {
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
