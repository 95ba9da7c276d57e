/*
 * Exposes one bid entry: the kit's Bid, which may be null, and the entry's own price, ad id and
 * bidder name.
 */
package bidding.auction.core.bid;

import androidx.annotation.Nullable;

/**
 * One bid kept in a bid list.
 */
public interface BidEntry {
    @Nullable
    com.facebook.biddingkit.gen.Bid getBid();

    double getPrice();

    String getAdId();

    String getBidderName();
}
