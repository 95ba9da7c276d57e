// Stand-in for the Pangle SDK's entry point (com.bytedance.sdk.openadsdk.api.init.PAGSdk): init
// starts the SDK for an app id. No service can be reached here: on the calling thread it succeeds
// when the app id is not empty, else it fails with a message.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

public final class PAGSdk {
    private static final int ERROR_INVALID_APP_ID = 40001;

    /** Told how init ended. */
    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    private PAGSdk() {
    }

    /**
     * The app id is taken directly, where Pangle's init takes a PAGConfig holding it.
     */
    public static void init(Context context, String appId, PAGInitCallback callback) {
        if (appId == null || appId.isEmpty()) {
            callback.fail(ERROR_INVALID_APP_ID, "The app id is empty.");
        } else {
            callback.success();
        }
    }
}
