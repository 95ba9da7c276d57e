package com.jh.adapters;

import android.content.Context;

import com.jh.utils.DebugLog;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the Vungle SDK with the placements that bidders registered, and hands each auto-cache
 * notice to the callback of its placement.
 */
public class VungleSdkManager {
    private static VungleSdkManager instance;

    private final Map<String, AutoCacheCallback> autoCacheCallbacks = new HashMap<>();

    public static synchronized VungleSdkManager getInstance() {
        if (instance == null) {
            instance = new VungleSdkManager();
        }
        return instance;
    }

    /** Replaces the placement's earlier callback; register before initSDK. */
    public synchronized void setAutoCacheCallback(String placementId, AutoCacheCallback callback) {
        autoCacheCallbacks.put(placementId, callback);
    }

    private synchronized AutoCacheCallback getAutoCacheCallback(String placementId) {
        return autoCacheCallbacks.get(placementId);
    }

    /** The listener (may be null) hears whether the SDK started. */
    public void initSDK(Context ctx, final String appId, final InitManager.OnInitListener listener) {
        ArrayList<String> placements;
        synchronized (this) {
            placements = new ArrayList<>(autoCacheCallbacks.keySet());
        }
        Vungle.init(placements, appId, ctx, new InitCallback() {
            @Override
            public void onSuccess() {
                DebugLog.LogDByDebug("Vungle init success " + appId);
                if (listener != null) {
                    listener.onInitSucceed(appId);
                }
            }

            @Override
            public void onError(VungleException exception) {
                DebugLog.LogDByDebug("Vungle init fail " + exception.getMessage());
                if (listener != null) {
                    listener.onInitFail(exception.getMessage());
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                AutoCacheCallback callback = getAutoCacheCallback(placementId);
                if (callback != null) {
                    callback.onAutoCacheAdAvailable(placementId);
                }
            }
        });
    }

    public interface AutoCacheCallback {
        void onAutoCacheAdAvailable(String placementId);
    }
}
