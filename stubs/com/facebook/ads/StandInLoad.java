// Stand-in for Facebook Audience Network (com.facebook.ads): how its ads load here. No ad service
// can be reached, so they answer from stubs/standin/StandIn.java (network "facebook"),
// synchronously on the calling thread.
package com.facebook.ads;

import standin.StandIn;

final class StandInLoad {
    static final String NETWORK = "facebook";

    private StandInLoad() {
    }

    /** Null when the network fills and the placement id is not empty, else the load's error. */
    static AdError error(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("The placement id is empty.");
        }
        if (!StandIn.fills(NETWORK)) {
            return new AdError("No fill for placement " + placementId + ".");
        }
        return null;
    }
}
