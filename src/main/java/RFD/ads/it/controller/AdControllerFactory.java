/*
 * Maps an ad format code and the bid config's platform id to one of the Max ad controllers.
 * create() returns an anonymous subclass whose createAdapter builds a new controller from the same
 * three inputs on each call. Format 0 picks a banner class by platform id, 1, 2 and 4 pick the
 * interstitial, app-open and rewarded classes, and any other code throws IllegalStateException.
 */
package RFD.ads.it.controller;

import android.content.Context;

import bidding.core.BidAdController;
import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BidConfig;

public abstract class AdControllerFactory {

    public static AdControllerFactory create() {
        return new AdControllerFactory() {
            @Override
            public BidAdController createAdapter(int adFormat, BidConfig config, AdPlatConfig adPlatConfig, Context context) {
                switch (adFormat) {
                    case 0:
                        // Matches the exact id or any id whose integer division by 100 gives it,
                        // so 85912 qualifies because 85912/100 = 859; the exact test is still
                        // needed because 859/100 is 8.
                        if (config.platformId == 859 || config.platformId/100==859){
                            return new MaxBannerAdapter(context,config,adPlatConfig);
                        }else if (config.platformId == 145 || config.platformId /100==145){
                            return new MaxNativeBannerController(context,config,adPlatConfig);
                        }
                        // Other banner platforms fall through to the interstitial adapter.

                    case 1:
                        return new MaxInterstitialAdapter(context,config,adPlatConfig);

                    case 4:
                        return new MaxRewardedAdapter(context,config,adPlatConfig);

                    case 2:
                        return new MaxAppOpenController(context,config,adPlatConfig);

                    default:
                        // Reached only for format codes other than 0, 1, 2 and 4.
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
    }

    /**
     * The format code decides the controller class; config and adPlatConfig are handed to the new
     * controller's constructor unchanged.
     */
    public abstract BidAdController createAdapter(
            int adFormat,
            BidConfig config,
            AdPlatConfig adPlatConfig,
            Context context);
}
