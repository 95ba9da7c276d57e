// Stand-in for AppLovin MAX's ad formats (com.applovin.mediation.MaxAdFormat): the banner format
// and its adaptive size.
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    /** 50 dp high on phone widths, 90 dp from a leaderboard's 728 dp width up. */
    public static final MaxAdFormat BANNER = new MaxAdFormat(50, 728, 90);

    private final int heightDp;
    private final int wideFromDp;
    private final int wideHeightDp;

    private MaxAdFormat(int heightDp, int wideFromDp, int wideHeightDp) {
        this.heightDp = heightDp;
        this.wideFromDp = wideFromDp;
        this.wideHeightDp = wideHeightDp;
    }

    /** The size for the activity's full width. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return getAdaptiveSize(Math.round(metrics.widthPixels / metrics.density), activity);
    }

    /** The size for a width in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        return new AppLovinSdkUtils.Size(widthDp >= wideFromDp ? wideHeightDp : heightDp);
    }
}
