/*
 * Wraps a Max interstitial as a bid controller that follows the banner adapter's preload, price
 * and report sequence, but for a full-screen ad that needs no container. preload2 creates a fresh
 * interstitial and starts loading. Its listener sets price and the platform id on success,
 * destroys and drops the ad on failure, and counts down the latch either way. loadAd reports
 * success only when the held ad is ready, show displays it on the UI thread, and display, click,
 * close and show-failure callbacks go on to the listener.
 */
package RFD.ads.it.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

import java.util.concurrent.CountDownLatch;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BidConfig;

public class MaxInterstitialAdapter extends BidAdController {

    private AdEventListener listener;
    private Context context;
    private BidConfig config;
    private AdPlatConfig adPlatConfig;
    /**
     * Reset to 0 by each preload2 and set only by a successful load.
     */
    private double price;

    private MaxInterstitialAd interstitialAd;

    public MaxInterstitialAdapter(Context context, BidConfig config, AdPlatConfig adPlatConfig) {
        this.context = context;
        this.config = config;
        this.adPlatConfig = adPlatConfig;
    }

    private void logMessage(String value) {
        DebugLog.LogDByDebug(config.platformId + "------" + "Max Inter " + "-" + value);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToView(ViewGroup container) {
    }

    @Override
    public void preload2(CountDownLatch countDownLatch) {
        price = 0;
        // Only the first comma-separated ad unit id is used.
        String adUnitId = config.adIdVals.split(",")[0];

        // An ad left from an earlier preload is destroyed before a new one replaces it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The cast requires the context to be an Activity.
        interstitialAd = new MaxInterstitialAd( adUnitId, (Activity) context);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                logMessage(" onAdLoaded ");
                // A null ad still counts down the latch, and price stays 0.
                if (maxAd == null){
                    countDownLatch.countDown();
                    return;
                }
                String revenueStr = maxAd.getRevenuePrecision();
                double revenue = maxAd.getRevenue();
                String network = maxAd.getNetworkName();
                logMessage("Max auction success price "+revenue+" network "+network+" getRevenuePrecision "+revenueStr);
                // Scales revenue by 100000, e.g. 0.0025 gives about 250.
                price = revenue * 100000;
                applyNetworkPlatform(network);
                countDownLatch.countDown();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                logMessage(" onAdShow ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            // Closing the ad is reported to the listener as onAdClosed.
            @Override
            public void onAdHidden(MaxAd maxAd) {
                logMessage(" onAdHidden ");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                logMessage(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                logMessage(" onAdLoadFailed " + maxError.getMessage());
                // After the ad is dropped, loadAd reports failure and show does nothing.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                countDownLatch.countDown();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                logMessage(" onAdDisplayFailed ");
                if (listener != null) {
                    listener.onAdShowFailed(maxError.getMessage());
                }
            }
        });
        interstitialAd.loadAd();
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
                // If the ad is missing or not ready, nothing is shown and no listener callback
                // fires.
                if (interstitialAd != null&&interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        });
    }

    /**
     * Only "APPLOVIN_EXCHANGE" and "AppLovin" change platId; any other name keeps the current
     * value.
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
    public void release() {
        // Runs on the calling thread, unlike show; afterwards loadAd reports failure until
        // preload2 runs again.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void loadAd(Bid bid) {
        logMessage(" loadAd ");
        if (this.listener != null) {
            this.listener.onAdRequest();
        }
        // Requests nothing; success depends on the preloaded ad being both present and ready, and
        // the bid is not read.
        if (interstitialAd != null && interstitialAd.isReady()) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

}
