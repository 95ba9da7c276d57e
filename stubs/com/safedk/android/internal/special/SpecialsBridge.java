// Stand-in for SafeDK's bridge (com.safedk.android.internal.special.SpecialsBridge), through which
// the project calls into ad SDKs: destroying a MAX banner and reporting an InMobi native click.
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;
import com.inmobi.ads.InMobiNative;

public class SpecialsBridge {

    public static void maxAdViewDestroy(MaxAdView adView) {
        adView.destroy();
    }

    /** Calls the native ad's listener onAdClicked. */
    public static void nativeAdEventListenerOnAdClicked(InMobiNative nativeAd) {
        nativeAd.reportAdClick();
    }
}
