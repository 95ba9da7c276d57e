/*
 * Wraps a PAG app-open ad as a BidAdController. preload2 loads the ad, stores its price scaled by
 * 100 and releases the caller's latch whether the load succeeds or fails. loadAd then attaches the
 * shared interactionListener and reports loaded or failed. show displays the ad on the Activity's
 * UI thread. sendBidResult is not overridden, so auction results go to the base no-op.
 */
package app.pangle.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import adcore.config.bean.BidConfig;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.common.common.utils.BooleanParser;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

import java.util.concurrent.CountDownLatch;

public class PangleSplashController extends BidAdController {

    private Context context;
    private PAGAppOpenAd appOpenAd;
    private double auctionPrice;
    /**
     * A fixed log prefix that, unlike the other controllers' prefixes, does not include the
     * platform id.
     */
    private static String logTag = "DAU-Bidding-PangleSplashController";
    private BidConfig bidConfig;

    public PangleSplashController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String msg) {
        DebugLog.LogDByDebug(logTag + "-" + msg);
    }

    private AdEventListener adListener;

    @Override
    public void setAdListener(AdEventListener listener) {
        adListener = listener;
    }

    @Override
    public void preload2(CountDownLatch downLatch) {
        logDebug("preLoadAd");
        // adIdVals must have at least two comma-separated entries; the second one, "b" in "a,b",
        // is the unit id.
        String unitId = bidConfig.adIdVals.split(",")[1];
        // The price and the previous ad are reset here, so a failed load reports a price of 0 and
        // loadAd reports failure instead of reusing the old ad.
        auctionPrice = 0;
        appOpenAd = null;
        logDebug("mUnitid " + unitId);
        PAGAppOpenAd.loadAd(unitId, new PAGAppOpenRequest(), new PAGAppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(PAGAppOpenAd ad) {
                // An ad missing extra info is not kept, so loadAd will report failure for it.
                if (ad != null && ad.getMediaExtraInfo() != null) {
                    appOpenAd = ad;
                    double price = BooleanParser.parseDouble(ad.getMediaExtraInfo().get("price"));
                    logDebug("pangle auction success price " + price);
                    // For example, a price of 0.5 becomes 50.0.
                    auctionPrice = price * 100.0;
                    downLatch.countDown();
                } else {
                    logDebug(" onError ad null ");
                    downLatch.countDown();
                }
            }

            @Override
            public void onError(int code, String msg) {
                logDebug(" onError code " + code + " msg " + msg);
                downLatch.countDown();
            }
        });
    }


    @Override
    public double getPrice() {
        return auctionPrice;
    }

    @Override
    public void show() {
        logDebug("showAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both references are checked because release may clear appOpenAd between posting
                // this task and running it.
                if (appOpenAd != null && context != null) {
                    appOpenAd.show((Activity) context);
                }
            }
        });
    }

    @Override
    public void release() {
        logDebug("onFinishClearCache");
        // Only drops the reference; a later loadAd with no new preload2 first reports failure.
        appOpenAd = null;
    }

    @Override
    public void loadAd(Bid bid) {
        // Runs on the caller's thread; unlike show, it is not posted to the UI thread.
        logDebug("load ");

        if (adListener != null) {
            adListener.onAdRequest();
        }
        if (appOpenAd != null) {
            // The same listener instance is reused for every loaded ad, and it reads adListener
            // when each callback fires.
            appOpenAd.setAdInteractionListener(interactionListener);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        } else {
            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void attachToView(ViewGroup view) {

    }


    /**
     * Forwards show, click and dismiss events to whichever adListener is set when the callback
     * fires.
     */
    private PAGAppOpenAdInteractionListener interactionListener = new PAGAppOpenAdInteractionListener() {
        @Override
        public void onAdShowed() {
            logDebug(" onAdShow ");
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        @Override
        public void onAdClicked() {
            logDebug(" onAdClicked ");
            if (adListener != null) {
                adListener.onAdClick();
            }
        }

        @Override
        public void onAdDismissed() {
            logDebug(" onAdDismissed ");
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    };
}
