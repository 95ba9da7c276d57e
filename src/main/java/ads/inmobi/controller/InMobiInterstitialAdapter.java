/*
 * Wraps one InMobi interstitial placement as a bid controller. preload2 creates the interstitial
 * with a listener and starts an SDK preload. A successful fetch stores the bid times 100 for
 * getPrice, and fetch success or failure counts down the caller's latch. loadAd asks the SDK to
 * load the fetched ad, and show displays it on the UI thread once it is ready. Display, dismiss,
 * click and load results go to the AdEventListener when one is set, while attachToView and release
 * do nothing.
 */
package ads.inmobi.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import adcore.config.bean.BidConfig;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import com.facebook.biddingkit.gen.Bid;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.utils.DebugLog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class InMobiInterstitialAdapter extends BidAdController {
    private Context context;
    private AdEventListener listener;

    /**
     * The last fetched bid times 100; it is set to 0 at each preload2 and left at 0 if the fetch
     * fails.
     */
    private double bidPrice;
    InMobiInterstitial interstitial;
    private BidConfig config;

    public InMobiInterstitialAdapter(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }

    private void log(String msg) {
        String tag = config.platformId+"------Inmobi Inter ";
        DebugLog.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void preload2(final CountDownLatch latch) {
        // The placement id is the second comma-separated entry of adIdVals. With no comma this
        // throws ArrayIndexOutOfBoundsException, and non-numeric text throws
        // NumberFormatException.
        String[] adIds = config.adIdVals.split(",");
        final Long placementId = Long.parseLong(adIds[1]);

        bidPrice = 0;

        // The interstitial is built and preloaded on whatever thread calls preload2, and each call
        // replaces the previous instance.
        interstitial = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                log(" onAdDismissed ");
                if(listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                log(" onAdDisplayed ");
                if(listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                log(" onAdFetchFailed inMobiAdRequestStatus "+inMobiAdRequestStatus.getMessage());

                // Fetch failure still counts the latch down, so a waiter is released and sees a
                // price of 0.
                latch.countDown();
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                log(" onAdClicked ");
                if(listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial interstitial, @NonNull AdMetaInfo adMetaInfo) {
                log(" onAdFetchSuccessful ");
                final double bid = adMetaInfo.getBid();
                // 保存竞价  银子数量 需要乘以 100

                log("inmobi auction success price " + bid);
                // Example: a bid of 0.8 gives a stored price of 80.0.
                bidPrice = bid * 100;

                latch.countDown();
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                log(" onAdLoadFailed ");

                if(listener != null) {
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                log(" onAdLoadSucceeded ");
                if(listener != null) {
                    listener.onAdLoaded();
                }
            }
        });

        interstitial.getPreloadManager().preload();

    }


    /**
     * The interstitial is displayed through its own show call rather than added to a parent, so
     * the view passed here is ignored.
     */
    @Override
    public void attachToView(ViewGroup parentView) {
    }

    @Override
    public double getPrice() {
        return bidPrice;
    }

    @Override
    public void show() {
        log(" showAd ");

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    // If the ad has not finished loading, show does nothing and no listener
                    // callback fires.
                    if(interstitial.isReady()) {
                        interstitial.show();
                    }

                }
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public void loadAd(Bid bid){
        log(" loadAd ");
        if(listener!= null) {
            listener.onAdRequest();
        }

        // Before preload2 has created the interstitial, only onAdRequest is reported and no load
        // starts.
        if(interstitial != null) {
            interstitial.getPreloadManager().load();
        }
    }
}
