/*
 * Wraps a MAX app-open ad as a bid participant. preload2 creates and loads a fresh MaxAppOpenAd,
 * stores its revenue as bidPrice and rewrites platform.platId from the serving network, counting
 * down the caller's latch once whether the load succeeds or fails. getPrice exposes that price,
 * loadAd only reports to the listener whether the preloaded ad is ready, and show displays it on
 * the UI thread. The SDK listener set in preload2 reads the listener field when events fire, so
 * display, hide, click and display-failure events reach whatever setAdListener stored last.
 * release destroys the ad.
 */
package RFD.ads.it.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BidConfig;

import java.util.concurrent.CountDownLatch;

public class MaxAppOpenController extends BidAdController {

    private Context context;

    private BidConfig config;

    private AdPlatConfig platform;

    private MaxAppOpenAd appOpenAd;



    private double bidPrice;

    private AdEventListener listener;


    public MaxAppOpenController(Context context, BidConfig config, AdPlatConfig platform) {
        this.context = context;
        this.config = config;
        this.platform = platform;
    }

    private void logDebug(String msg) {
        DebugLog.LogDByDebug("DAU-Bidding-MaxSplashAdController-" + msg);
    }

    /**
     * Any other network name leaves platId as configured. The fixed codes are written into the
     * shared AdPlatConfig, so every later reader of that object sees them.
     */
    private void setPlatIdByNetwork(String network) {
        switch (network) {
            case "APPLOVIN_EXCHANGE":
                platform.platId = 871;
                break;
            case "AppLovin":
                platform.platId = 859;
                break;
        }
    }


    public boolean isReady() {

        // False before any preload, after a failed load and after release, because each of these
        // leaves appOpenAd null.
        return appOpenAd != null && appOpenAd.isReady();
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void preload2(CountDownLatch countDownLatch) {
        logDebug("preLoadAd");
        // Reset at the start of each round so that a failed or empty load bids 0 and does not
        // reuse the previous round's price.
        bidPrice = 0;
        // Only the first comma-separated entry is used as the unit id: for "a,b" the unit is "a",
        // and a value with no comma is used whole.
        String adUnitId = this.config.adIdVals.split(",")[0];
        // The ad from an earlier preload is destroyed before it is replaced, so only one
        // MaxAppOpenAd is held at a time.
        if (appOpenAd != null) {
            appOpenAd.destroy();
            appOpenAd = null;
        }
        appOpenAd = new MaxAppOpenAd(adUnitId, this.context);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                logDebug(" onAdLoaded ");
                // Counting down here stops the waiting auction from blocking when no ad is
                // returned. bidPrice stays 0.
                if (ad == null) {
                    countDownLatch.countDown();
                    return;
                }
                String revenuePrecision = ad.getRevenuePrecision();//预估级别
                double cpmPrice = ad.getRevenue();
                String network = ad.getNetworkName();//广告网络名称

                logDebug( "Max auction success price " + cpmPrice + " network " + network + " getRevenuePrecision " + revenuePrecision);
                // Scales revenue into the auction's price units. For example, a revenue of 0.0025
                // gives 0.0025 × 100000 = 250.
                bidPrice = cpmPrice * 100000d;
                setPlatIdByNetwork(network);
                countDownLatch.countDown();

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                logDebug(" onAdLoadFailed error" + error.getMessage());
                // Nulling the ad makes isReady false, so a later loadAd reports onAdLoadFailed.
                if (appOpenAd != null) {
                    appOpenAd.destroy();
                    appOpenAd = null;
                }

                countDownLatch.countDown();

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logDebug(" onAdShow ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                logDebug(" onAdHidden ");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                logDebug( " onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                logDebug("onAdDisplayFailed errCode: " + error.getCode() + " errMsg: " + error.getMessage());
                if (listener != null) {
                    listener.onAdShowFailed(error.getMessage());
                }
            }
        });
        appOpenAd.loadAd();
    }



    @Override
    public void attachToView(ViewGroup adContainer) {

    }

    @Override
    public double getPrice() {
        return bidPrice;
    }

    @Override
    public void show() {
        logDebug( " showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready, show does nothing and sends no event. context must be an
                // Activity, or the cast above throws.
                if (isReady()) {
                    appOpenAd.showAd();
                }
            }
        });
    }

    @Override
    public void release() {
        logDebug("finishAd");
        if (appOpenAd != null) {
            appOpenAd.destroy();
            appOpenAd = null;
        }
    }

    @Override
    public void loadAd(Bid bid) {
        logDebug(" loadAd ");
        if (listener != null) {
            // onAdRequest is always sent first, then onAdLoaded or onAdLoadFailed depending on
            // isReady. The Bid argument is not used.
            listener.onAdRequest();
        }
        if (isReady()) {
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
