/*
 * Runs a MAX native ad as a banner-style bid participant in two phases. preload2 builds a new
 * MaxNativeAdLoader, and its load callback keeps the returned MaxAd as nativeAd, records bidPrice
 * and rewrites platform.platId, counting down the caller's latch on each outcome. loadAd then
 * posts renderBanner to the UI thread. renderBanner builds a template view through
 * NativeRenderBuilder, binds it to the SDK's asset slots, renders nativeAd into it and reports
 * onAdLoaded or onAdLoadFailed. show places the rendered adView into the container given by
 * attachToView, so both must happen before show, and release detaches the view and destroys the ad
 * and loader.
 */
package RFD.ads.it.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.jh.view.NativeTemplateView;
import com.jh.view.render.NativeRenderBuilder;
import com.jh.view.render.RenderListener;

import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BidConfig;

import java.util.concurrent.CountDownLatch;

public class MaxNativeBannerController extends BidAdController {

    private Context context;

    private BidConfig config;

    private AdPlatConfig platform;


    private MaxNativeAdView adView;

    private MaxNativeAdLoader nativeAdLoader;

    private MaxAd nativeAd;

    private double bidPrice;

    private ViewGroup container;

    private AdEventListener listener;


    public MaxNativeBannerController(Context context, BidConfig config, AdPlatConfig platform) {
        this.context = context;
        this.config = config;
        this.platform = platform;
    }

