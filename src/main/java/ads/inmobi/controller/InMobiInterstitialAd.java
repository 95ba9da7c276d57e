/*
 * Wraps an InMobi interstitial as a bid-driven ad controller. preload2 builds the interstitial for
 * the placement in the second comma-separated field of config.adIdVals and starts a preload. The
 * fetch callback records the bid price and releases the caller's latch. loadAd then completes the
 * preloaded ad, and show displays it on the Activity's UI thread once it is ready. Later SDK
 * callbacks are forwarded to the listener from setAdListener, and events that arrive while it is
 * null are dropped.
 */
package ads.inmobi.controller;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import adcore.config.bean.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.utils.DebugLog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class InMobiInterstitialAd extends BidAdController {
    private Context context;
    InMobiInterstitial interstitialAd;
    private BidConfig config;
    private AdEventListener listener;
    private double bidPrice;

    public InMobiInterstitialAd(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }



    /**
     * Every message is tagged with the platform id and "Inmobi Video" before going to the debug
     * log.
     */
    private void logMessage(String msg) {
        String resultStr = config.platformId +"------Inmobi Video ";
        DebugLog.LogDByDebug(resultStr + "-" + msg);

    }


    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void preload2(CountDownLatch latch) {
        // adIdVals needs at least two comma-separated fields, e.g. "app,12345" gives placement
        // 12345. Fewer fields throw ArrayIndexOutOfBoundsException and a non-numeric value throws
        // NumberFormatException, both before the latch is ever counted down.
        String[] slotKeys = config.adIdVals.split(",");
        Long placementId = Long.parseLong(slotKeys[1]);
        // The price is reset, so a round whose fetch fails reports 0 from getPrice.
        bidPrice = 0;
        interstitialAd = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logMessage(" onAdLoadSucceeded ");
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logMessage(" onAdFetchSuccessful ");
               final double  bid = adMetaInfo.getBid();
                logMessage("inmobi auction success price " + bid);
                // The bid is scaled by 100, e.g. 1.25 becomes 125.0.
                bidPrice = bid*100;
                // The latch is released on fetch success and on fetch failure alike, so a thread
                // waiting on it continues in both cases.
                latch.countDown();
            }


            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logMessage(" onAdFetchFailed inMobiAdRequestStatus "+inMobiAdRequestStatus.getMessage());
                // bidPrice is left at the 0 set by preload2.
                latch.countDown();
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logMessage(" onAdLoadFailed ");
                if (listener != null) listener.onAdLoadFailed();

            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                logMessage(" onAdClicked ");
                if (listener != null) listener.onAdClick();
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                logMessage(" onAdDismissed ");
                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logMessage(" onAdDisplayed ");
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                logMessage(" onAdDisplayFailed ");
                if (listener != null) listener.onAdShowFailed("");
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                // An unlocked reward is reported as a completion followed by a reward with an
                // empty string.
                logMessage(" onRewardsUnlocked ");
                if (listener != null) {
                    listener.onAdCompleted();
                    listener.onAdRewarded("");
                }
            }
        });
        // Only the preload step runs here; the full load waits for loadAd.
        interstitialAd.getPreloadManager().preload();
    }

    @Override
    public double getPrice() {
        // Stays 0 until a fetch succeeds in the current preload2 round.
        return bidPrice;
    }

    /**
     * The display is posted to the UI thread, so context must be an Activity. If preload2 never
     * ran or the ad is not ready, nothing is shown and no listener event fires.
     */
    @Override
    public void show() {
        logMessage(" showAd ");

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show();


                }
            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public void loadAd(com.facebook.biddingkit.gen.Bid bid) {
        logMessage(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // The bid argument is not used. If preload2 has not created the interstitial, only
        // onAdRequest fires, and the load result otherwise arrives through onAdLoadSucceeded or
        // onAdLoadFailed.
        if (interstitialAd != null) {
            interstitialAd.getPreloadManager().load();

        }
    }

    @Override
    public void attachToView(ViewGroup container) {

    }
}
