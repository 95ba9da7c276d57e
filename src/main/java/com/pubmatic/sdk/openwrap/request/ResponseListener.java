package com.pubmatic.sdk.openwrap.request;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.CommandResult;

/**
 * Both callbacks are expected on the main thread, and AdResponseHandler sends exactly one of them
 * for each response.
 */
@MainThread
public interface ResponseListener {

    /**
     * Called when the ad is loaded successfully.
     *
     * @param responseId The response ID of the loaded ad.
     */
    void onAdLoaded(@Nullable String responseId);

    /**
     *  Called when the ad failed to load.
     *
     * @param error Error indicating a failure in the Ad Request.
     */
    void onError(@NonNull CommandResult error);
}