    /**
     * Needs nativeAd to be non-null, which loadAd checks before posting this. The log lines only
     * read the asset fields for debugging.
     */
    private void renderBanner() {

        MaxNativeAd ad = nativeAd.getNativeAd();

        log(" renderBannerView getTitle " + ad.getTitle());
        log(" renderBannerView getBody " + ad.getBody());
        log(" renderBannerView getCallToAction " + ad.getCallToAction());
        log(" renderBannerView getMainImage " + ad.getMainImage());
        log(" renderBannerView getDrawable " + (ad.getMainImage() != null ? ad.getMainImage().getDrawable() : null));
        log(" renderBannerView getMediaContentAspectRatio " + ad.getMediaContentAspectRatio());
        log(" renderBannerView getMediaView " + ad.getMediaView());
        log(" renderBannerView getOptionsView " + ad.getOptionsView());

        // A new, unattached FrameLayout is handed to the template builder as its layout root.
        FrameLayout adContainer = new FrameLayout(context);

        // The media area is sized from the ad's own media aspect ratio while the template keeps a
        // fixed height.
        new NativeRenderBuilder()
                .setRenderType(NativeTemplateView.RENDER_BIND)
                .setNativeAdLayout(adContainer)
                .setMediaLayoutType(NativeTemplateView.MEDIA_BY_RATIO)
                .setFixType(NativeTemplateView.FIX_HEIGHT)
                .setRatio(ad.getMediaContentAspectRatio())
                .build(context)
                .render(new RenderListener() {
                    @Override
                    public void onRenderSuccess(NativeTemplateView templateView) {
                        // adView is replaced on every render, so a later show inserts the newest
                        // view.
                        adView = buildAdView(templateView);
                        // A failed preload or a release between loadAd and this callback can clear
                        // the loader or the ad. In that case the listener gets a failure instead
                        // of a load.
                        if (nativeAdLoader != null && nativeAd != null) {
                            nativeAdLoader.render(adView, nativeAd);
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        } else {
                            if (listener != null) {
                                listener.onAdLoadFailed();
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(String msg) {
                        if (listener != null) {
                            listener.onAdLoadFailed();
                        }
                    }
                });
    }

    private void log(String content) {
        // The tag starts with the configured platform id, so the log lines carry which platform
        // they belong to.
        String tag = this.config.platformId + "------" + "Max Native Banner ";
        DebugLog.LogDByDebug(tag + "-" + content);
    }

    /**
     * platId gets a fixed code for these two network names, and any other name leaves the
     * configured value. These codes differ from those in the app-open controller, so each ad
     * format writes its own.
     */
    private void setPlatIdByNetwork(String network) {
        switch (network) {
            case "APPLOVIN_EXCHANGE":
                platform.platId = 146;
                break;
            case "AppLovin":
                platform.platId = 145;
                break;
        }
    }

    private MaxNativeAdView buildAdView(NativeTemplateView templateView) {

        // Maps the template's view ids onto the SDK's asset slots.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(templateView)//根布局
                .setMediaContentViewGroupId(templateView.getMediaViewResId())//广告媒体资源的容器ViewGroup
                .setTitleTextViewId(templateView.getTitleResId())//广告标题
                .setBodyTextViewId(templateView.getDescResId())//广告描述
                .setIconImageViewId(templateView.getIconViewResId())//广告icon资源视图
                .setOptionsContentViewGroupId(templateView.getAdchoiceViewResId())//广告角标资源的容器ViewGroup
                .setCallToActionButtonId(templateView.getActionResId())
                .build();

        // The returned view is empty until nativeAdLoader.render fills it with nativeAd's assets
        // in renderBanner.
        return new MaxNativeAdView(binder, context);
    }


    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void preload2(CountDownLatch countDownLatch) {
        // The price is reset at the start of each round, so a failed load bids 0.
        bidPrice = 0;
        String adUnitId = this.config.adIdVals.split(",")[0];
        // Any ad and loader from an earlier preload are destroyed before a new loader is created.
        if (nativeAdLoader != null && nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
            nativeAdLoader.destroy();
            nativeAd = null;
        }
        // A fresh loader is created for each preload, and the listener below is the only one
        // attached to it.
        nativeAdLoader = new MaxNativeAdLoader(adUnitId, context);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
                log("onNativeAdLoaded" + " MaxNativeAdView " + nativeAdView + " MaxAd " + ad);

                // A null ad still counts down the latch so the auction is not held up. nativeAd
                // and bidPrice are left unset by this round.
                if (ad == null) {
                    countDownLatch.countDown();
                    return;
                }

                String revenuePrecision = ad.getRevenuePrecision();//预估级别
                double cpmPrice = ad.getRevenue();
                String network = ad.getNetworkName();//广告网络名称

                log("Max auction success price " + cpmPrice + " network " + network + " getRevenuePrecision " + revenuePrecision);

                // The ad is kept so that loadAd can render it later and release can destroy it.
                nativeAd = ad;
                // Uses the same scaling as the app-open controller. For example, a revenue of
                // 0.001 becomes 0.001 × 100000 = 100.
                bidPrice = cpmPrice * 100000d;
                setPlatIdByNetwork(network);
                countDownLatch.countDown();
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                log(" onNativeAdLoadFailed error" + error.getMessage());
                // The latch is released before the loader is destroyed. With the loader null, the
                // check in renderBanner's success path fails and reports onAdLoadFailed.
                countDownLatch.countDown();

                if (nativeAdLoader != null) {
                    nativeAdLoader.destroy();
                    nativeAdLoader = null;
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                log(" onNativeAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                // Expiry is only logged. nativeAd stays set and can still be rendered.
                log(" onNativeAdExpired ");
            }

        });
        if (nativeAdLoader != null) {
            nativeAdLoader.loadAd();
        }
    }

    @Override
    public double getPrice() {
        return bidPrice;
    }

    @Override
    public void show() {
        log(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without an attached container or a rendered view, show does nothing and sends no
                // onAdShow.
                if (container != null && adView != null) {
                    // Clearing the container first leaves this ad as its only child. The
                    // RelativeLayout params give the view full width, its own height, and centre
                    // it in the parent.
                    container.removeAllViews();
                    RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(adView, adParam);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        });
    }


    @Override
    public void release() {
        log(" freeAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is removed only when one was built, and adView is cleared only if a
                // container was attached. The ad and loader are destroyed whether or not a view
                // was built.
                if (adView != null) {
                    if (container != null) {
                        container.removeView(adView);
                        adView = null;
                    }
                }
                if (nativeAdLoader != null && nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                    nativeAdLoader.destroy();
                    nativeAd = null;
                }

            }
        });
    }


    @Override
    public void loadAd(Bid bid) {
        log(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // Only an ad kept by a successful preload is rendered. Rendering is posted to the UI
        // thread, so onAdLoaded or onAdLoadFailed arrives after loadAd returns. The Bid argument
        // is not used.
        if (nativeAd != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderBanner();
                }
            });

        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void attachToView(ViewGroup adContainer) {
        // Only stores the container. Nothing is added to it until show.
        container = adContainer;
    }
}
