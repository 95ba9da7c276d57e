/*
 * Takes the placement id and the adapter at construction, and the floor price and platform id
 * through chained setters. build() then wraps the builder in an InmobiBidder, which reads these
 * values again on each bid.
 */
package bidding.auction.core.bidders.inmobi;

import android.content.Context;

import bidding.core.bidder.BaseBidder;

/**
 * Builds the InMobi client bidder: the adapter it bids through, the zone's floor price and the
 * platform id its bids carry.
 */
public class InmobiBidderBuilder {
    private final String placementId;
    private final BaseBidder adapter;
    /**
     * Used as given when setFloorPrice is never called; InmobiBid parses it when each bid is made.
     */
    private String floorPrice = "0";
    private int platformId;

    public InmobiBidderBuilder(Context context, String placementId, int adzType, BaseBidder adapter) {
        this.placementId = placementId;
        this.adapter = adapter;
    }

    public InmobiBidderBuilder setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public InmobiBidderBuilder setPlatformId(int platformId) {
        this.platformId = platformId;
        return this;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public BaseBidder getAdapter() {
        return adapter;
    }

    /**
     * The builder is shared, not copied: setters called after build() change the bids made later.
     */
    public com.facebook.biddingkit.bidders.Bidder build() {
        return new InmobiBidder(this);
    }
}
