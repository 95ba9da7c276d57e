/*
 * Maps an ad format code to the Pangle-backed BidAdController that serves that format, through an
 * anonymous factory that holds no state.
 */
package app.pangle.interstitial;

import android.content.Context;

import bidding.core.BidAdController;
import adcore.config.bean.BidConfig;

public abstract class ControllerFactory {
    /**
     * Each call builds a fresh anonymous factory; since it keeps no fields, any instance gives the
     * same results.
     */
    public static ControllerFactory getInstance() {
        return new ControllerFactory() {
            @Override
            public BidAdController createController(int adzType, BidConfig bidConfig, Context context) {
                // Codes 0, 1, 2 and 4 select the banner, interstitial, splash and reward
                // controllers; any other code, such as 3, throws IllegalStateException.
                switch (adzType) {
                    case 1:
                        return new PangleInterstitialController(context, bidConfig);
                    case 2:
                        return new PangleSplashController(context, bidConfig);
                    case 4:
                        return new PangleRewardController(context, bidConfig);
                    case 0:
                        return new PangleBannerController(context, bidConfig);
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
    }

    public abstract BidAdController createController(int adzType, BidConfig bidConfig, Context context);
}
