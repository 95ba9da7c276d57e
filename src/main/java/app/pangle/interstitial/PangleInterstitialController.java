/*
 * Runs a Pangle interstitial as a bid participant. preload2 loads an ad for the second entry of
 * adIdVals. If the ad carries extra info, preload2 keeps it and turns its "price" into bidPrice,
 * counting down the caller's latch on every outcome. sendBidResult reports the auction result back
 * to the kept ad. loadAd tells the listener whether an ad is held and attaches callbacks that
 * forward click, close and show, and show displays the ad. UI work is posted through the context,
 * which must be an Activity.
 */
package app.pangle.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.common.common.utils.BooleanParser;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

import adcore.config.bean.BidConfig;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PangleInterstitialController extends BidAdController {

    private Context context;

    private BidConfig config;

    private PAGInterstitialAd interstitialAd;


    private double bidPrice;

    private AdEventListener listener;


    public PangleInterstitialController(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }

    private void log(String content) {
        String tag = this.config.platformId + "------" + "Pangle Inter ";
        DebugLog.LogDByDebug(tag + "-" + content);
    }


    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void preload2(CountDownLatch countDownLatch) {
        String[] groups = this.config.adIdVals.split(",");
        // The second comma-separated entry is the unit id, so adIdVals needs at least two entries.
        // "a,b" uses "b", while "a" alone throws ArrayIndexOutOfBoundsException.
        String unitId = groups[1];

        bidPrice = 0;

        // The previous ad is dropped so that a failed load leaves nothing to show or report a
        // result to.
        interstitialAd = null;

        PAGInterstitialAd.loadAd(unitId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                log(" onError code " + code + " msg " + message);
                countDownLatch.countDown();
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                // An ad without extra info is treated as a failure, because its price cannot be
                // read.
                if (pagInterstitialAd != null && pagInterstitialAd.getMediaExtraInfo() != null) {
                    interstitialAd = pagInterstitialAd;
                    Object priceObject = interstitialAd.getMediaExtraInfo().get("price");
                    double price = BooleanParser.toDouble(priceObject);
                    log("pangle auction success price " + price);
                    // Scales the parsed price into auction units. For example, 1.2 × 100 = 120.
                    bidPrice = price * 100d;
                    countDownLatch.countDown();
                } else {
                    log(" onError ad null ");
                    countDownLatch.countDown();
                }
            }
        });
    }

    @Override
    public void sendBidResult(boolean isWin, double secondPrice, int reason, Map<String, Object> adInfo) {

        // The ad is used through its PAGClientBidding interface. If no ad was kept, no result is
        // reported.
        PAGClientBidding agent = interstitialAd;
        if (agent == null) {
            return;
        }
        // A win reports 0 as the price. A loss passes the auction's second price along with a
        // fixed reason text.
        if (isWin) {
            agent.win(0d);
        } else {
            agent.loss(secondPrice, "The bid lost the auction because the bid price was not high enough.", "");
        }
    }

    @Override
    public double getPrice() {
        return bidPrice;
    }

    @Override
    public void attachToView(ViewGroup adContainer) {

    }

    @Override
    public void show() {
        log(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad was kept, show does nothing and sends no event.
                if (interstitialAd != null) {
                    interstitialAd.show((Activity) context);
                }
            }
        });
    }

    @Override
    public void loadAd(Bid bid) {
        log(" loadAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdRequest();
                }

                if (interstitialAd != null) {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    // The callbacks read the listener field when they fire, so they reach the
                    // latest listener set. They are attached only when loadAd finds an ad.
                    interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            log(" onAdVideoBarClick ");
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdDismissed() {
                            log(" onAdClose ");
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }

                        @Override
                        public void onAdShowed() {
                            log(" onAdShow ");
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onAdLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * Nothing is freed here. The next preload2 drops the reference to the ad.
     */
    @Override
    public void release() {

    }

}
