package com.pubmatic.sdk.common.network;

import androidx.annotation.NonNull;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * Request queue built from the given cache and network.
 */
public class CachingRequestQueue extends RequestQueue {

    /**
     * Package-private, so only this package can build it. Volley processes requests only after
     * start().
     */
    CachingRequestQueue(@NonNull Cache cache, @NonNull Network network) {
        super(cache, network);
    }
}
