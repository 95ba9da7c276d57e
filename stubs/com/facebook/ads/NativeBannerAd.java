// Stand-in for Facebook Audience Network (com.facebook.ads): a native banner ad (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** The view reports the ad's impressions and clicks; the icon view is only a part of it. */
    public void registerViewForInteraction(View view, MediaView iconView) {
        // The icon view is ignored here; the real SDK renders the ad's icon into it.
        registerView(view);
    }
}
