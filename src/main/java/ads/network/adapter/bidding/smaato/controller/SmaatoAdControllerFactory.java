/*
 * Picks the Smaato controller for an ad format: create() returns an anonymous factory whose
 * createController maps banners to SmaatoBannerController, and interstitial and rewarded video to
 * SmaatoFullScreenController, the two differing only in its rewarded flag.
 */
package ads.network.adapter.bidding.smaato.controller;

import android.content.Context;

import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;

import com.facebook.biddingkit.gen.SmaatoAdFormat;

/**
 * Smaato广告适配器工厂: the controllers that show a won Smaato S2S bid's media.
 */
public abstract class SmaatoAdControllerFactory {

    /**
     * Each call returns a new factory that holds no state.
     */
    public static SmaatoAdControllerFactory create() {
        return new SmaatoAdControllerFactory() {
            @Override
            public BidAdController createController(SmaatoAdFormat format, BidConfig bidConfig, Context context) {
                switch (format) {
                    case BANNER:
                        return new SmaatoBannerController(context, bidConfig);
                    case INTERSTITIAL:
                        return new SmaatoFullScreenController(context, bidConfig, false);
                    case REWARDED_VIDEO:
                        return new SmaatoFullScreenController(context, bidConfig, true);
                    default:
                        // Any other format throws, so callers may pass only BANNER, INTERSTITIAL
                        // or REWARDED_VIDEO.
                        throw new IllegalStateException("Ad Format not matched by Smaato controller");
                }
            }
        };
    }

    public abstract BidAdController createController(SmaatoAdFormat format, BidConfig bidConfig, Context context);
}
