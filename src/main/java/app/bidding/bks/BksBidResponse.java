/*
 * Carries the bids parsed from one remote bid request and the milliseconds it took, as built by
 * BksBidsBuilder.buildResponse.
 */
package app.bidding.bks;

import java.util.List;

public class BksBidResponse{
    private final List<BksBid> bids;
    private final long timeTaken;

    public BksBidResponse(String placementId, List<BksBid> bids, final long timeTaken) {
        this.bids = bids;
        this.timeTaken = timeTaken;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public List<BksBid> getBids() {
        return bids;
    }
}
