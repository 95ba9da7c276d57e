/*
 * Keeps one process-wide map from platform id to the ids that platform was given in the ad config.
 */
package com.jh.adapters;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids each configured ad platform was given in the ad config, by platform id.
 */
public class AdapterManager {

    private static AdapterManager instance;

    /** adIdVals by platform id; a later zone's ids replace an earlier one's. */
    final Map<Integer, String> configPlatIdApps = new HashMap<Integer, String>();

    private AdapterManager() {

    }

    /**
     * Creates the single instance on first call. The second check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static AdapterManager getInstance() {
        if (instance == null) {
            synchronized (AdapterManager.class) {
                if (instance == null) {
                    instance = new AdapterManager();
                }
            }
        }
        return instance;
    }

    public void setConfigPlatIdApp(int platId, String adIdVals) {
        // Writes lock the map itself. The map is reachable from the whole package, so code reading
        // it should hold the same lock.
        synchronized (configPlatIdApps) {
            configPlatIdApps.put(platId, adIdVals);
        }
    }
}
