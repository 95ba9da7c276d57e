/*
 * Shows a won Smaato bid as a banner: attachToView stores the container, show() puts the media
 * view from createMediaView into it, centered, and release() takes that view out again. Both do
 * their view work on the UI thread of the context, which must be an Activity. attachToView must be
 * called before show().
 */
package ads.network.adapter.bidding.smaato.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import adcore.config.bean.BidConfig;

/**
 * Smaato banner: the won bid's media, centered in the container given by attachToView.
 */
public class SmaatoBannerController extends SmaatoAdController {
    /**
     * Set by attachToView. show() does nothing while it is null.
     */
    private ViewGroup container;
    private View mediaView;

    public SmaatoBannerController(Context context, BidConfig bidConfig) {
        super(context, bidConfig);
    }

    @Override
    public void attachToView(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void show() {
        log(" showAdView ");
        ((Activity) context).runOnUiThread(() -> {
            // A missing container or unloaded media ends the show silently: no failure is reported
            // and onShown is not called.
            if (container == null || media == null) {
                return;
            }
            // Drops whatever the container held before, such as an earlier ad, so only one media
            // view is shown.
            container.removeAllViews();
            mediaView = createMediaView();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mediaView.getLayoutParams().width, mediaView.getLayoutParams().height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.addView(mediaView, params);
            onShown();
        });
    }

    @Override
    public void release() {
        log(" freeAd");
        ((Activity) context).runOnUiThread(() -> {
            if (mediaView != null && container != null) {
                container.removeView(mediaView);
            }
            mediaView = null;
        });
        // Called off the UI thread, this runs before the queued view removal above, because
        // runOnUiThread then only posts it.
        super.release();
    }
}
