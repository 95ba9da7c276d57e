/*
 * Wraps a PAG rewarded ad as a BidAdController for one bidding round. preload2 loads the ad,
 * records its price scaled by 100 and releases the caller's latch whether the load succeeds or
 * fails. sendBidResult reports the auction result to the ad. loadAd reports load success or
 * failure and connects the playback callbacks to the listener. show plays the stored ad full
 * screen. The context must be an Activity, because show and loadAd post to its UI thread and the
 * ad is shown on it.
 */
package app.pangle.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import adcore.config.bean.BidConfig;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.common.common.utils.BooleanParser;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PangleRewardController extends BidAdController {
    private Context context;
    private PAGRewardedAd rewardedAd;
    private AdEventListener adListener;
    /**
     * Price from the last preload2 multiplied by 100; it is 0 when the load failed or the ad
     * carried no extra info.
     */
    private double auctionPrice;
    private BidConfig bidConfig;

    public PangleRewardController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String msg) {
        String prefix = bidConfig.platformId + "------Pangle Video ";
        DebugLog.LogDByDebug(prefix + "-" + msg);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        adListener = listener;
    }

    @Override
    public void preload2(final CountDownLatch downLatch) {
        // The second comma-separated entry of adIdVals is the unit id, so "a,b" gives "b"; with no
        // comma the index throws.
        String unitId = bidConfig.adIdVals.split(",")[1];
        // Reset first, so a failed load leaves no earlier ad for loadAd or sendBidResult to act
        // on.
        rewardedAd = null;
        auctionPrice = 0;
        PAGRewardedAd.loadAd(unitId, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(PAGRewardedAd ad) {
                // The ad is stored before the extra-info check. An ad without extra info therefore
                // still counts as loaded in loadAd, even though its price stays 0.
                rewardedAd = ad;
                logDebug(" onRewardVideoAdLoad ");
                if (rewardedAd != null && rewardedAd.getMediaExtraInfo() != null) {
                    double price = BooleanParser.parseDouble(rewardedAd.getMediaExtraInfo().get("price"));
                    logDebug("pangle auction success price " + price);
                    // For example, a reported price of 1.2 becomes 120.0 for getPrice.
                    auctionPrice = price * 100.0;
                    downLatch.countDown();
                } else {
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
    public void sendBidResult(boolean isWin, double price, int out, Map<String, Object> extras) {
        // With no loaded ad the result is dropped; a win is sent as 0.0 and a loss carries the
        // caller's price.
        PAGClientBidding pagRewardedAd = rewardedAd;
        if (pagRewardedAd == null) {
            return;
        }
        if (isWin) {
            pagRewardedAd.win(0.0);
        } else {
            pagRewardedAd.loss(price, "The bid lost the auction because the bid price was not high enough.", "");
        }
    }

    @Override
    public double getPrice() {
        return auctionPrice;
    }

    @Override
    public void show() {
        logDebug(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is stored, show does nothing, as happens after a failed load.
                if (rewardedAd != null) {
                    rewardedAd.show((Activity) context);
                }
            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public void loadAd(Bid bid) {
        logDebug(" loadAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdRequest();
                }
                if (rewardedAd != null) {
                    // Here onAdLoaded is sent before the interaction listener is attached to the
                    // ad.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                        @Override
                        public void onUserEarnedRewardFail(int code, String msg) {

                        }

                        @Override
                        public void onAdShowed() {
                            logDebug(" onAdShow ");
                            if (adListener != null) {
                                adListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            logDebug(" onAdVideoBarClick ");
                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdDismissed() {
                            logDebug(" onAdClose ");
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onUserEarnedReward(PAGRewardItem item) {
                            // Earning the reward is reported as completion followed by a reward
                            // with an empty token.
                            logDebug(" onVideoComplete ");
                            if (adListener != null) {
                                adListener.onAdCompleted();
                                adListener.onAdRewarded("");
                            }
                        }
                    });
                } else {
                    if (adListener != null) {
                        adListener.onAdLoadFailed();
                    }
                }
            }
        });
    }

    @Override
    public void attachToView(ViewGroup view) {

    }
}
