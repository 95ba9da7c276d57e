// Stand-in for the Vungle 6 ad SDK (com.vungle.warren): a banner view, a plain FrameLayout of the
// asked size. Each time it is attached to a window it reports start and viewed; a click
// (performClick) reports the click and leaving the app; destroyAd ends it, after which it reports
// nothing.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty FrameLayout with only a minimum size; nothing is drawn in it, while Vungle's banner
 * renders the ad's creative inside itself.
 */
public class VungleBanner extends FrameLayout {
    private final String placementId;
    private PlayAdCallback callback;
    private boolean viewed;
    private boolean clicked;

    VungleBanner(Context context, String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.widthDp * density));
        setMinimumHeight(Math.round(size.heightDp * density));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            viewed = true;
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callback != null) {
            clicked = true;
            callback.onAdClick(placementId);
            callback.onAdLeftApplication(placementId);
        }
        return true;
    }

    public void destroyAd() {
        PlayAdCallback c = callback;
        callback = null;
        if (c != null) {
            c.onAdEnd(placementId, viewed, clicked);
            c.onAdEnd(placementId);
        }
    }
}
