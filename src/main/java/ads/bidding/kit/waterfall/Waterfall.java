/*
 * ExperimentAuction calls addBid once for each collected bid, in request order.
 */
package ads.bidding.kit.waterfall;

/**
 * The bids an auction produced, which the auction adds them to.
 */
public interface Waterfall {
    void addBid(com.facebook.biddingkit.gen.Bid bid);
}
