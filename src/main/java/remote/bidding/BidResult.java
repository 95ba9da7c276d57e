/*
 * Pairs the bids parsed from one bid request with the milliseconds that request took;
 * RemoteBidsBuilder builds it and RemoteBidder returns it.
 */
package remote.bidding;

import java.util.List;

public class BidResult {

    private final List<RemoteBid> bids;
    private final long elapsedMillis;

    public BidResult(String firstBid,List<RemoteBid> bids, long elapsedMillis) {
        this.bids = bids;
        this.elapsedMillis = elapsedMillis;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public List<RemoteBid> getBids() {
        return bids;
    }
}
