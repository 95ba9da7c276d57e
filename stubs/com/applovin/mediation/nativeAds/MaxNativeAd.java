// Stand-in for AppLovin MAX's native ad assets (com.applovin.mediation.nativeAds.MaxNativeAd).
// A stand-in ad has no hosted creative, so its assets are made from its ad unit id: texts naming
// the unit, a plain colour as image and icon, and plain views for media and ad options.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class MaxNativeAd {
    private final String title;
    private final String body;
    private final String callToAction;
    /**
     * There is no public getter here, and MaxNativeAdView reads the icon directly; AppLovin MAX
     * exposes the icon through getIcon as a MaxNativeAdImage.
     */
    final Drawable icon;
    private final MaxNativeAdImage mainImage;
    private final View mediaView;
    private final View optionsView;

    MaxNativeAd(Context context, String adUnitId) {
        title = "Ad unit " + adUnitId;
        body = "Native ad served for ad unit " + adUnitId;
        callToAction = "Learn more";
        int hash = adUnitId.hashCode();
        icon = new ColorDrawable(Color.rgb(hash & 0xff, (hash >> 8) & 0xff, (hash >> 16) & 0xff));
        mainImage = new MaxNativeAdImage(new ColorDrawable(Color.rgb((hash >> 16) & 0xff, hash & 0xff, (hash >> 8) & 0xff)));
        mediaView = new View(context);
        mediaView.setBackground(mainImage.getDrawable());
        optionsView = new View(context);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MaxNativeAdImage getMainImage() {
        return mainImage;
    }

    /** The media view shows the main image at 16:9. */
    public float getMediaContentAspectRatio() {
        // The ratio is fixed in this stub, whereas AppLovin MAX reports the ratio of the loaded
        // ad's media content, which varies by creative.
        return 16f / 9f;
    }

    public View getMediaView() {
        return mediaView;
    }

    public View getOptionsView() {
        return optionsView;
    }

    public static class MaxNativeAdImage {
        private final Drawable drawable;

        MaxNativeAdImage(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
