package com.pubmatic.sdk.openwrap.banner;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.CommandResult;

/**
 * Receives the result of a banner ad response.
 */
@MainThread
public interface BannerListener {

    /**
     * Is called when ad is loaded successfully
     *
     * @param tag id of the ad response.
     */
    void onSuccess(@Nullable String tag);

    /**
     * Is called when failed to load an ad
     *
     * @param result result object providing a reason of failure
     */
    void onError(@NonNull CommandResult result);
}
