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

    private final StandInLoad<AdListener> load;

    /**
     * The bid payload is ignored here; the real AdView loads the ad that bid won.
     */
    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        load = new StandInLoad<>(this, placementId);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(WIDTH_DP * density));
        setMinimumHeight(Math.round(HEIGHT_DP * density));
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * The listener is told the outcome before this returns; the real SDK reports it later.
     */
    public void loadAd(AdViewLoadConfig config) {
        load.load(config.listener);
    }

    public void destroy() {
        load.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        load.impression();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        load.click();
        return true;
    }

    public static final class AdViewLoadConfig extends StandInLoad.Config<AdListener> {
        private AdViewLoadConfig(AdListener listener) {
            super(listener);
        }
    }

    public static final class AdViewLoadConfigBuilder extends StandInLoad.Builder<AdListener, AdViewLoadConfigBuilder> {
        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
