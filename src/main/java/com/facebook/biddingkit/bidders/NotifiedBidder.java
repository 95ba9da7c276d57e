package com.facebook.biddingkit.bidders;

import androidx.annotation.Nullable;

import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;

/**
 * A bidder that is asked for its own bid and told the outcome. The key given to requestBid is the
 * key the outcome is later told under.
 */
public interface NotifiedBidder extends Bidder {
    /**
     * Requests a bid for the auction of the given key; null when there is none.
     */
    @Nullable
    com.facebook.biddingkit.gen.Bid requestBid(String key);

    /**
     * Tells the bidder the winner that was displayed.
     */
    void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key);

    /**
     * Tells the bidder the waterfall its auction produced.
     */
    void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key);
}
