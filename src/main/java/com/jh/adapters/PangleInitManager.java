package com.jh.adapters;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/**
 * Starts the Pangle SDK once, for the app id of the first adapter that asks.
 */
public class PangleInitManager extends InitManager {
    private static final PangleInitManager instance = new PangleInitManager();

    public static PangleInitManager getInstance() {
        return instance;
    }

    @Override
    protected void startInit(Context ctx, final String appId) {
        PAGSdk.init(ctx, appId, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                initSucceed(appId);
            }

            @Override
            public void fail(int code, String msg) {
                initFail(code + " " + msg);
            }
        });
    }
}
