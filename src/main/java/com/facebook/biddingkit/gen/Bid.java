/*
 * Exposes a bidder's bid: who made it, its payload, placement, platform id and price, and whether
 * the price reached its floor.
 */
package com.facebook.biddingkit.gen;

/**
 * A bid returned by a bidder. Prices are in the bidders' own scale (the server price x 100).
 */
public interface Bid {
    String getBidderName();

    String getPayload();

    String getPlacementId();

    int getPlatId();

    double getPrice();

    /**
     * Whether the price reached the floor this bid was made with.
     */
    boolean isHigherFloorPrice();
}
