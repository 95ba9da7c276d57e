/*
 * Turns one entry of the bid server's "bids" array into a bidding-kit Bid. The constructor fills
 * every field at once. The server bidder name is mapped first, and only if it maps are the plat
 * id, price, currency, ad unit id and render payload read. The floor found in the builder's
 * floor-price map under the same adzTag then sets isHigherFloorPrice. Parse errors are caught
 * inside, so a partly filled bid can come back.
 */
package app.bidding.bks;

import android.annotation.SuppressLint;

import app.util.logging.Logger;

import com.common.common.utils.BooleanParser;

import org.json.JSONObject;

public class BksBid implements com.facebook.biddingkit.gen.Bid {
    private double price;
    private double rawPrice = 0;
    private String payload = "";
    private String bidderName = "";
    private String currency = "";
    private String placementId;
    private int platId;
    private double floorPrice;
    private boolean higherFloorPrice;

    @SuppressLint({"CatchGeneralException", "BadCatchBlock"})
    protected BksBid(BksBidder.Builder builder, JSONObject rawBidJson) {
        this.price = 0.0;
        try{
            final String name = rawBidJson.optString("name");
            String mappedName = com.facebook.biddingkit.gen.BidderNames.fromServerName(name);
            Logger.error("BKSBid", " bidder_name: " + mappedName);
            // An unmapped name leaves price 0, empty strings, a null placement id, plat id 0 and
            // higherFloorPrice false.
            if(mappedName != null){
                this.bidderName = mappedName;
                String adzTag = rawBidJson.optString("adzTag");// 竞价服务 adzTag
                this.platId = BooleanParser.parseInt(adzTag,0);
                Logger.error("BKSBid", " mPlatformId:" + platId);
                this.rawPrice = rawBidJson.optDouble("price", 0.0);
                // The price is scaled by 100 for the floor comparison, so a raw "price" of 1.5
                // becomes 150.0.
                this.price = this.rawPrice * 100.0;
                this.currency = rawBidJson.optString("cur");

                this.placementId = rawBidJson.optString("adunit_id");
                Logger.error("BKSBid", " adunitId: " + placementId);

                // getJSONObject throws when "sdk_rendering_data" is missing. The catch then leaves
                // payload empty and higherFloorPrice false, while the fields read above are
                // already set.
                JSONObject render_data = rawBidJson.getJSONObject("sdk_rendering_data");
                this.payload = render_data.optString("bid_payload");            // payload
                Logger.error("BKSBid", " mPayload: "+ payload);

                String fp = builder.getFloorPrices().get(adzTag);
                Logger.error("BKSBid", " fp: "+ fp);
                // The floor string is scaled by 100000, so a floor of "0.002" gives 200.0 and the
                // 150.0 bid above is not higher (150 < 200).
                floorPrice = BooleanParser.parseDouble(fp) * 100000;
                this.higherFloorPrice = price >= floorPrice;
            }
        }catch (Exception e){
            Logger.error("BKSBid", " Failed to parse bid response body");
        }
        Logger.error("BKSBid", " price: "+ this.price);
    }

    @Override
    public double getPrice() {
        return price;
    }

    public String getCurrency(){
        return currency;
    }

    @Override
    public boolean isHigherFloorPrice() {
        return higherFloorPrice;
    }

    @Override
    public String getBidderName() {
        return bidderName;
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

}
