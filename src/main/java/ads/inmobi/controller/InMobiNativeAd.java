/*
 * Wraps an InMobi native ad as a bid-driven controller that is shown as a banner-like view.
 * preload2 creates and loads the native ad on the UI thread, records the bid scaled by 100 and
 * sets loaded before releasing the caller's latch. loadAd renders the loaded ad into a
 * NativeAdView and reports onAdLoaded or onAdLoadFailed. show puts the rendered view into the
 * container given to attachToView, and release removes it and destroys the native ad. The fields
 * nativeAd, adView and loaded carry state between these calls, so show displays nothing until
 * attachToView has run and a render has succeeded.
 */
package ads.inmobi.controller;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import adcore.config.bean.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.jh.utils.DebugLog;
import com.jh.view.NativeAdView;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.concurrent.CountDownLatch;

public class InMobiNativeAd extends BidAdController {
    private Context context;
    private ViewGroup adContainer;
    private InMobiNative nativeAd;
    private NativeAdView adView;
    private BidConfig config;
    /**
     * Set true only by a successful load that has a bid; loadAd refuses to render while it is
     * false.
     */
    private boolean loaded;
    private AdEventListener listener;
    private double bidPrice;

    public InMobiNativeAd(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }



    /**
     * Rendering first tries the SDK's primary view at the width CommonUtil.dip2px(context, 100).
     * If no view comes back it falls back to rendering from the icon URL, and with no icon URL it
     * reports a load failure. The outcome arrives asynchronously through the RenderListener.
     */
    private void renderNativeAd(InMobiNative inMobiNative) {
        View inmobiView = null;
        RelativeLayout nativeAdLayout = new RelativeLayout(context);
        // A null ad returns without notifying the listener.
        if(inMobiNative==null){
            return;
        }
        inmobiView = inMobiNative.getPrimaryViewOfWidth(context,nativeAdLayout,nativeAdLayout, CommonUtil.dip2px(context, 100));
        logMessage("getAdIconUrl "+inMobiNative.getAdIconUrl());
        NativeAdView.Builder builder =null;
        if(inmobiView!=null){
            builder = new NativeAdView.Builder()
                    .setRenderType(NativeAdView.RENDER_MEDIA_VIEW)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaView(inmobiView)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaLayoutType(NativeAdView.MEDIA_FIT_WIDTH)
                    .setMediaW(CommonUtil.dip2px(context, 100))
                    .setFixType(NativeAdView.FIX_BANNER_WIDTH);
        }else {
            // With neither a primary view nor an icon URL there is nothing to render.
            if(TextUtils.isEmpty(inMobiNative.getAdIconUrl())){
                if(listener!=null)listener.onAdLoadFailed();
                return;
            }
            builder =new NativeAdView.Builder()
                    .setRenderType(NativeAdView.RENDER_ICON_URL)
                    .setNativeAdLayout(nativeAdLayout)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaUrl(inMobiNative.getAdIconUrl());
        }

        builder.build(context).render(new NativeAdView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeAdView renderedView) {
                logMessage("onRenderSuccess");
                // adView is stored only on success, and show needs it before it adds anything to
                // the container.
                adView = renderedView;
                if(listener!=null)listener.onAdLoaded();
            }

            @Override
            public void onRenderFail(String msg) {
                logMessage("onRenderFail: "+msg);
                if(listener!=null)listener.onAdLoadFailed();
            }
        });


    }

    private void logMessage(String msg) {
        String resultStr = config.platformId +"------Inmobi Native Banner ";
        DebugLog.LogDByDebug(resultStr + "-" + msg);

    }


    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void preload2(CountDownLatch latch) {
        logMessage(" preLoadAd ");
        // Parsing is the same as for the interstitial: the placement is the second comma-separated
        // field, and a missing or non-numeric field throws before the latch is touched.
        String[] slotKeys = config.adIdVals.split(",");
        final Long placementId = Long.parseLong(slotKeys[1]);
        // Both values are reset so state from an earlier round cannot leak into this one.
        loaded = false;
        bidPrice = 0;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // Creation and loading are posted to the UI thread, so preload2 returns at once and
            // the latch is counted down later from a callback.
            nativeAd = new InMobiNative(context, placementId, new NativeAdEventListener() {
                @Override
                public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                    super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
                    logMessage(" onAdLoadSucceeded ");

                    // Each branch counts the latch down exactly once; only the non-null branch
                    // records a price and sets loaded.
                    if(inMobiNative!=null && adMetaInfo!=null){
                        double bid = adMetaInfo.getBid();
                        logMessage("inmobi auction success price " + bid);
                        // Scaled by 100, e.g. a bid of 0.8 becomes 80.0.
                        bidPrice = bid*100;
                        loaded = true;
                        latch.countDown();
                    }else{
                        latch.countDown();
                    }


                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
                    logMessage("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage()+" "+inMobiAdRequestStatus.getStatusCode());
                    loaded = false;
                    // A failed load leaves bidPrice at 0 and loaded false, so a later loadAd
                    // reports failure.
                    latch.countDown();
                }

                @Override
                public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                    super.onAdClicked(inMobiNative);
                    logMessage("onAdClicked");
                    if(listener!=null)listener.onAdClick();
                }

                @Override
                public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
                    super.onAdFullScreenDismissed(inMobiNative);
                    logMessage("onAdFullScreenDismissed");
                }

                @Override
                public void onAdImpression(@NonNull InMobiNative inMobiNative) {
                    // The impression, not a display callback, is what the listener receives as
                    // onAdShow.
                    logMessage("onAdImpression");
                    if(listener!=null)listener.onAdShow();
                }
            });
            if (nativeAd != null) {
                nativeAd.load();
            }}
        });
    }

    @Override
    public double getPrice() {
        return bidPrice;
    }

    @Override
    public void show() {
        logMessage("showAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // Without an attached container or a successful render, show does nothing.
                if (adContainer != null && adView!=null) {
                    logMessage("show banner ");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    // Clearing the container first leaves this ad as its only child.
                    adContainer.removeAllViews();
                    adContainer.addView(adView, layoutParams);
                    // Taps on the rendered view are passed to
                    // SpecialsBridge.nativeAdEventListenerOnAdClicked along with the native ad.
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logMessage(" adContainer onClick ");
                            if (nativeAd != null) {
                                // invoke click function
                                SpecialsBridge.nativeAdEventListenerOnAdClicked(nativeAd);
                            }
                        }
                    });

                }


            }
        });


    }

    @Override
    public void release() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    // The view is removed only from the container attached last.
                    if (adView != null && adContainer!=null) {
                        adContainer.removeView(adView);
                    }

                if (nativeAd != null) {
                    nativeAd.destroy();
                    // Clearing the reference makes a later loadAd report failure and makes taps on
                    // a still-attached view skip the click call.
                    nativeAd = null;
                }


            }
        });
    }

    @Override
    public void loadAd(com.facebook.biddingkit.gen.Bid bid) {
        logMessage(" loadAd ");
        if(listener!=null)listener.onAdRequest();

        // The bid argument is not used. Rendering happens only after a successful preload, and
        // otherwise failure is reported at once.
        if (loaded && nativeAd!=null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    renderNativeAd(nativeAd);
                }
            });

        }else{
            if(listener!=null)listener.onAdLoadFailed();
        }
    }

    @Override
    public void attachToView(ViewGroup adContainer) {

        // Only stored here; show reads it later on the UI thread.
        this.adContainer = adContainer;

    }
}
