// Stand-in for AppLovin MAX's banner view (com.applovin.mediation.ads.MaxAdView): a plain
// FrameLayout sized by its layout params. A load answers at once on the calling thread; the
// loaded ad reports its impression (onAdDisplayed) once it is shown on screen, and a click on the
// view (performClick) reports onAdClicked.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAd ad;
    private boolean impressed;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in neither adapts nor refreshes its banner, so no extra parameter changes it. */
    public void setExtraParameter(String key, String value) {
    }

    /** The stand-in never reloads on its own, so there is no refresh to stop. */
    public void stopAutoRefresh() {
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        // The fill or the error comes from MaxStandIn for this ad unit id, where AppLovin MAX
        // requests an ad over the network.
        MaxError error = MaxStandIn.loadError(adUnitId);
        ad = error == null ? MaxStandIn.newAd(null) : null;
        impressed = false;
        if (listener != null) {
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
            } else {
                listener.onAdLoaded(ad);
            }
        }
        reportImpressionIfShown();
    }

    public void destroy() {
        destroyed = true;
        ad = null;
        listener = null;
        removeAllViews();
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (ad != null && listener != null) {
            listener.onAdClicked(ad);
            return true;
        }
        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpressionIfShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        reportImpressionIfShown();
    }

    /** One impression per loaded ad, once the view is visible in an attached window. */
    private void reportImpressionIfShown() {
        if (ad != null && !impressed && listener != null && isShown()) {
            impressed = true;
            listener.onAdDisplayed(ad);
        }
    }
}
