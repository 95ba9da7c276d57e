// Stand-in for InMobi's native ad (com.inmobi.ads.InMobiNative). load answers at once on the
// calling thread (onAdLoadSucceeded with the bid, or onAdLoadFailed). A stand-in ad has no hosted
// creative: its texts name the placement, it has no icon URL, and its primary view is a plain
// FrameLayout of the width asked (16:9). That view reports onAdImpression once it is shown on
// screen, and a click on it (performClick) reports onAdClicked.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;

public class InMobiNative {
    private final long placementId;
    private NativeAdEventListener listener;
    private AdMetaInfo loaded;
    private boolean impressed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The listener is told before load returns; the real SDK answers later, once the network
     * replies.
     */
    public void load() {
        InMobiAdRequestStatus error = InMobiStandIn.fetchError(placementId);
        loaded = error == null ? InMobiStandIn.fetched() : null;
        impressed = false;
        if (listener == null) {
            return;
        }
        if (loaded != null) {
            listener.onAdLoadSucceeded(this, loaded);
        } else {
            listener.onAdLoadFailed(this, error);
        }
    }

    /** The ad's view at the given width in pixels, or null when no ad is loaded. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (loaded == null) {
            return null;
        }
        // convertView and parent are ignored and a new view is made on each call; the real SDK
        // reuses convertView when it can.
        FrameLayout view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                reportImpressionIfShown(this);
            }

            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                reportImpressionIfShown(this);
            }
        };
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width * 9 / 16));
        view.setMinimumWidth(width);
        view.setMinimumHeight(width * 9 / 16);
        int hash = Long.hashCode(placementId);
        view.setBackgroundColor(Color.rgb(hash & 0xff, (hash >> 8) & 0xff, (hash >> 16) & 0xff));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAdClick();
            }
        });
        return view;
    }

    /**
     * Fixed text from the placement id here; the real SDK returns the creative's own title.
     */
    public String getAdTitle() {
        return loaded == null ? null : "Placement " + placementId;
    }

    public String getAdDescription() {
        return loaded == null ? null : "Native ad served for placement " + placementId;
    }

    public String getAdCtaText() {
        return loaded == null ? null : "Learn more";
    }

    /** The stand-in hosts no images, so its ads have no icon URL. */
    public String getAdIconUrl() {
        return "";
    }

    /** Reports a click on the loaded ad to the listener (the primary view and SpecialsBridge call it). */
    public void reportAdClick() {
        if (loaded != null && listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void destroy() {
        loaded = null;
        listener = null;
    }

    private void reportImpressionIfShown(View view) {
        if (loaded != null && !impressed && listener != null && view.isShown()) {
            impressed = true;
            listener.onAdImpression(this);
        }
    }
}
