package com.pubmatic.sdk.openwrap.banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.openwrap.core.gYkA;

import java.util.Arrays;
import java.util.List;

/**
 * Banner adapter over a fixed set of ad units that reports ad responses to a
 * {@link BannerListener}.
 */
public class MultiBannerAdapter extends BannerAdapter {

    @Nullable
    private BannerListener listener;
    @Nullable
    private com.pubmatic.sdk.common.lQlR[] adUnits;

    public MultiBannerAdapter(@NonNull com.pubmatic.sdk.common.lQlR... adUnits) {
        this.adUnits = adUnits;
    }

    // Reports the ad response to the listener as a success or an error.
    @Override
    public void it(@Nullable gYkA adResponse) {
        // With no listener set, or after lQlR(), the response is dropped.
        if (listener != null) {
            // Only a non-null response whose LvCA() is 1 counts as a success; anything else is
            // reported as an error.
            if (adResponse != null && adResponse.LvCA() == 1) {
                listener.onSuccess(adResponse.getId());
            } else {
                String errorMessage = null;
                if (adResponse != null) {
                    List<gYkA.it > errors = adResponse.JPrNw();
                    if (errors != null && errors.size() > 0) {
                        // Only the first error is reported.
                        gYkA.it error = errors.get(0);
                        if (error != null) {
                            errorMessage = "OpenWrap error code " + error.dc() + " - " + error.gYkA();
                        }
                    }
                }

                // Used when the response is null, lists no errors, or its first error is null.
                if (errorMessage == null) {
                    errorMessage = "No Ads available for this request";
                }
                listener.onError(new com.pubmatic.sdk.common.it(1002, errorMessage));
            }
        }
    }

    @Override
    public void setListener(@NonNull BannerListener listener) {
        this.listener = listener;
    }

    // Drops the listener.
    @Override
    public void lQlR() {
        listener = null;
    }

    @Override
    @Nullable
    public com.pubmatic.sdk.common.lQlR[] getAdUnits() {
        // Returns a copy, so callers cannot change this adapter's array.
        return adUnits != null ? Arrays.copyOf(adUnits, adUnits.length) : null;
    }

}
