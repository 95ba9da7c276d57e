/*
 * Holds one Chartboost bid. The constructor takes a floor from the request builder's price text
 * and takes the plat id. setPrice later stores the adapter's price and flags whether it reaches
 * that floor. Payload and placement id stay empty strings.
 */
package ads.bid.chartboost;

import com.common.common.utils.BooleanParser;

class ChartboostBid implements com.facebook.biddingkit.gen.Bid {

    private double price;
    private String payload = "";
    private String placementId = "";
    private boolean higherFloor;
    private double floorPrice;
    private int platId;

    protected ChartboostBid(ChartboostBidder.ChartboostBidRequestBuilder requestBuilder) {
        // The parsed price text is multiplied by 100000, so a text of "0.5" gives a floor of
        // 50000. setPrice compares the adapter's price against this scaled value.
        this.floorPrice = BooleanParser.parseDouble(requestBuilder.getPriceText()) * 100000d;
        platId = requestBuilder.getPlatId();
    }

    @Override
    public String getBidderName() {
        return ChartboostBidder.BIDDER_NAME;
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
        // The flag is recomputed on each call, and a price equal to the floor counts as reaching
        // it. With a floor of 50000, a price of 50000 sets true and 49999 sets false.
        higherFloor = price >= this.floorPrice;
    }
}
