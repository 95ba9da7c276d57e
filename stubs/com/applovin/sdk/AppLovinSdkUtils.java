// Stand-in for AppLovin's SDK utilities (com.applovin.sdk.AppLovinSdkUtils): dp to pixels and the
// size type MaxAdFormat answers.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A banner size; only its height in dp is asked for. */
    public static class Size {
        private final int height;

        public Size(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
