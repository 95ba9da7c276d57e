/*
 * Holds one Mintegral bid: the price given to setPrice, the platform id copied from the config,
 * and a floor computed from the config's placement id. MintegralNotifier reads that floor when it
 * reports a bid that falls below it.
 */
package app.bidding.mintegral;

import com.common.common.utils.BooleanParser;

public class MintegralBid implements com.facebook.biddingkit.gen.Bid {
    private double price;
    private String payload = "";
    private String placementId =  "";
    private int platId;
    private boolean higherFloor;
    private double floorPrice;

    protected MintegralBid(MintegralBidder.MintegralConfig config) {
        // The placement id is parsed as a number and scaled by 100000, so "0.5" gives 50000.0 and
        // the default "0" gives 0.0.
        floorPrice = BooleanParser.parseDouble(config.getPlacementId()) * 100000.0;
        this.platId = config.getPlatId();
    }

    @Override
    public String getBidderName() {
        return MintegralBidder.BIDDER_NAME;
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
        return higherFloor;
    }

    public void setPrice(double price) {
        this.price = price;
        // The floor is fixed at construction, so only the price moves this flag; a price equal to
        // the floor sets it to true.
        this.higherFloor = price >= floorPrice;
    }

    public double getFloorPrice() { return floorPrice; }
}
