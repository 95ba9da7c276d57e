/*
 * Base for ad loaders that gives no-op or null defaults for preparing, renderer creation and
 * config, leaving only setListener for subclasses to supply.
 */
package com.pubmatic.sdk.openwrap.request;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.base.AdRenderer;
import com.pubmatic.sdk.openwrap.core.AdConfig;
import com.pubmatic.sdk.openwrap.core.BaseResponseHandler;

public abstract class BaseAdLoader extends BaseResponseHandler {

    /*
    Prepare default information required for an ad request here.
     */
    @MainThread
    public void prepare() {
        // Do nothing.
    }

    public abstract void setListener(@NonNull ResponseListener listener);

    @Nullable
    public AdRenderer createRenderer(@Nullable String adFormat) {
        // Null means no renderer for any format unless a subclass overrides this.
        return null;
    }

    @Nullable
    public AdConfig getConfig() {
        return null;
    }
}
