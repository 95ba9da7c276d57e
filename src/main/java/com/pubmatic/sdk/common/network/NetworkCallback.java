package com.pubmatic.sdk.common.network;

import com.pubmatic.sdk.common.CommandResult;

/**
 * Listener to notify on response or failure.
 */
public interface NetworkCallback {

    void onResponse(CommandResult response);

    /**
     * Takes no arguments, so no failure detail reaches the listener.
     */
    void onFailure();
}
