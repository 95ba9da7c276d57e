package com.jh.adapters;

import android.content.Context;

import adcore.config.bean.AdPlatConfig;

/**
 * Banner适配器基类<br>
 * A banner platform: how long its banner stays before the next round, how long to wait after it
 * failed, and whether its SDK is too heavy to request while the game runs.
 */
public abstract class DAUBannerAdapter extends DAUAdsAdapter {

    public DAUBannerAdapter(Context context, AdPlatConfig adPlatConfig) {
        super(context, adPlatConfig);
    }

    /** The platform's banner show time (config banShowTime, seconds) in ms. */
    public int getBannerRefreshTime() {
        return (int) (adPlatConfig.banShowTime * 1000);
    }

    /** The least wait in ms before the next round after this banner failed; none by default. */
    public int getBannerFailTime() {
        return 0;
    }

    public boolean isHighMemoryBanner() {
        return false;
    }
}
