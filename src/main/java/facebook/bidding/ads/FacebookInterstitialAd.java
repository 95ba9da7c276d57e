/*
 * Loads and shows a full-screen Facebook interstitial for a won bid. loadAd drops any previous ad
 * and loads a new InterstitialAd from the bid's placement id and payload, with this class
 * receiving its events. Those events are forwarded to the AdEventListener. show acts only on a
 * loaded ad. Dismissal destroys the ad before reporting onAdClosed, so each shown ad needs a fresh
 * loadAd.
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

public class FacebookInterstitialAd extends BidAdController implements InterstitialAdListener {

    private Context context;
    @Nullable
    private InterstitialAd interstitialAd;
    private AdEventListener callback;
    private BidConfig bidConfig;

    public FacebookInterstitialAd(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String s) {
        String tag = bidConfig.platformId +
                "------Facebook Inter ";
        DebugLog.LogDByDebug(tag + "-" + s);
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
        logDebug(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A call before loading has finished, or after the ad is destroyed, does nothing
                // and reports nothing.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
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
        logDebug(" loadAd ");
        if (callback != null) callback.onAdRequest();
        // Destroying first means at most one InterstitialAd is held at a time.
        destroyAd();
        interstitialAd = new InterstitialAd(context, bid.getPlacementId());

        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(bid.getPayload())
                .build();
        interstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public void onAdClicked(Ad ad) {
        logDebug("Interstitial Clicked");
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
        logDebug("Interstitial failed to load: " + adError.getErrorMessage());
        if (callback != null) {
            callback.onAdLoadFailed();
        }
    }

    /**
     * Only logged; onAdShow is reported from onInterstitialDisplayed instead.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        logDebug("Interstitial impression logged!");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The ad is gone before onAdClosed fires, so a listener that starts a new load from that
        // callback begins with no ad held.
        destroyAd();
        logDebug("Interstitial Dismissed");
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        logDebug("Interstitial Displayed");
        if (callback != null) {
            callback.onAdShow();
        }
    }

    private void destroyAd() {
        // Clearing the field makes repeated calls do nothing and makes show a no-op afterwards.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
