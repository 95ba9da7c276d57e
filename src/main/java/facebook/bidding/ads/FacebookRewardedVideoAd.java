/*
 * Loads and shows a Facebook rewarded video for a won bid, in the same way as the interstitial
 * controller. loadAd destroys any previous ad and loads a new one from the bid's placement id and
 * payload. show acts only on a loaded ad, and closing destroys the ad before onAdClosed. Unlike
 * the interstitial, the impression itself reports onAdShow, and completion reports onAdCompleted
 * followed by onAdRewarded.
 */
package facebook.bidding.ads;

import adcore.config.bean.BidConfig;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

public class FacebookRewardedVideoAd extends BidAdController implements RewardedVideoAdListener {

    private Context context;
    @Nullable
    private RewardedVideoAd rewardedAd;
    private AdEventListener callback;
    private BidConfig bidConfig;

    public FacebookRewardedVideoAd(Context context, BidConfig bidConfig) {
        super();
        this.context = context;
        this.bidConfig = bidConfig;
    }

    /**
     * A full-screen ad needs no container, so the view is ignored.
     */
    @Override
    public void attachToView(ViewGroup container) {
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        callback = listener;
    }

    @Override
    public void show() {
        logDebug(" showAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before loading finishes, or after close or release, nothing is shown and nothing
                // is reported.
                if (rewardedAd != null && rewardedAd.isAdLoaded()) {
                    rewardedAd.show();
                }
            }
        });
    }

    @Override
    public void release() {
        destroyAd();
    }

    @Override
    public void loadAd(final Bid bid) {
        logDebug(" loadAd");
        if (callback != null) callback.onAdRequest();
        // Destroying first keeps at most one RewardedVideoAd held.
        destroyAd();
        rewardedAd = new RewardedVideoAd(context, bid.getPlacementId());
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(bid.getPayload())
                .build();
        if (rewardedAd != null) {
            rewardedAd.loadAd(loadAdConfig);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        logDebug("Rewarded Video Clicked");
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        logDebug("Ad Loaded");
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        logDebug("Rewarded Video failed to load: " + adError.getErrorMessage());
        if (callback != null) {
            callback.onAdLoadFailed();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        logDebug("Rewarded Video impression logged!");
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        // The ad is destroyed before onAdClosed, so a new load started from that callback begins
        // with no ad held.
        destroyAd();
        logDebug("Rewarded Video Closed");
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        logDebug("Rewarded Video Completed");
        if (callback != null) {
            // The reward is reported right after completion, on every completion callback; closing
            // arrives separately through onRewardedVideoClosed.
            callback.onAdCompleted();
            callback.onAdRewarded("");
        }
    }

    private void logDebug(String s) {
        String tag = bidConfig.platformId +
                "------Facebook Video ";
        DebugLog.LogDByDebug(tag + "-" + s);
    }

    private void destroyAd() {
        // Clearing the field makes repeated calls do nothing and turns show into a no-op until the
        // next load.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }
}
