/*
 * Eager singleton that reads URLs from manifest meta-data on every call; nothing is cached.
 */
package com.common.common.net;

import android.os.Bundle;

import com.common.common.ConfigHelper;

/**
 * The SDK's server URLs by key (e.g. "adsbidding"), from the app's settings: the manifest
 * meta-data named "url_" + key.
 */
public class UrlConfig {
    private static final UrlConfig instance = new UrlConfig();

    public static UrlConfig getInstance() {
        return instance;
    }

    /** "" when the app names no URL for the key. */
    public String getUrl(String key) {
        Bundle metaData = ConfigHelper.metaData();
        // e.g. key "announcement" reads meta-data "url_announcement"; a missing Bundle and a
        // missing entry both give "".
        String url = metaData == null ? null : metaData.getString("url_" + key);
        return url == null ? "" : url;
    }
}
