/*
 * Pairs an optional bidding-kit bid with a price and an ad id, takes the bidder name from the bid
 * when one is given, and orders entries by descending price.
 */
package app.bidding.entries;

import androidx.annotation.Nullable;

import bidding.auction.core.bid.BidEntry;

public class PricedBid implements BidEntry, Comparable<PricedBid>
{
    @Nullable
    private com.facebook.biddingkit.gen.Bid bid;
    private double price;
    private String bidderName;
    private String adId;

    /**
     * The bidder name is the bid's own.
     */
    public PricedBid(@Nullable com.facebook.biddingkit.gen.Bid bid, double price, String adId)
    {
        this.bid = bid;
        this.price = price;
        this.adId = adId;
        // A null bid gives a null bidder name.
        this.bidderName = bid == null ? null : bid.getBidderName();
    }

    @Override
    public int compareTo(PricedBid o) {
        // A higher price sorts first: this at 2.0 against o at 1.0 gives -1. It never returns 0,
        // so two equal-price bids each compare as smaller and a TreeSet keeps both.
        return o.getPrice() > this.getPrice()? 1 : -1;
    }

    @Override @Nullable
    public com.facebook.biddingkit.gen.Bid getBid() { return bid; }

    public double getPrice() { return price; }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getBidderName() {
        return bidderName;
    }
}
