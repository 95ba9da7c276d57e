package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.bidbean.BidRequestBean;

import remote.bidding.RemoteBidder;

/**
 * A bidder whose bid comes from the S2S bidding server: it fills its part of the request.
 */
public interface RemotePayloadBidder extends NotifiedBidder {
    /**
     * Writes this bidder's impression into the request.
     */
    void fillBidRequest(String key, BidRequestBean request);

    /**
     * Registers what the bidder's bids are checked against (its floor) on the request config.
     */
    void registerFloor(RemoteBidder.Builder config);
}
