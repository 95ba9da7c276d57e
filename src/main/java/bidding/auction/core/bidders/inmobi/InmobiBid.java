/*
 * Holds one InMobi bid. The builder supplies the placement, the platform and a floor price string,
 * which is parsed and scaled by 100000 at construction. setPrice then records the adapter's price
 * and whether it reaches that floor. The payload is always empty.
 */
package bidding.auction.core.bidders.inmobi;

import com.common.common.utils.BooleanParser;

/**
 * The InMobi bid: the adapter's price against the builder's floor price times 100000.
 */
public class InmobiBid implements com.facebook.biddingkit.gen.Bid {
    private final String placementId;
    private final int platId;
    private final double floorPrice;
    /**
     * price stays 0 and higherFloor stays false until setPrice is called.
     */
    private double price;
    private boolean higherFloor;

    protected InmobiBid(InmobiBidderBuilder builder) {
        placementId = builder.getPlacementId() == null ? "" : builder.getPlacementId();
        platId = builder.getPlatformId();
        // If the string parses to 0.5, the floor is 50000, and only a price of 50000 or more
        // counts as higher.
        floorPrice = BooleanParser.parseDouble(builder.getFloorPrice()) * 100000.0;
    }

    @Override
    public String getBidderName() {
        return InmobiBidder.BIDDER_NAME;
    }

    @Override
    public String getPayload() {
        return "";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public int getPlatId() {
        return platId;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public boolean isHigherFloorPrice() {
        return higherFloor;
    }

    /** A price equal to the floor counts as higher. */
    public void setPrice(double price) {
        this.price = price;
        this.higherFloor = price >= floorPrice;
    }
}
