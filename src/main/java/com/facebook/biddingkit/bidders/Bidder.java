/*
 * A bidder only has to give its name. Asking for bids and hearing the outcome are left to the
 * interfaces that extend it.
 */
package com.facebook.biddingkit.bidders;

/**
 * A bidder taking part in an auction.
 */
public interface Bidder {
    String getBidderName();
}
