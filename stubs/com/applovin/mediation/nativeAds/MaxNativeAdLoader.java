// Stand-in for AppLovin MAX's native ad loader (com.applovin.mediation.nativeAds.MaxNativeAdLoader).
// A load answers at once on the calling thread; render binds a loaded ad into a MaxNativeAdView,
// after which a click on that view (performClick), or on its call-to-action view, reports
// onNativeAdClicked.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed || listener == null) {
            return;
        }
        MaxError error = MaxStandIn.loadError(adUnitId);
        if (error != null) {
            listener.onNativeAdLoadFailed(adUnitId, error);
        } else {
            listener.onNativeAdLoaded(null, MaxStandIn.newAd(new MaxNativeAd(context, adUnitId)));
        }
    }

    /** Binds the ad's assets into the view; false when there is nothing to bind. */
    public boolean render(MaxNativeAdView adView, MaxAd ad) {
        if (destroyed || adView == null || ad == null || ad.getNativeAd() == null) {
            return false;
        }
        adView.bind(ad.getNativeAd());
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNativeAdClicked(ad);
                }
            }
        };
        adView.setOnClickListener(click);
        View callToAction = adView.callToActionView();
        if (callToAction != null) {
            callToAction.setOnClickListener(click);
        }
        return true;
    }

    /** Takes the ad's media and options views out of any view they were bound into. */
    public void destroy(MaxAd ad) {
        // Here destroying an ad only detaches its views, so render can still bind the ad again,
        // whereas AppLovin MAX destroys the ad itself.
        if (ad == null || ad.getNativeAd() == null) {
            return;
        }
        detach(ad.getNativeAd().getMediaView());
        detach(ad.getNativeAd().getOptionsView());
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
