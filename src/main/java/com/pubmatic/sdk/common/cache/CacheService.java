package com.pubmatic.sdk.common.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheService {

    // Reference holder for CacheService instance.
    @Nullable
    private static CacheService instance;

    // Maintains multiple caches keyed by type.
    @NonNull
    private final Map<String, Map<String, ?>> caches = Collections.synchronizedMap(new HashMap<String, Map<String, ?>>());

    // Instantiates CacheService and prevents external initialization.
    private CacheService() {
    }

    // Returns singleton object of CacheService
    @NonNull public synchronized static CacheService getInstance() {
        // Created lazily on first call; the method is synchronized, so concurrent first calls
        // still share one instance.
        if(instance == null) {
            instance = new CacheService();
        }
        return instance;
    }

    // For given type returns cache where implementation can fetch or store object required for further use.
    @NonNull public synchronized <T> Map<String, T> getCache(@NonNull String type) {
        Map<String, T> cache = null;
        try {
            cache = (Map<String, T>) caches.get(type);
        } catch (Exception e) {
            POBLog.error("POBCacheService", "Couldn't find cache for - %s", type);
        }
        // Unknown types get a new empty synchronized map, registered so later calls return it.
        if(cache == null) {
            cache = Collections.synchronizedMap(new HashMap<String, T>());
            caches.put(type, cache);
        }
        return cache;
    }

}
