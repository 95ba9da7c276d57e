/*
 * Lists the three Chartboost formats. The constants carry no values.
 */
package com.facebook.biddingkit.gen;

/**
 * Chartboost ad formats.
 */
public enum ChartboostAdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
