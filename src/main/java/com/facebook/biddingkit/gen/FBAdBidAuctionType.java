/*
 * Maps each auction type to the number sent as "at". FIRST_PRICE sends 1.
 */
package com.facebook.biddingkit.gen;

/**
 * Auction type sent to the bidding server ("at").
 */
public enum FBAdBidAuctionType {
    FIRST_PRICE(1);

    private final int value;

    FBAdBidAuctionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
