/*
 * Holds one Hybid bid price and flags whether it reaches a floor price derived from the builder's
 * placement id.
 */
package bidding.hybid;

import com.common.common.utils.BooleanParser;
import com.facebook.biddingkit.gen.Bid;

public class HybidBid implements Bid {
	private double price;
	private double floorPrice;
	private String payload = "";
	private String placementId = "";
	private int platId;
	private boolean higherFloor;

	protected HybidBid(HybidBidder.HybidBidderBuilder builder) {
		// The placement id string is parsed and scaled, so "0.5" gives a floor of 50000.0.
		floorPrice = BooleanParser.parseDouble(builder.getPlacementId()) * 100000.0;
		platId = builder.getPlatId();
	}

	@Override
	public String getBidderName() {
		return HybidBidder.BIDDER_NAME;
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
		// Recomputed on every price change; equality counts, so a price of 50000.0 against that
		// floor sets the flag.
		this.higherFloor = price >= floorPrice;
	}
}
