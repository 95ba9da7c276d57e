package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.CommandResult;

import org.json.JSONObject;

/**
 * Defines an interface for parsing an MRAID specific CommandResult.
 */
interface MraidResponseParser {

    boolean isSupported();

    String getIdentifier();

    @Nullable
    CommandResult parse(JSONObject data, MraidBridge bridge, boolean isForMRAID_3);
}
