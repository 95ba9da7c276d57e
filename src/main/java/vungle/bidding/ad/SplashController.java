/*
 * Loads and plays a Vungle ad for the splash slot, and gates show on its own adLoaded flag instead
 * of asking the SDK again. loadAd clears the flag, takes the placement id from the second part of
 * adIdVals and the payload from a RemoteBid. It sets the flag when the ad is playable at once or
 * when a fetch succeeds. show runs on the UI thread, plays only while the flag is set, and maps
 * start, click, end and error callbacks to listener events. release only logs.
 */
package vungle.bidding.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import adcore.config.bean.BidConfig;
import remote.bidding.RemoteBid;

/**
 * 开屏广告控制器
 */
public class SplashController extends BidAdController {
    /**
     * A fixed tag shared by all instances; unlike the other controllers, it does not include
     * platformId.
     */
    private static String logTag = "DAU-Bidding-VungleSplashAdController";

    private Context context;
    private BidConfig bidConfig;

    private AdEventListener listener;

    private String placementId;
    private String payload;
    /**
     * True only after a successful load for the current bid; show does nothing while it is false.
     */
    private boolean adLoaded;

    public SplashController(Context context , BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    /**
     * Writes under the fixed tag, whatever platform the config names.
     */
    private void logEvent(String eventName) {
        DebugLog.LogDByDebug(logTag + "-" + eventName);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToView(ViewGroup container) {

    }

    @Override
    public void show() {
        logEvent(" showAd ");

        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no load has succeeded, show returns without playing and without telling the
                // listener.
                if (adLoaded) {
                    final AdConfig config = new AdConfig();
                    config.setMuted(true);
                    // Muted for playback, while loadAd fetches with a default AdConfig.
                    Vungle.playAd(placementId , payload , config, new PlayAdCallback() {
                        @Override
                        public void creativeId(String s) { }
                        @Override
                        public void onAdViewed(String s) { }
                        @Override
                        public void onAdEnd(String s, boolean b, boolean b1) { }
                        @Override
                        public void onAdLeftApplication(String s) { }
                        @Override
                        public void onAdRewarded(String s) { }
                        @Override
                        public void onAdClick(String s) {
                            logEvent(" onAdClicked ");
                            if (listener != null)
                                listener.onAdClick();
                        }
                        // The single-argument end callback reports the ad closed; the
                        // three-argument form is ignored.
                        @Override
                        public void onAdEnd(String s) {
                            logEvent(" onAdEnd ");
                            if (listener != null)
                                listener.onAdClosed();
                        }

                        @Override
                        public void onAdStart(String s) {
                            logEvent(" onAdStart ");
                            if (listener != null)
                                listener.onAdShow();
                        }

                        @Override
                        public void onError(String s, VungleException e) {
                            // The exception's message is handed to the listener as the failure
                            // reason.
                            logEvent(" onError ");
                            if (listener != null)
                                listener.onAdShowFailed(e.getMessage());
                        }

                    });
                }
            }
        });
    }

    @Override
    public void release() {
        logEvent("finishAd ");
    }

    @Override
    public void loadAd(Bid bid) {
        logEvent(" loadAd ");

        // Cleared first, so a show during this load does not play the previous ad.
        adLoaded = false;
        if (listener != null)
            listener.onAdRequest();


        // adIds[1] is read at the second log line, so adIdVals with fewer than two parts throws
        // there.
        String[] adIds = bidConfig.adIdVals.split(",");
        logEvent(" setIDVals 0 : " + adIds[0]);
        logEvent(" setIDVals 1 : " + adIds[1]);
        placementId =  adIds[1];

        // Reset on every load, so a bid that is not a RemoteBid is checked with a null
        // payload.
        payload = null;
        if (bid instanceof RemoteBid) {
            payload = ((RemoteBid)bid).getPayload();
        }

        // An ad that can already play is reported loaded at once; otherwise it is fetched, and
        // loaded or failed is reported when the fetch ends.
        final boolean isLoaded = Vungle.canPlayAd(placementId, payload);
        if (isLoaded) {
            logEvent(" onAdLoad ");
            // The flag is set only inside the listener check, so with no listener attached it
            // stays false and show never plays.
            if (listener != null) {
                adLoaded = true;
                listener.onAdLoaded();
            }
        } else{
            // Fetched with a default AdConfig, unlike the muted config the other controllers load
            // with.
            Vungle.loadAd(placementId, payload, new AdConfig(), new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {
                    logEvent(" onAdLoad ");
                    if (listener != null) {
                        adLoaded = true;
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onError(String s, VungleException e) {
                    logEvent(" onAdFail ");
                    if (listener != null) {
                        // A failed fetch clears the flag again, under the same listener check.
                        adLoaded = false;
                        listener.onAdLoadFailed();
                    }
                }
            });
        }
    }
}
