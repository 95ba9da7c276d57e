/*
 * Turns an integer ad format into an InMobi bid controller built from the given context and bid
 * config: 0 gives a banner, 1 a native ad, and 2 and 3 two different interstitial classes. Any
 * other value throws IllegalStateException, and create() returns a fresh anonymous implementation
 * with no state.
 */
package ads.inmobi.controller;

import android.content.Context;

import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;

public abstract class AdControllerFactory {
    public static AdControllerFactory create() {
        return new AdControllerFactory() {

            @Override
            public BidAdController createController(int adFormat, BidConfig config, Context ctx) {
                switch (adFormat) {
                    case 0:
                        return new InMobiBannerAdapter(ctx, config);
                    case 1:
                        return new InMobiNativeAd(ctx, config);
                    case 2:
                        return new InMobiInterstitialAdapter(ctx, config);
                    case 3:
                        return new InMobiInterstitialAd(ctx, config);
                }
                throw new IllegalStateException("Ad Format not matched by Facebook controller");
            }

        };
    }



    public abstract BidAdController createController(int adFormat, BidConfig config, Context ctx);
}
