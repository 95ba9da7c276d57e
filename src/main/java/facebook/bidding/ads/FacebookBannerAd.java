/*
 * Drives one banner AdView for a won bid. loadAd destroys any previous view and builds a new one
 * from the bid's placement id and payload, with this class as its listener. The SDK callbacks are
 * forwarded to the AdEventListener given to setAdListener. show and release post their view work
 * through runOnUiThread, so context must be an Activity. An impression also clears AdManager's
 * fbBannerRota flag, which stops FacebookBidder from creating further banner bidders.
 */
package facebook.bidding.ads;

import adcore.config.bean.BidConfig;
import adcore.config.manager.AdManager;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

/**
 * Wraps a Facebook AdView as a bid ad controller.
 */
public class FacebookBannerAd extends BidAdController implements AdListener {

    private Context context;
    private AdView adView;
    private AdEventListener callback;
    /**
     * Set by attachToView; while it is null, show adds nothing.
     */
    private ViewGroup container;
    private BidConfig bidConfig;

    public FacebookBannerAd(Context context, BidConfig bidConfig) {
        super();
        this.context = context;
        this.bidConfig = bidConfig;
    }

    @Override
    public void attachToView(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        callback = listener;
    }

    @Override
    public void show() {
        logDebug(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    return;
                }

                // Clearing the container first leaves the banner as its only child, replacing
                // whatever was shown before.
                container.removeAllViews();

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // If loadAd has not built a view, the container is left empty.
                if (adView != null) {
                    container.addView(adView, params);
                }
            }
        });
    }

    @Override
    public void release() {
        destroyAd();
    }

    @Override
    public void loadAd(Bid bid) {
        logDebug(" loadAd");
        // Reported before construction is tried, so even a failed construction produces
        // onAdRequest first.
        if (callback != null) callback.onAdRequest();
        // The previous view is destroyed before it is replaced. If construction throws, the
        // exception is printed and adView stays null.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        try {
            adView = new AdView(context, bid.getPlacementId(), bid.getPayload());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a view, the method reports onAdLoadFailed and returns before any load starts.
        if (adView == null) {
            if (callback != null) callback.onAdLoadFailed();
            return;
        }
        // The bid payload goes to both the constructor and the load config, and this object
        // receives the load, click and impression events.
        AdView.AdViewLoadConfig config = adView.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(bid.getPayload())
                .build();
        adView.loadAd(config);
    }

    @Override
    public void onAdClicked(Ad ad) {
        logDebug("banner Clicked");
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        logDebug("banner Loaded");
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        logDebug("banner failed to load: " + adError.getErrorMessage());
        if (callback != null) {
            callback.onAdLoadFailed();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        logDebug("banner impression logged!");
        if (callback != null) {
            callback.onAdShow();
        }
        // Once cleared, FacebookBidder.createAuctionBidder returns null for banner slots.
        AdManager.getInstance().fbBannerRota = false;
    }

    private void logDebug(String log) {
        String tag = bidConfig.platformId +
                "------Facebook Banner ";
        DebugLog.LogDByDebug(tag + "-" + log);
    }

    /**
     * Removes and destroys the view on the UI thread but keeps the adView field; only loadAd
     * reassigns it.
     */
    private void destroyAd() {
        logDebug(" freeAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    if (container != null) {
                        container.removeView(adView);
                    }
                    adView.destroy();
                }
            }
        });
    }
}
