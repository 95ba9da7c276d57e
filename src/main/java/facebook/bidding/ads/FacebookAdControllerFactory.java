/*
 * Maps a Facebook bid format to the ad controller that loads and shows that kind of ad, passing
 * the context and bid config through to it.
 */
package facebook.bidding.ads;

import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;

import android.content.Context;

import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public abstract class FacebookAdControllerFactory {
    /**
     * Each call returns a new factory instance that holds no state.
     */
    public static FacebookAdControllerFactory create() {
        return new FacebookAdControllerFactory() {
            @Override
            public BidAdController createController(FacebookAdBidFormat format, BidConfig bidConfig, Context context) {
                switch (format) {
                    case BANNER_HEIGHT_50:
                        return new FacebookBannerAd(context, bidConfig);
                    case NATIVE_BANNER:
                        return new FacebookNativeBannerAd(context, bidConfig);
                    case INTERSTITIAL:
                        return new FacebookInterstitialAd(context, bidConfig);
                    case REWARDED_VIDEO:
                        return new FacebookRewardedVideoAd(context, bidConfig);
                    // Only the four formats above have controllers; any other format throws
                    // instead of returning null.
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
    }

    public abstract BidAdController createController(FacebookAdBidFormat format, BidConfig bidConfig, Context context);
}
