package com.pubmatic.sdk.video.player2;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.base.Destroyable;

/**
 * The interface has a set of common methods used for playing a video.
 * And other optional methods like {@link #setCompletionListener(CompletionListener)}
 * to listen to more callbacks,
 * {@link #destroy()} to stop and release resources and {@link #setMuted(boolean)} to mute unmute the player.
 */
public interface VideoPlayer extends Destroyable {


    /**
     * Mute and unmute the video.
     *
     * @param muted true to mute, false to unmute.
     */
    void setMuted(boolean muted);

    /**
     * A listener that will be notified when video playback completes.
     *
     * @param completionListener listener that will be called when video playback completes.
     */
    void setCompletionListener(@Nullable CompletionListener completionListener);

    /**
     * Stop and release all resources.
     */
    @Override
    void destroy();

    /**
     * Set a listener to listen callbacks of player view.
     *
     * @param listener callback methods on player.
     */
    void setEventListener(@Nullable VideoEventListener listener);
}
