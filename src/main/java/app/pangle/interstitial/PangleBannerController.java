/*
 * Wraps a PAG banner ad as a BidAdController for one bidding round. preload2 loads a 320x50 banner
 * and stores the ad, its view and its price scaled by 100. It releases the caller's latch whether
 * the load succeeds or fails. sendBidResult then tells the ad whether it won. loadAd installs the
 * interaction callbacks and reports success or failure. show places the stored view into the
 * container given earlier through attachToView. show, release and loadAd post their work through
 * the context, which must therefore be an Activity.
 */
package app.pangle.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import adcore.config.bean.BidConfig;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.BooleanParser;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PangleBannerController extends BidAdController {

    /**
     * Must be an Activity, because show, release and loadAd cast it in order to post work to the
     * UI thread.
     */
    private Context context;
    private PAGBannerAd bannerAd;
    /**
     * Price from the last preload2, already multiplied by 100; it stays 0 if nothing usable
     * loaded.
     */
    private double auctionPrice;
    private AdEventListener adListener;
    /**
     * Set by attachToView; while it is null, show and release leave the layout untouched.
     */
    private ViewGroup container;
    private View bannerView;
    private BidConfig bidConfig;

    public PangleBannerController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String msg) {
        String prefix = bidConfig.platformId + "------Pangle Banner ";
        DebugLog.LogDByDebug(prefix + "-" + msg);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.adListener = listener;
    }

    @Override
    public void preload2(final CountDownLatch downLatch) {
        // adIdVals must hold at least two comma-separated entries, and the second is the unit id,
        // so "a,b" gives "b"; with no comma the index throws.
        String unitId = bidConfig.adIdVals.split(",")[1];
        // The price and the previous ad and view are reset, so a failed load reports a price of 0
        // and loadAd reports failure instead of reusing the old ad.
        auctionPrice = 0;
        bannerAd = null;
        bannerView = null;
        PAGBannerSize bannerSize = PAGBannerSize.BANNER_W_320_H_50;
        PAGBannerAd.loadAd(unitId, new PAGBannerRequest(bannerSize), new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                // An ad without extra info is dropped, leaving bannerAd null and the price 0,
                // because the price can only be read from that map.
                if (ad != null && ad.getMediaExtraInfo() != null) {
                    bannerAd = ad;
                    bannerView = bannerAd.getBannerView();
                    double price = BooleanParser.parseDouble(bannerAd.getMediaExtraInfo().get("price"));
                    logDebug("pangle auction success price " + price);
                    // For example, a reported price of 0.35 becomes 35.0 here, and that is the
                    // value getPrice hands to the auction.
                    auctionPrice = price * 100.0;
                    // Counting down in every branch, including onError, lets the thread waiting on
                    // the latch continue whatever the outcome.
                    downLatch.countDown();
                } else {
                    logDebug(" onError ad null ");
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
        // The ad is read once into a local; if no ad has loaded there is nothing to notify.
        PAGClientBidding pagBannerAd = bannerAd;
        if (pagBannerAd == null) {
            return;
        }
        if (isWin) {
            // A win is reported with 0.0, while a loss passes the price the caller supplies
            // together with a fixed reason.
            pagBannerAd.win(0.0);
        } else {
            pagBannerAd.loss(price, "The bid lost the auction because the bid price was not high enough.", "");
        }
    }

    @Override
    public double getPrice() {
        return auctionPrice;
    }

    private boolean impressionRecorded;

    @Override
    public void show() {
        // Cleared on each show, so only the first onAdShowed after it is forwarded and later
        // repeats are ignored.
        impressionRecorded = false;
        logDebug(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logDebug(" showAdView rootView：" + container + " bannerRenderView:" + bannerView);
                if (container != null && bannerView != null) {
                    // Removing the old children first leaves a single banner in the container,
                    // centred, 50 dp high and at its natural width.
                    container.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            CommonUtil.dip2px(context, 50.0f));
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(bannerView, layoutParams);
                }

            }
        });
    }

    @Override
    public void release() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is removed or destroyed when no view was loaded, since preload2 sets
                // bannerView and bannerAd together.
                if (bannerView != null) {
                    if (container != null) {
                        container.removeView(bannerView);
                    }
                    if (bannerAd != null) {
                        bannerAd.destroy();
                    }
                }
            }
        });
    }

    @Override
    public void loadAd(Bid bid) {
        logDebug(" loadAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // onAdRequest is reported before the outcome, so listeners see the request
                    // first and then either loaded or failed.
                    adListener.onAdRequest();
                }
                if (bannerAd != null) {
                    // The callbacks read adListener only when they fire and forward show and click
                    // events to it; dismissal is ignored.
                    bannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                        @Override
                        public void onAdShowed() {
                            logDebug(" onAdShow ");
                            // Stops a repeated impression callback from being reported twice for
                            // one show; only show resets the flag.
                            if (impressionRecorded) {
                                return;
                            }
                            impressionRecorded = true;
                            if (adListener != null) {
                                adListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            logDebug(" onAdClicked ");
                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdDismissed() {

                        }
                    });
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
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
        container = view;
    }
}
