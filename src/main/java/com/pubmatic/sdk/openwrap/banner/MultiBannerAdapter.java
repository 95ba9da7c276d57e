package com.pubmatic.sdk.openwrap.banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.CommandResult;
import com.pubmatic.sdk.openwrap.core.AdResponse;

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
    public void onResponse(@Nullable AdResponse adResponse) {
        // With no listener set, or after clear(), the response is dropped.
        if (listener != null) {
            // Only a non-null response whose status is 1 counts as a success; anything else is
            // reported as an error.
            if (adResponse != null && adResponse.getStatus() == 1) {
                listener.onSuccess(adResponse.getId());
            } else {
                String errorMessage = null;
                if (adResponse != null) {
                    List<AdResponse.ResponseError> errors = adResponse.getErrors();
                    if (errors != null && errors.size() > 0) {
                        // Only the first error is reported.
                        AdResponse.ResponseError error = errors.get(0);
                        if (error != null) {
                            errorMessage = "OpenWrap error code " + error.getCode() + " - " + error.getMessage();
                        }
                    }
                }

                // Used when the response is null, lists no errors, or its first error is null.
                if (errorMessage == null) {
                    errorMessage = "No Ads available for this request";
                }
                listener.onError(new CommandResult(1002, errorMessage));
            }
        }
    }

    @Override
    public void setListener(@NonNull BannerListener listener) {
        this.listener = listener;
    }

    // Drops the listener.
    @Override
    public void clear() {
        listener = null;
    }

    @Override
    @Nullable
    public com.pubmatic.sdk.common.lQlR[] getAdUnits() {
        // Returns a copy, so callers cannot change this adapter's array.
        return adUnits != null ? Arrays.copyOf(adUnits, adUnits.length) : null;
    }

}
