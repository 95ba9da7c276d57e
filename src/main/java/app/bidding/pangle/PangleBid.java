/*
 * Holds one bid's price and platform id, and on each price update records whether the price
 * reaches a floor taken from the builder's placement id. PangleBidder creates the bid and sets its
 * price. PangleNotifier reads the floor flag and the floor value to report a loss.
 */
package app.bidding.pangle;

import com.common.common.utils.BooleanParser;

/**
 * A PangleBid made on a bid request.
 */
public class PangleBid implements com.facebook.biddingkit.gen.Bid {

    private double price;
    private String payload = "";
    private String placementId = "";
    private int platId;
    private boolean higherFloorPrice;
    private double floorPrice;

    protected PangleBid(PangleBidder.Builder builder) {
        // The floor is the value BooleanParser.parse yields for the placement id, times 100000.
        // Nothing in this class reassigns it afterwards.
        floorPrice = (BooleanParser.parse(builder.getPlacementId()) * (100000d));
        platId = builder.getPlatId();
    }

    @Override
    public String getBidderName() {
        return PangleBidder.bidderName;
    }

    @Override
    public String getPayload() {
        return payload;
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
        return higherFloorPrice;
    }

    public void setBidPrice(double price) {
        this.price = price;
        // Equality counts as reaching the floor. With a floor of 100000, a price of 100000 sets
        // the flag, and a price of 99999.9 clears it.
        higherFloorPrice = price >= floorPrice;
    }

    public double getFloorPrice() {
        return floorPrice;
    }
}
