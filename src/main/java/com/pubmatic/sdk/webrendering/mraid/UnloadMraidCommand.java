/*
 * Carries out the MRAID "unload" command by asking the bridge to unload. It reports itself as
 * unsupported.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.CommandResult;

import org.json.JSONObject;

class UnloadMraidCommand implements MraidResponseParser {

    @NonNull
    @Override
    public String getIdentifier() {
        return "unload";
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Nullable
    @Override
    public CommandResult parse(@NonNull JSONObject jsonObject, @NonNull MraidBridge bridge, boolean isForMRAID_3) {
        bridge.unload();
        // No command result is produced after unloading.
        return null;
    }
}
