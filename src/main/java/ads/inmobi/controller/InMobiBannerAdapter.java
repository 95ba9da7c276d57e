/*
 * Wraps one InMobi banner placement as a bid controller. preload2 builds the banner inside a
 * centered 320x50 dp container on the UI thread and starts an SDK preload. A successful fetch
 * stores the bid times 100 for getPrice, and fetch success or failure counts down the caller's
 * latch. loadAd then asks the SDK to load the fetched ad, show puts the container into the view
 * given to attachToView, and release detaches and destroys it. Click, impression and load
 * callbacks go to the AdEventListener when one is set.
 */
package ads.inmobi.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import adcore.config.bean.BidConfig;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import com.common.common.utils.CommonUtil;
import com.facebook.biddingkit.gen.Bid;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.jh.utils.AsyncTaskExecutor;
import com.jh.utils.DebugLog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class InMobiBannerAdapter extends BidAdController {
    private Context context;
    private AdEventListener adListener;
    /**
     * The last fetched bid times 100; it is reset to 0 at each preload2 and stays 0 when the fetch
     * fails.
     */
    private double bidPrice;
    InMobiBanner banner;
    /**
     * Holds the banner so that show and release move a single view; it is null until the UI-thread
     * runnable in preload2 has run.
     */
    RelativeLayout bannerContainer;
    private BidConfig config;
    private ViewGroup parentView;

    public InMobiBannerAdapter(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }

    private void log(String msg) {
        String tag = config.platformId+"------Inmobi Banner ";
        DebugLog.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.adListener = listener;
    }

    @Override
    public void preload2(final CountDownLatch latch) {
        // The placement id is the second comma-separated entry of adIdVals, so "a,123" gives 123.
        // A value without a comma throws ArrayIndexOutOfBoundsException, and non-numeric text
        // throws NumberFormatException.
        String[] adIds = config.adIdVals.split(",");
        final Long placementId = Long.parseLong(adIds[1]);

        // Cleared before the async work starts, so a failed fetch reports a price of 0 rather than
        // an earlier bid.
        bidPrice = 0;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer = null;
                banner = new InMobiBanner(context, placementId);
                banner.setEnableAutoRefresh(false);
                banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);

                bannerContainer = new RelativeLayout(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context,320), CommonUtil.dip2px(context,50));
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                bannerContainer.addView(banner, params);

                banner.setListener(new BannerAdEventListener() {
                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");
                        final double bid = adMetaInfo.getBid();
                        // 保存竞价  银子数量 需要乘以 100

                        log("inmobi auction success price " + bid);
                        // Example: a bid of 1.25 from AdMetaInfo becomes a stored price of 125.0.
                        bidPrice = bid * 100;

                        // The latch is counted down here on fetch success and in onAdFetchFailed
                        // on failure, so each fetch releases the latch once whatever the outcome.
                        latch.countDown();
                    }
                    @Override
                    public void onAdDismissed(InMobiBanner inMobiBanner) {
                        log(" onAdDismissed ");
                    }

                    @Override
                    public void onAdDisplayed(InMobiBanner inMobiBanner) {
                        log(" onAdDisplayed ");
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdFetchFailed inMobiAdRequestStatus "+inMobiAdRequestStatus.getMessage());

                        latch.countDown();
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
                        log(" onAdImpression ");
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed ");
                        if (adListener != null) {
                            adListener.onAdLoadFailed();
                        }
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });

                // The preload call is handed to AsyncTaskExecutor. banner is read again when the
                // task runs, and a null banner at that point skips the preload.
                AsyncTaskExecutor.getInstance().startAsyncTask(new Runnable() {
                    @Override
                    public void run() {
                        log("banner preload ");
                        if (banner != null)
                            banner.getPreloadManager().preload();
                    }
                });

            }
        });
    }


    @Override
    public void attachToView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public double getPrice() {
        return bidPrice;
    }

    @Override
    public void show() {
        log(" showAdView ");

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown without a prior attachToView. Any views already in the parent
                // are removed first, then the container is added at the same centered 320x50 dp
                // size used in preload2.
                if (parentView != null) {
                    parentView.removeAllViews();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context,320), CommonUtil.dip2px(context,50));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    if (bannerContainer != null)
                        parentView.addView(bannerContainer, params);
                }
            }
        });
    }

    @Override
    public void release() {
        log(" finishAd ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the detach and the destroy are skipped when preload2 never built the
                // container.
                if (bannerContainer != null) {
                    if(parentView != null) {
                        parentView.removeView(bannerContainer);
                    }
                    if(banner != null) {
                        banner.destroy();
                    }
                }
            }
        });
    }

    @Override
    public void loadAd(Bid bid){
        log(" loadAd ");
        // The listener hears of the request even when the banner is not yet built, and in that
        // case no load starts. The load result arrives through onAdLoadSucceeded or
        // onAdLoadFailed.
        if(adListener!= null) {
            adListener.onAdRequest();
        }

        if(banner != null) {
            banner.getPreloadManager().load();
        }
    }
}
