/*
 * Wraps a Max adaptive banner view as a bid controller that loads first and is shown later.
 * preload2 builds a fresh view, works out its pixel height from the screen orientation and starts
 * loading. Its listener sets price and the network platform id, then counts down the latch on
 * every load outcome. loadAd reports success only while a view is still held, because a failed
 * load drops it, and show places that view in the container given to attachToView. The context
 * must be an Activity, since it is cast for view creation and UI-thread work.
 */
package RFD.ads.it.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.CommonUtil;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.concurrent.CountDownLatch;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BidConfig;

public class MaxBannerAdapter extends BidAdController {

    private AdEventListener listener;
    private Context context;
    private BidConfig config;
    private AdPlatConfig adPlatConfig;
    /**
     * Bid value from the last successful load; it is reset to 0 when preload2 starts, so a failed
     * or empty load reports 0.
     */
    private double price;

    /**
     * Set by attachToView; show does nothing while this is null.
     */
    private ViewGroup container;


    private MaxAdView adView;
    /**
     * Pixel height computed in preload2 and reused by show for the layout params.
     */
    private int adHeight;

    public MaxBannerAdapter(Context context, BidConfig config, AdPlatConfig adPlatConfig) {
        this.context = context;
        this.config = config;
        this.adPlatConfig = adPlatConfig;
    }

    private void logMessage(String value) {
        DebugLog.LogDByDebug(config.platformId + "------" + "Max Banner " + "-" + value);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToView(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void preload2(CountDownLatch countDownLatch) {
        price = 0;
        // Only the first comma-separated id is used, e.g. "idA,idB" yields "idA".
        String adUnitId = config.adIdVals.split(",")[0];

        // Any view from an earlier preload is destroyed before a new one is created.
        if (adView != null) {
            SpecialsBridge.maxAdViewDestroy(adView);
            adView = null;
        }
        // The cast throws ClassCastException if the controller was built with a non-Activity
        // context.
        adView = new MaxAdView( adUnitId, (Activity) context);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                logMessage(" onAdLoaded ");
                // The latch is still counted down so the waiting caller is released; price stays
                // 0.
                if (maxAd == null) {
                    countDownLatch.countDown();
                    return;
                }

                String revenueStr = maxAd.getRevenuePrecision();
                double revenue = maxAd.getRevenue();
                String network = maxAd.getNetworkName();
                logMessage("Max auction success price "+revenue+" network "+network+" getRevenuePrecision "+revenueStr);

                // The view stays hidden until show attaches it, and auto refresh is stopped so the
                // view does not swap ads on its own.
                adView.setVisibility(View.GONE);
                disableAutoRefresh();
                // Scales revenue by 100000, e.g. a revenue of 0.0004 gives a price of about 40.
                price = revenue * 100000;
                applyNetworkPlatform(network);
                countDownLatch.countDown();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                logMessage(" onAdLoadFailed error" + maxError.getMessage());
                // Dropping the view here is what makes loadAd report onAdLoadFailed afterwards.
                if (adView != null) {
                    SpecialsBridge.maxAdViewDestroy(adView);
                    adView = null;
                }
                countDownLatch.countDown();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                logMessage(" onAdDisplayed ");
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                logMessage(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }
        });

        int heightDp;
        // Portrait uses the adaptive height for the activity's full width. Landscape asks for the
        // height at a fixed 360 dp width, which matches the 360 dp width that show uses in
        // landscape. The dp result is then turned into pixels for adHeight.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) context).getHeight();

        } else {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize(360, context).getHeight();
        }
        adHeight = AppLovinSdkUtils.dpToPx(context, heightDp);
        adView.setExtraParameter("adaptive_banner", "true");
        // Auto refresh is stopped before the first load, again after loading and again on show.
        disableAutoRefresh();
        adView.loadAd();
    }


    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public void show() {
        logMessage(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null && adView != null) {
                    // Clears whatever the container held so only this banner is shown; onAdShow
                    // fires only when both the container and the view exist.
                    container.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams;
                    // The same test that preload2 uses.
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 360.0F), adHeight);
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(adView, layoutParams);
                    adView.setVisibility(View.VISIBLE);
                    disableAutoRefresh();
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    if (container != null){
                        container.removeView(adView);
                    }
                    SpecialsBridge.maxAdViewDestroy(adView);
                }
            }
        });
    }

    /**
     * Only the two exact names shown change platId; any other network name leaves the previous
     * value in place on the shared config.
     */
    private void applyNetworkPlatform(String network) {
        switch (network) {
            case "APPLOVIN_EXCHANGE":
                adPlatConfig.platId = 871;
                break;
            case "AppLovin":
                adPlatConfig.platId = 859;
                break;
        }
    }

    @Override
    public void loadAd(Bid bid) {
        logMessage(" loadAd ");
        if (this.listener != null) {
            this.listener.onAdRequest();
        }

        if (adView != null) {
            if (this.listener != null) {
                this.listener.onAdLoaded();
            }
        } else {
            if (this.listener != null) {
                this.listener.onAdLoadFailed();
            }
        }
    }


    /**
     * Sets the pause-immediately extra before stopping refresh; adView must be non-null when this
     * is called.
     */
    private void disableAutoRefresh() {
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.stopAutoRefresh();
    }
}
