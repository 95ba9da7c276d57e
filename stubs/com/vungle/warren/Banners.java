// Stand-in for the Vungle 6 ad SDK (com.vungle.warren): its banner ads, which load and can play
// as Vungle.loadAd and Vungle.canPlayAd say.
package com.vungle.warren;

import android.app.AppGlobals;

import com.vungle.warren.error.VungleException;

public final class Banners {
    private Banners() {
    }

    public static boolean canPlayAd(String placementId, String markup, AdConfig.AdSize size) {
        return Vungle.playError(placementId, markup) == null;
    }

    /** Loads the bid's banner as Vungle.loadAd does. */
    public static void loadBanner(String placementId, String markup, BannerAdConfig config, LoadAdCallback callback) {
        // The config and its ad size are ignored here, while Vungle loads the banner at the size
        // the config sets.
        Vungle.loadAd(placementId, markup, null, callback);
    }

    /** The banner view, or null (after onError) when the placement cannot play. */
    public static VungleBanner getBanner(String placementId, String markup, BannerAdConfig config, PlayAdCallback callback) {
        VungleException error = Vungle.playError(placementId, markup);
        if (error != null) {
            if (callback != null) {
                callback.onError(placementId, error);
            }
            return null;
        }
        // The SDK renders with the application it was started with.
        VungleBanner banner = new VungleBanner(AppGlobals.getInitialApplication(), placementId, config.adSize, callback);
        String creativeId = Vungle.nextCreativeId(placementId, markup);
        if (callback != null) {
            callback.creativeId(creativeId);
        }
        return banner;
    }
}
