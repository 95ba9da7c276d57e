// Part of the InMobi stand-in (no class of the real SDK): how every InMobi stand-in ad decides a
// fetch, from the settings for "inmobi" in standin.StandIn.
package com.inmobi.ads;

import standin.StandIn;

final class InMobiStandIn {
    static final String NETWORK = "inmobi";

    private InMobiStandIn() {
    }

    /** Why a fetch for this placement fails, or null when the stand-in fills it. */
    static InMobiAdRequestStatus fetchError(long placementId) {
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                    "placement id " + placementId + " is not valid");
        }
        if (!StandIn.fills(NETWORK)) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL,
                    "no fill for placement " + placementId);
        }
        return null;
    }

    /** A fetched ad at the bid set for "inmobi". */
    static AdMetaInfo fetched() {
        return new AdMetaInfo(StandIn.price(NETWORK));
    }

    static InMobiAdRequestStatus notFetched(long placementId) {
        return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                "no ad fetched for placement " + placementId);
    }
}
