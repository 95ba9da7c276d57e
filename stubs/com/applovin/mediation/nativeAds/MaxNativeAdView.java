// Stand-in for AppLovin MAX's native ad view (com.applovin.mediation.nativeAds.MaxNativeAdView):
// a FrameLayout holding the binder's layout, into which MaxNativeAdLoader.render binds the assets.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        View main = binder.mainView;
        if (main.getParent() instanceof ViewGroup) {
            ((ViewGroup) main.getParent()).removeView(main);
        }
        addView(main, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts each asset into the view the binder named for it; unnamed or missing views are skipped. */
    void bind(MaxNativeAd ad) {
        setText(binder.titleTextViewId, ad.getTitle());
        setText(binder.bodyTextViewId, ad.getBody());
        setText(binder.callToActionButtonId, ad.getCallToAction());
        View icon = findViewById(binder.iconImageViewId);
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageDrawable(ad.icon);
        }
        place(binder.mediaContentViewGroupId, ad.getMediaView());
        place(binder.optionsContentViewGroupId, ad.getOptionsView());
    }

    /** The view that takes the call to action, or null. */
    View callToActionView() {
        return findViewById(binder.callToActionButtonId);
    }

    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void place(int containerId, View asset) {
        View container = findViewById(containerId);
        if (!(container instanceof ViewGroup)) {
            return;
        }
        if (asset.getParent() instanceof ViewGroup) {
            ((ViewGroup) asset.getParent()).removeView(asset);
        }
        ((ViewGroup) container).removeAllViews();
        ((ViewGroup) container).addView(asset, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
