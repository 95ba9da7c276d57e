/*
 * A Bid whose price is set after construction from a Max adapter's bid price. The floor comes from
 * the builder's placement id string, and setPrice decides whether the price reaches it.
 */
package app.bidding.max;

import com.common.common.utils.BooleanParser;

public class MaxBid implements com.facebook.biddingkit.gen.Bid {
    private double price;
    private String payload = "";
    private String placementId = "";
    private int platId;
    private double floorPrice;
    private boolean higherFloor;


    @Override
    public String getBidderName() {
        return MaxBidder.bidderName;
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


    protected MaxBid(MaxBidder.Builder config) {
        // The placement id string is read as the floor and scaled by 100000. The default "0" gives
        // 0, so every price of 0 or more counts as higher.
        floorPrice = BooleanParser.parseDouble(config.getPlacementId()) * 100000;
        platId = config.getPlatId();
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public boolean isHigherFloorPrice() {
        return higherFloor;
    }

    public void setPrice(double price) {
        this.price = price;
        this.higherFloor = price >= floorPrice;
    }
}
