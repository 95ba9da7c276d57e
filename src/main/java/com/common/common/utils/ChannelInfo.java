package com.common.common.utils;

import android.os.Bundle;

import com.common.common.ConfigHelper;

/**
 * The store channel the app was built for: the app setting (manifest meta-data) "channel",
 * e.g. "google_play". "" when the app names none.
 */
public class ChannelInfo {
    private static final ChannelInfo instance = new ChannelInfo();

    public static ChannelInfo getInstance() {
        return instance;
    }

    public String getChannel() {
        Bundle metaData = ConfigHelper.metaData();
        Object channel = metaData == null ? null : metaData.get("channel");
        return channel == null ? "" : channel.toString();
    }
}
