// Stand-in for the Vungle 6 ad SDK (com.vungle.warren): how an ad plays, and the banner sizes.
package com.vungle.warren;

public class AdConfig {
    private boolean muted;

    public void setMuted(boolean muted) {
        // The value is only stored here; in Vungle it starts the ad with its sound muted.
        this.muted = muted;
    }

    public enum AdSize {
        BANNER(320, 50);

        final int widthDp;
        final int heightDp;

        AdSize(int widthDp, int heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }
    }
}
