package com.pubmatic.sdk.video.player2;

/**
 * Listener for video playback completion
 */

public interface CompletionListener {

    /**
     * Notify on video playback completion
     */
    void onCompleted();
}
