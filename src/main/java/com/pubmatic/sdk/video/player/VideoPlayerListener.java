package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.CommandResult;
import com.pubmatic.sdk.video.vastmodels.POBVastAd;
import com.pubmatic.sdk.video.vastmodels.POBVastCreative;

/**
 * This interface notifies the video player state.
 */
public interface VideoPlayerListener {

    /**
     * Video playback is started.
     *
     * @param duration The total duration of the video.
     * @param volume   The initial volume level of the video player.
     */
    void onVideoStarted(float duration, float volume);

    /**
     * Video ad playback is paused.
     */
    void onVideoPaused();

    /**
     * Video ad playback is resumed.
     */
    void onVideoResumed();

    /**
     * Video ad playback is in a completed state.
     */
    void onComplete();

    /**
     * This will notify render of the ad is finished and ready to show on screen.
     *
     * @param ad       parsed vastAd.
     * @param duration time duration.
     */
    void onAdReady(@Nullable POBVastAd ad, float duration);

    /**
     * Callback method for tracking events.
     *
     * @param event {@link POBVastCreative.POBEventTypes}
     */
    void onTrackingEvent(@NonNull POBVastCreative.POBEventTypes event);

    /**
     * Callback method for volume change
     *
     * @param volume the new volume level
     */
    void onVolumeChanged(float volume);

    /**
     * Callback to get the error details if any error occurred during VAST ad process.
     *
     * @param error error object {@link CommandResult}.
     */
    void onError(@NonNull CommandResult error);

    /**
     * Callback method for click event
     *
     * @param clickThroughURL {@link String}
     */
    void onClickThrough(@Nullable String clickThroughURL);

    /**
     * Callback method for click on end card event
     *
     * @param endCardClickThroughURL {@link String}
     */
    void onEndCardClick(@Nullable String endCardClickThroughURL);

    /**
     * Callback method for close event
     */
    void onClose();
}
