/*
 * Declares a waterfall that can count, iterate, copy and grow its bid entries.
 */
package bidding.auction.core.bid;

import ads.bidding.kit.waterfall.Waterfall;

/**
 * Bids kept highest price first; an auction's waterfall.
 */
public interface BidList extends Waterfall {
    int count();

    Iterable<BidEntry> entries();

    BidList copy();

    void addEntry(BidEntry bid);
}
