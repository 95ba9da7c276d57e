/*
 * Gives each Facebook format the values of its BKS impression: instl, width, height, linearity and
 * video type.
 */
package com.facebook.biddingkit.gen;

/**
 * Facebook ad formats with the impression values of a BKS request.
 */
public enum FacebookAdBidFormat {
    /**
     * The banner formats are 320x50 and not full screen. The full-screen formats carry size 0x0,
     * and only REWARDED_VIDEO has linearity 1 and a video type.
     */
    BANNER_HEIGHT_50(0, 320, 50, 0, ""),
    NATIVE_BANNER(0, 320, 50, 0, ""),
    INTERSTITIAL(1, 0, 0, 0, ""),
    REWARDED_VIDEO(1, 0, 0, 1, "rewarded");

    private final int instl;
    private final int width;
    private final int height;
    private final int linearity;
    private final String videoType;

    FacebookAdBidFormat(int instl, int width, int height, int linearity, String videoType) {
        this.instl = instl;
        this.width = width;
        this.height = height;
        this.linearity = linearity;
        this.videoType = videoType;
    }

    public int getInstl() {
        return instl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLinearity() {
        return linearity;
    }

    public String getVideoType() {
        return videoType;
    }
}
