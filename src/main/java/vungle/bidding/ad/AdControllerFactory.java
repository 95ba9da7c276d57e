/*
 * Maps a VungleAdFormat to the controller that loads and shows that kind of ad, each built with
 * the same context and bid config. create returns a new stateless implementation, and each
 * createController call builds a new controller.
 */
package vungle.bidding.ad;

import android.content.Context;

import bidding.core.BidAdController;
import com.facebook.biddingkit.gen.VungleAdFormat;

import adcore.config.bean.BidConfig;

/**
 * Vungle广告适配器工厂
 */
public abstract class AdControllerFactory {
    public static AdControllerFactory create() {
        return new AdControllerFactory() {
            @Override
            public BidAdController createController(VungleAdFormat format ,BidConfig bidConfig ,Context context) {
                switch (format) {
                    case INTERSTITIAL:
                        return  new InterstitialController(context , bidConfig);
                    case REWARDED_VIDEO:
                        return  new RewardedVideoController(context , bidConfig);
                    case BANNER:
                        return  new BannerController(context , bidConfig);
                    case SPLASH:
                        return  new SplashController(context , bidConfig);
                    default:
                        // Reached only for a format outside the four handled cases.
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
    }

    public abstract BidAdController createController(VungleAdFormat format ,BidConfig bidConfig ,Context context);
}
