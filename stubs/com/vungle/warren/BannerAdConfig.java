// Stand-in for the Vungle 6 ad SDK (com.vungle.warren): how a banner plays, with its size.
package com.vungle.warren;

public class BannerAdConfig {
    AdConfig.AdSize adSize = AdConfig.AdSize.BANNER;

    public void setAdSize(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }
}
