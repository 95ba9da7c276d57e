package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.bksbean.BksRequestBean;

import app.bidding.bks.BksBidder;

/**
 * A bidder whose bid comes from the BKS bidding server: it fills its part of the request.
 */
public interface BksPayloadBidder extends NotifiedBidder {
    /**
     * Writes this bidder's entry into the request.
     */
    void fillBksRequest(String requestId, BksRequestBean request);

    /**
     * Registers the bidder's floor on the request config.
     */
    void registerFloor(BksBidder.Builder config);
}
