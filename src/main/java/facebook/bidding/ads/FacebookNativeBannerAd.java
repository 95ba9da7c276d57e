/*
 * Loads, renders and shows a Facebook native banner for a won bid. loadAd replaces nativeAd on the
 * UI thread. The shared adListener then checks that the loaded ad is still the current nativeAd
 * before renderNativeAd builds a NativeAdLayout with a small media view. The render callback
 * registers that layout for interaction and stores renderedView. show then puts renderedView into
 * the attached container, and release removes it and destroys the ad. An impression clears
 * AdManager's fbBannerRota flag, which stops FacebookBidder from creating further banner bidders.
 */
package facebook.bidding.ads;

import adcore.config.bean.BidConfig;
import adcore.config.manager.AdManager;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.jh.view.NativeAdView;

/**
 * Controller for a Facebook native banner. After loading, the ad is rendered into a
 * NativeAdView, and onAdLoaded is reported only when that rendering succeeds. context must
 * be an Activity, because every SDK and view call is posted through runOnUiThread.
 */
public class FacebookNativeBannerAd extends BidAdController {

    private AdEventListener callback;
    private NativeBannerAd nativeAd;
    private Context context;
    private ViewGroup container;
    private BidConfig bidConfig;
    /**
     * Built anew by every render; it is both the layout handed to NativeAdView and the view
     * registered for interaction.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Set only when rendering succeeds and cleared by release; show needs it.
     */
    private NativeAdView renderedView;

    public FacebookNativeBannerAd(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    /**
     * One listener serves every load, so its callbacks carry no hint of which load they belong to;
     * onAdLoaded tells them apart by comparing the ad object.
     */
    NativeAdListener adListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
            logDebug(" onMediaDownloaded ");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            logDebug(" onError " + adError.getErrorMessage());
            if (callback != null)
                callback.onAdLoadFailed();
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            logDebug(" onAdLoaded ");

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs after hopping to the UI thread, where loadAd and release change
                    // nativeAd. If release ran in between, nativeAd is null and the late load is
                    // reported as a failure rather than rendered.
                    if (nativeAd != null && nativeAd == ad && nativeAd.isAdLoaded()) {
                        renderNativeAd();
                    } else {
                        if (callback != null) {
                            callback.onAdLoadFailed();
                        }
                    }
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            logDebug(" onAdClick ");
            if (callback != null)
                callback.onAdClick();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            logDebug(" onLoggingImpression ");
            if (callback != null)
                callback.onAdShow();
            // Once cleared, FacebookBidder.createAuctionBidder returns null for banner slots, as
            // with the plain banner.
            AdManager.getInstance().fbBannerRota = false;
        }
    };

    /**
     * Requires a loaded nativeAd and the UI thread, as onAdLoaded ensures. Any earlier
     * registration is undone first, since each render registers a new layout.
     */
    private void renderNativeAd() {

        nativeAd.unregisterView();

        this.nativeAdLayout = new NativeAdLayout(context);
        MediaView mediaView = new MediaView(context);

        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        // The title shows the advertiser name and the description the social context line. The
        // media view is fixed at 30 by 30 dp, converted to pixels for this context.
        new NativeAdView.Builder()
                .setRenderType(NativeAdView.RENDER_MEDIA_VIEW)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaView(mediaView)
                .setTitle(nativeAd.getAdvertiserName())
                .setDesc(nativeAd.getAdSocialContext())
                .setCtaText(nativeAd.getAdCallToAction())
                .setAdOptionsView(adOptionsView)
                .setMediaLayoutType(NativeAdView.MEDIA_FIXED)
                .setMediaW(CommonUtil.dip2px(context, 30.0F))
                .setMediaH(CommonUtil.dip2px(context, 30.0F))
                .build(context)
                .render(new NativeAdView.RenderListener() {
                    @Override
                    public void onRenderSuccess(NativeAdView nativeADView) {
                        // Registration uses the same layout and media view that were given to the
                        // builder. It happens only after rendering succeeds, so a failed render
                        // leaves the ad unregistered.
                        nativeAd.registerViewForInteraction(nativeAdLayout, mediaView);
                        renderedView = nativeADView;
                        if (callback != null)
                            callback.onAdLoaded();
                    }

                    @Override
                    public void onRenderFail(String s) {
                        // The ad stays held until the next loadAd or release destroys it.
                        if (callback != null)
                            callback.onAdLoadFailed();
                    }
                });
    }

    private void logDebug(String s) {
        String tag = bidConfig.platformId +
                "------Facebook Native Banner ";
        DebugLog.LogDByDebug(tag + "-" + s);
    }

    @Override
    public void attachToView(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.callback = listener;
    }

    @Override
    public void show() {
        logDebug(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown until both attachToView and a successful render have happened.
                if (container == null || renderedView == null) {
                    return;
                }

                container.removeAllViews();

                // Full width, content height, centered in the container.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                container.addView(renderedView, params);
            }
        });
    }

    @Override
    public void release() {
        logDebug(" freeAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The rendered view, if any, is removed and cleared; the ad held, if any, is
                // destroyed and cleared, whether or not it was rendered.
                if (renderedView != null) {
                    if (container != null) {
                        container.removeView(renderedView);
                    }
                    renderedView = null;
                }
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
            }
        });
    }

    @Override
    public void loadAd(final Bid bid) {
        logDebug(" loadAd");

        // onAdRequest fires on the calling thread, before the SDK work posted below has run.
        if (callback != null) callback.onAdRequest();

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each load destroys and replaces nativeAd, which is what makes callbacks from the
                // previous ad fail the check in onAdLoaded.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = new NativeBannerAd(context, bid.getPlacementId());
                NativeAdBase.NativeLoadAdConfig adConfig = nativeAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .withBid(bid.getPayload())
                        .build();
                nativeAd.loadAd(adConfig);
            }
        });
    }
}
