/*
 * Loads and plays a muted full-screen Vungle ad for one placement. loadAd reads the placement id
 * from the second part of adIdVals and the payload from a RemoteBid. It reports loaded either at
 * once or after a fetch. show runs on the UI thread and plays with the stored placement and
 * payload. It turns start, click, end and error callbacks into the listener's show, click, closed
 * and show-failed events. attachToView and release are empty.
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
 * 插屏控制器
 */
public class InterstitialController extends BidAdController {
    private Context context;
    private BidConfig bidConfig;

    private AdEventListener listener;

    /**
     * Both fields are written by loadAd and read by show, so show relies on an earlier loadAd.
     */
    private String placementId;
    private String payload;


    public InterstitialController(Context context , BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String eventName) {
        String logTag = bidConfig.platformId + "------Vungle Inter ";
        // The tag carries platformId, so logs from different bid configs can be told apart.
        DebugLog.LogDByDebug( logTag + "-" + eventName);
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

        // Requires an Activity context; any other Context makes this cast throw.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Playability is checked again at show time. If it fails, nothing plays and the
                // listener is told the show failed.
                if (Vungle.canPlayAd(placementId , payload)) {
                    final AdConfig config = new AdConfig();
                    // Playback is muted, matching the config used for loading.
                    config.setMuted(true);
                    Vungle.playAd(placementId , payload , config , new PlayAdCallback() {
                        // Callbacks with empty bodies send nothing to the listener.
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
                        // The single-argument end callback is the one that reports the ad closed;
                        // the three-argument form is ignored.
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
                        // The exception's message is handed to the listener as the failure reason.
                        @Override
                        public void onError(String s, VungleException e) {
                            logEvent(" onError ");
                            if (listener != null)
                                listener.onAdShowFailed(e.getMessage());
                        }
                    });
                } else if (listener != null) {
                    listener.onAdShowFailed("The ad can no longer play.");
                }
            }
        });
    }

    /**
     * Empty: this controller keeps no view or SDK object to free.
     */
    @Override
    public void release() {

    }

    @Override
    public void loadAd(Bid bid) {
        logEvent(" loadAd ");
        // The request is reported before parsing, so the listener hears of it even if the split
        // below throws.
        if (listener != null)
            listener.onAdRequest();


        // Needs at least two comma-separated parts; for app,place the placement is place.
        placementId = bidConfig.adIdVals.split(",")[1];
        // Reset on every load, so a bid that is not a RemoteBid is checked with a null payload
        // rather than the previous one.
        payload = null;
        if (bid instanceof RemoteBid) {
            payload = ((RemoteBid)bid).getPayload();
        }

        AdConfig config = new AdConfig();
        config.setMuted(true);
        // An ad that can already play for this placement and payload is reported loaded at once;
        // otherwise it is fetched, and loaded or failed is reported when the fetch ends.
        final boolean isLoaded = Vungle.canPlayAd(placementId, payload);
        if (isLoaded) {
            logEvent(" onAdLoad ");
            if (listener != null)
                listener.onAdLoaded();
        } else {
            // When the fetch ends, success reports onAdLoaded and an error reports onAdLoadFailed;
            // the SDK error itself is not passed on.
            Vungle.loadAd(placementId, payload, config, new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {
                    logEvent(" onAdLoad ");
                    if (listener != null)
                        listener.onAdLoaded();
                }

                @Override
                public void onError(String s, VungleException e) {
                    logEvent(" onAdFail ");
                    if (listener != null)
                        listener.onAdLoadFailed();
                }
            });
        }
    }
}
