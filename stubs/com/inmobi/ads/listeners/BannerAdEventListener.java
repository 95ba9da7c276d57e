// Stand-in for InMobi's banner listener (com.inmobi.ads.listeners.BannerAdEventListener).
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/**
 * An interface here, so every method must be implemented; InMobi's is an abstract class whose
 * methods default to empty.
 */
public interface BannerAdEventListener {
    void onAdFetchSuccessful(InMobiBanner banner, AdMetaInfo info);

    void onAdFetchFailed(InMobiBanner banner, InMobiAdRequestStatus status);

    void onAdLoadSucceeded(InMobiBanner banner, AdMetaInfo info);

    void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

    void onAdDisplayed(InMobiBanner banner);

    void onAdDismissed(InMobiBanner banner);

    void onAdImpression(InMobiBanner banner);

    void onAdClicked(InMobiBanner banner, Map<Object, Object> params);
}
