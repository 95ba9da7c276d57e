// Stand-in for the Vungle 6 ad SDK (com.vungle.warren): its full-screen ads and bid tokens. No ad
// service can be reached, so an ad answers from stubs/standin/StandIn.java (network "vungle"): a
// placement can play when the network fills and the placement id is not empty, and a bid's ad
// (its markup) only once loadAd has loaded it, until it is played. playAd plays it
// synchronously, as if watched to the end and closed. The bid token names this install's ad user
// (an id made once per process), the app and the placement. init starts the SDK with its
// auto-cached placements: each one that can play is reported ready at once and again after each
// play, as the SDK caches its next ad. Every ad played or put up is recorded in PLAYED.
package com.vungle.warren;

import android.content.Context;
import android.util.Base64;

import com.vungle.warren.error.VungleException;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandIn;

public final class Vungle {
    static final String NETWORK = "vungle";
    private static final String USER_ID = UUID.randomUUID().toString();
    private static final AtomicInteger CREATIVES = new AtomicInteger();
    /** The placement id and markup of every ad played or put up, oldest first. Tests read (and clear) it. */
    public static final List<Map.Entry<String, String>> PLAYED = new CopyOnWriteArrayList<>();
    /** Each bid's ad loaded and not yet played, as placement id and markup. */
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static volatile InitCallback initCallback;
    private static volatile List<String> autoCached = new ArrayList<>();

    private Vungle() {
    }

    /** Null when the placement can play the ad of the markup (none: its auto-cached ad), else why not. */
    static VungleException playError(String placementId, String markup) {
        if (placementId == null || placementId.isEmpty()) {
            return new VungleException("The placement id is empty.");
        }
        if (!StandIn.fills(NETWORK)) {
            return new VungleException("No ad available for placement " + placementId + ".");
        }
        // Without markup, a placement needs no load here; Vungle's canPlayAd and playAd accept
        // only an ad it has already loaded or auto-cached.
        if (markup != null && !LOADED.contains(placementId + "\n" + markup)) {
            return new VungleException("The bid's ad is not loaded for placement " + placementId + ".");
        }
        return null;
    }

    /** A new creative id for each ad played, which is recorded in PLAYED; a bid's ad is used up. */
    static String nextCreativeId(String placementId, String markup) {
        LOADED.remove(placementId + "\n" + markup);
        PLAYED.add(new AbstractMap.SimpleImmutableEntry<>(placementId, markup));
        return placementId + "-" + CREATIVES.incrementAndGet();
    }

    /**
     * Starts the SDK before returning: onError when the app id is empty, else onSuccess, then
     * onAutoCacheAdAvailable for each of the placements that can play. A later init replaces the
     * placements and the callback.
     */
    public static void init(Collection<String> placements, String appId, Context context, InitCallback callback) {
        // Only an empty app id fails here, and the context is ignored; Vungle's init contacts its
        // servers and calls back asynchronously.
        if (appId == null || appId.isEmpty()) {
            callback.onError(new VungleException("The app id is empty."));
            return;
        }
        autoCached = new ArrayList<>(placements);
        initCallback = callback;
        callback.onSuccess();
        for (String placementId : autoCached) {
            reportCached(placementId);
        }
    }

    private static void reportCached(String placementId) {
        InitCallback callback = initCallback;
        if (callback != null && autoCached.contains(placementId) && playError(placementId, null) == null) {
            callback.onAutoCacheAdAvailable(placementId);
        }
    }

    public static boolean canPlayAd(String placementId, String markup) {
        return playError(placementId, markup) == null;
    }

    /** Loads the bid's ad before returning: onAdLoad when the placement can play, else onError. */
    public static void loadAd(String placementId, String markup, AdConfig settings, LoadAdCallback callback) {
        // The settings are ignored and nothing is fetched here; Vungle downloads the ad's assets
        // and calls onAdLoad asynchronously.
        VungleException error = playError(placementId, null);
        if (error == null && markup != null) {
            LOADED.add(placementId + "\n" + markup);
        }
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(placementId, error);
        } else {
            callback.onAdLoad(placementId);
        }
    }

    /**
     * Plays the ad before returning: creative id, start, viewed, rewarded, end; or onError when
     * the placement cannot play. Every ad played is reported as rewarded, as the SDK does for a
     * rewarded placement; callers of other placements leave onAdRewarded empty.
     */
    public static void playAd(String placementId, String markup, AdConfig config, PlayAdCallback callback) {
        VungleException error = playError(placementId, markup);
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(placementId, error);
            return;
        }
        // The config is ignored, and the ad ends at once as completed with no click; Vungle shows
        // the ad in its own activity and calls back as it is watched.
        callback.creativeId(nextCreativeId(placementId, markup));
        callback.onAdStart(placementId);
        callback.onAdViewed(placementId);
        callback.onAdRewarded(placementId);
        callback.onAdEnd(placementId, true, false);
        callback.onAdEnd(placementId);
        reportCached(placementId);
    }

    /** A token of at most maxLength characters, or any length when maxLength is 0 or less. */
    public static String getAvailableBidTokens(Context context, String placementId, int maxLength) {
        String token = USER_ID + ":" + context.getPackageName() + ":" + placementId;
        token = Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return maxLength > 0 && token.length() > maxLength ? token.substring(0, maxLength) : token;
    }
}
