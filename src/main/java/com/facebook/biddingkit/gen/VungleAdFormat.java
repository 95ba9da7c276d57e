/*
 * Gives each Vungle format a portrait size, with SPLASH added to Smaato's three formats.
 */
package com.facebook.biddingkit.gen;

/**
 * Vungle ad formats and their sizes for portrait and landscape.
 */
public enum VungleAdFormat {
    BANNER(320, 50),
    INTERSTITIAL(320, 480),
    REWARDED_VIDEO(320, 480),
    SPLASH(320, 480);

    private final int width;
    private final int height;

    VungleAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Landscape swaps the sides of every format except BANNER. SPLASH gives 480x320, while BANNER
     * is 320x50 in either orientation.
     */
    public int getWidth(boolean landscape) {
        return landscape && this != BANNER ? height : width;
    }

    public int getHeight(boolean landscape) {
        return landscape && this != BANNER ? width : height;
    }
}
