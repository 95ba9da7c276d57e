// Stand-in for InMobi's banner (com.inmobi.ads.InMobiBanner): a plain FrameLayout sized by its
// layout params. preload fetches (onAdFetchSuccessful with the bid, or onAdFetchFailed) and load
// makes the fetched ad the banner's (onAdLoadSucceeded, or onAdLoadFailed), both at once on the
// calling thread. The loaded ad reports onAdImpression once it is shown on screen, and a click on
// the view (performClick) reports onAdClicked.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType {
        ANIMATION_OFF
    }

    private final long placementId;
    private BannerAdEventListener listener;
    private AdMetaInfo fetched;
    private InMobiAdRequestStatus fetchError;
    private AdMetaInfo loaded;
    private boolean impressed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /** The stand-in never reloads on its own, so there is no refresh to switch. */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    /** The stand-in draws no transition between ads. */
    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                fetchError = InMobiStandIn.fetchError(placementId);
                fetched = fetchError == null ? InMobiStandIn.fetched() : null;
                if (listener == null) {
                    return;
                }
                if (fetched != null) {
                    listener.onAdFetchSuccessful(InMobiBanner.this, fetched);
                } else {
                    listener.onAdFetchFailed(InMobiBanner.this, fetchError);
                }
            }

            @Override
            public void load() {
                AdMetaInfo meta = fetched;
                fetched = null;
                if (meta == null) {
                    if (listener != null) {
                        listener.onAdLoadFailed(InMobiBanner.this,
                                fetchError != null ? fetchError : InMobiStandIn.notFetched(placementId));
                    }
                    return;
                }
                loaded = meta;
                impressed = false;
                if (listener != null) {
                    listener.onAdLoadSucceeded(InMobiBanner.this, meta);
                }
                reportImpressionIfShown();
            }
        };
    }

    public void destroy() {
        listener = null;
        fetched = null;
        loaded = null;
        removeAllViews();
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded != null && listener != null) {
            // The params map is always empty here; the real SDK passes the click's parameters.
            listener.onAdClicked(this, new HashMap<>());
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
        if (loaded != null && !impressed && listener != null && isShown()) {
            impressed = true;
            listener.onAdImpression(this);
        }
    }
}
