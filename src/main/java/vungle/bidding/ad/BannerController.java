/*
 * Loads and shows a Vungle banner inside a container the caller attaches. loadAd takes the
 * placement id from the second comma-separated part of adIdVals and the payload from a RemoteBid.
 * It reports loaded either at once or after a fetch. show runs on the UI thread and replaces
 * whatever the container holds with a new banner for that placement and payload, centered and 56
 * dp high. It relays viewed, click and error events to the listener. release removes and destroys
 * the current banner.
 */
package vungle.bidding.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import adcore.config.bean.BidConfig;
import remote.bidding.RemoteBid;

public class BannerController extends BidAdController {

    private Context context;
    private BidConfig bidConfig;
    /**
     * Set by attachToView; show places nothing while it is null.
     */
    private ViewGroup container;

    private AdEventListener listener;

    private String placementId;
    private String payload;

    /**
     * The banner this controller last put up, kept so that the next show or release can destroy
     * it.
     */
    private VungleBanner banner;

    public BannerController(Context context , BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String eventName){
        String logTag = bidConfig.platformId + "------Vungle Banner ";
        DebugLog.LogDByDebug(logTag + "-" + eventName);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToView(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void show() {
        logEvent(" showAdView ");

        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null != container){
                    // Clears the previous banner before the new one is added, so at most one
                    // banner sits in the container; the one this controller put up is destroyed.
                    container.removeAllViews();
                    if (banner != null) {
                        banner.destroyAd();
                    }

                    // The width wraps the banner; the 56 dp height is converted to pixels for the
                    // current screen density.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(UserAppHelper.curApp() , 56));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    BannerAdConfig bannerAdConfig = new BannerAdConfig();
                    // The same BANNER size is used in canPlayAd and loadBanner, so the banner
                    // shown matches the one loaded.
                    bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);

                    // If getBanner returns null, this code adds nothing and the container is left
                    // empty.
                    banner = Banners.getBanner(placementId , payload , bannerAdConfig , new PlayAdCallback() {
                        @Override
                        public void creativeId(String s) { }
                        @Override
                        public void onAdEnd(String s) { }
                        @Override
                        public void onAdEnd(String s, boolean b, boolean b1) { }
                        @Override
                        public void onAdLeftApplication(String s) { }
                        @Override
                        public void onAdRewarded(String s) { }
                        @Override
                        public void onAdStart(String s) {
                            logEvent("onAdStart");
                        }


                        // The viewed event, not onAdStart, is the one that reports the banner as
                        // shown.
                        @Override
                        public void onAdViewed(String s) {
                            logEvent("onAdViewed");
                            if (listener != null)
                                listener.onAdShow();
                        }

                        @Override
                        public void onAdClick(String s) {
                            logEvent("onAdClick");
                            if (listener != null)
                                listener.onAdClick();
                        }

                        // A failure while showing is passed on with the exception's localized
                        // message.
                        @Override
                        public void onError(String s, VungleException e) {
                            logEvent("onError " + e.getLocalizedMessage());
                            if (listener != null)
                                listener.onAdShowFailed(e.getLocalizedMessage());
                        }
                    });
                    if (banner != null) {
                        banner.setLayoutParams(params);
                        container.addView(banner);
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        logEvent(" freeAd");

        Activity activity = (Activity) context;
        // View removal and destroy run on the UI thread, as in show.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (banner != null) {
                    if (container != null)
                        container.removeView(banner);
                    banner.destroyAd();
                }
            }
        });
    }

    @Override
    public void loadAd(Bid bid) {
        logEvent(" loadAd ");
        // The request is reported before any id parsing, so the listener hears of it even if the
        // split below throws.
        if (listener != null)
            listener.onAdRequest();

        // Takes the second comma-separated part of adIdVals; fewer than two parts throws
        // ArrayIndexOutOfBoundsException here.
        placementId = bidConfig.adIdVals.split(",")[1];
        // Reset on every load, so a bid that is not a RemoteBid is checked with a null
        // payload.
        payload = null;
        if (bid instanceof RemoteBid) {
            payload = ((RemoteBid)bid).getPayload();
        }

        // A banner that can already play is reported loaded at once; otherwise it is fetched, and
        // loaded or failed is reported when the fetch ends.
        final boolean isLoaded = Banners.canPlayAd(placementId, payload, AdConfig.AdSize.BANNER);

        if (isLoaded) {
            logEvent(" onAdLoad ");
            if (listener != null)
                listener.onAdLoaded();
        } else {
            BannerAdConfig bannerAdConfig = new BannerAdConfig();
            bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);
            // When the fetch ends, success reports onAdLoaded and an error reports onAdLoadFailed;
            // the SDK error itself is not passed on.
            Banners.loadBanner(placementId, payload, bannerAdConfig, new LoadAdCallback() {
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
