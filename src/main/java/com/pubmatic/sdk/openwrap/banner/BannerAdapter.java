package com.pubmatic.sdk.openwrap.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.openwrap.core.BaseResponseHandler;

/**
 * Base for banner adapters. The accessors below return null unless a subclass overrides them, so
 * callers must handle a missing view, ad unit or request.
 */
public abstract class BannerAdapter extends BaseResponseHandler {

    /**
     * Set a listener to be notified of ad load events. This method must be called in order to
     * receive the result of an ad response.
     *
     * @param listener the listener
     */
    public abstract void setListener(@NonNull BannerListener listener);

    /**
     * Returns the ad units of this adapter.
     *
     * @return an array of ad unit objects.
     */
    @Nullable
    public abstract com.pubmatic.sdk.common.lQlR[] getAdUnits();

    @Nullable
    public View getAdView() {
        return null;
    }

    @Nullable
    public com.pubmatic.sdk.common.lQlR getAdUnit() {
        return null;
    }

    @Nullable
    public com.pubmatic.sdk.common.MYmO.lQlR findAdUnit(@Nullable String adUnitId) {
        return null;
    }

    @Nullable
    public com.pubmatic.sdk.openwrap.core.POBRequest getAdRequest() {
        return null;
    }
}
