package com.pubmatic.sdk.video.player2;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBDataType;

/**
 * Receives player events, and also tells the player whether playback should start as soon as it is
 * prepared.
 */
public interface VideoEventListener {

    /**
     * Notify the events triggered on video player
     *
     * @param eventType the video event that occurred
     */
    void onVideoEvent(@NonNull POBDataType.POBVideoAdEventType eventType);

    /**
     * Instruct the video player whether the video should be played automatically as soon as it is prepared
     *
     * @param autoPlay <code>true</code> if media should play automatically on prepare
     * <code>false</code> otherwise
     */
    void setAutoPlay(boolean autoPlay);
}
