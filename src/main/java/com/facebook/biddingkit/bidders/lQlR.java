package com.facebook.biddingkit.bidders;

/**
 * A bidder taking part in an auction.
 */
public interface lQlR {
    String getBidderName();
}
