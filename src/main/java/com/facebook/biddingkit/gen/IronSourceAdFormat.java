/*
 * Gives each IronSource format its instl value. Only BANNER has 0.
 */
package com.facebook.biddingkit.gen;

/**
 * IronSource ad formats; instl is 1 for full-screen formats.
 */
public enum IronSourceAdFormat {
    BANNER(0),
    INTERSTITIAL(1),
    REWARDED_VIDEO(1);

    private final int instl;

    IronSourceAdFormat(int instl) {
        this.instl = instl;
    }

    public int getInstl() {
        return instl;
    }
}
