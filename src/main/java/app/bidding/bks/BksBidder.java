/*
 * Runs one remote bid request for all bidders held in its Builder. requestBids stores the given id
 * as the request id and has BksPayloadBuilder build the encoded form body from the builder's
 * bidders. It posts that body to the builder's host and hands the HTTP response to BksBidsBuilder
 * for parsing. The Builder is shared state: payload building passes it to each bidder's
 * registerFloor, and BksBid later looks up floors in its floor-price map by adzTag, so the body is
 * built before any response is parsed.
 */
package app.bidding.bks;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.util.logging.Logger;
import ads.bidding.kit.waterfall.WinnerEntry;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BksBidder implements com.facebook.biddingkit.bidders.Bidder {
    protected final BksBidder.Builder builder;


    public void displayWinner(String experimentName, @Nullable WinnerEntry winnerEntry, String key) {
        if (winnerEntry == null) {
            Logger.error("BKSBidder", "Received null winner entry to notify in display winner");
        }
    }

    @VisibleForTesting
    String buildRequestBody(String responseId) {
        // The request id is written into the shared builder because BksPayloadBuilder reads it
        // from there when each bidder fills its request.
        builder.setRequestId(responseId);
        return BksPayloadBuilder.buildPayload(builder);
    }

    /**
     * The placement id argument becomes the request id of the payload. The returned response
     * always holds a list, which is empty when the request or parsing fails.
     */
    public BksBidResponse requestBids(String placementId) {
        final long startTime = System.currentTimeMillis();
        final com.facebook.biddingkit.http.client.HttpResponse response = com.facebook.biddingkit.http.util.HttpUtil.post(
                builder.getHost() + "/BiddingServer/bid/reqBks",
                1000,
                buildRequestBody(placementId),
                "application/x-www-form-urlencoded;charset=UTF-8",
                true);
        return BksBidsBuilder.buildResponse(builder, response, startTime);

    }

    public static class Builder {
        private String host= "";
        private List<com.facebook.biddingkit.bidders.Bidder> bidders;
        /**
         * Keyed by the adzTag string that BksBid reads from each bid; the values are floor strings
         * that BksBid multiplies by 100000.
         */
        private HashMap<String, String> floorPrices = new HashMap<>();

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        private String requestId = "";


        public Builder() {
            this.bidders = new LinkedList<>();
        }

        public List<com.facebook.biddingkit.bidders.Bidder> getBidders() {
            return this.bidders;
        }


        public HashMap<String, String> getFloorPrices() {
            return this.floorPrices;
        }

        public String getRequestId() {
            return this.requestId;
        }

        public Builder setBidders(List<com.facebook.biddingkit.bidders.Bidder> bidders) {
            this.bidders = bidders;
            return this;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new BksBidder(this);
        }

        public String getHost() {
            return this.host;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }
    }

    private BksBidder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String getBidderName() {
        return "BKS_BIDDER";
    }
}
