package com.facebook.biddingkit.gen;

/**
 * Chartboost ad formats.
 */
public enum ChartboostAdFormat {
}
