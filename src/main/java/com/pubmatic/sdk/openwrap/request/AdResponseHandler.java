/*
 * Turns a loaded AdResponse into one ResponseListener callback: status 1 calls onAdLoaded with the
 * response ID, and anything else calls onError with code 1002. The listener is held from
 * setListener until clear, and while none is set, responses are dropped.
 */
package com.pubmatic.sdk.openwrap.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.CommandResult;
import com.pubmatic.sdk.openwrap.core.AdResponse;

import java.util.List;

public class AdResponseHandler extends BaseAdLoader {

    @Nullable
    private ResponseListener listener;

    @Override
    public void setListener(@NonNull ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@Nullable AdResponse response) {
        if (null != listener) {
            // A null response counts as a failure, just like any status other than 1.
            if (response != null && response.getStatus() == 1) { // Success case
                listener.onAdLoaded(response.getId());
            } else { // Failure case
                String message = null;
                if (response != null) {
                    List<AdResponse.ResponseError> errors = response.getErrors();
                    if (errors != null && errors.size() > 0) {
                        // Only the first error is reported, e.g. code 5 with message "x" gives
                        // "OpenWrap error code 5 - x".
                        AdResponse.ResponseError error = errors.get(0);
                        if (error != null) {
                            message = "OpenWrap error code " + error.getCode() + " - " + error.getMessage();
                        }
                    }
                }
                // This default covers a null response, an empty or null error list, and a null
                // first error.
                message = message == null ? "No Ads available for this request" : message;
                listener.onError(new CommandResult(1002, message));
            }
        }
    }

    @Override
    public void clear() {
        listener = null;
    }
}
