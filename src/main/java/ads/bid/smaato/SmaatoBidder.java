/*
 * Defines a Smaato bidder that takes part through a remote bid request instead of bidding locally.
 * registerFloor puts the builder's payload into the remote builder's extras under the tag index.
 * fillBidRequest hands the builder to SmaatoRequestFiller, which adds a Smaato impression.
 * requestBid always returns null, and both winner notifications are empty. Instances come only
 * from the nested builder, since the constructor is private.
 */
package ads.bid.smaato;

import remote.bidding.RemoteBidder;

import ads.bidding.kit.waterfall.WinnerEntry;
import ads.bidding.kit.waterfall.Waterfall;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bidders.RemotePayloadBidder;
import com.facebook.biddingkit.gen.SmaatoAdFormat;

/**
 * Bidder implementation for SmaatoBidder.
 */
public class SmaatoBidder implements RemotePayloadBidder {

    /**
     * Collects the publisher id, ad space, payload and tag index, and setters return the builder
     * for chaining. The ad format argument is accepted but not kept.
     */
    public static class SmaatoBidRequestBuilder {
        private String publisherId;
        private String adspace;
        /**
         * registerFloor sends this "0" default when setPayload is never called.
         */
        private String payload = "0";
        private int tagIndex;

        public SmaatoBidRequestBuilder(String app_id, String ad_space, SmaatoAdFormat adFormat) {
            this.publisherId = app_id;
            this.adspace = ad_space;

        }

        public String getAdspace() {
            return adspace;
        }

        public int getTagIndex() {
            return tagIndex;
        }

        public String getPublisherId() {
            return publisherId;
        }

        public SmaatoBidRequestBuilder setTagIndex(int tagIndex) {
            this.tagIndex = tagIndex;
            return this;
        }

        public SmaatoBidder.SmaatoBidRequestBuilder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new SmaatoBidder(this);
        }

        public String getPayload() {
            return payload;
        }

        public void onBidRequest(String abtest) {

        }
    }

    protected final SmaatoBidRequestBuilder requestBuilder;

    @Override
    public void registerFloor(RemoteBidder.Builder builder) {
        // The tag index becomes a string key, so tag 3 with payload "0.8" adds the entry "3" to
        // "0.8".
        builder.getExtras().put(String.valueOf(requestBuilder.getTagIndex()),
                requestBuilder.getPayload());
    }

    @Override
    public void fillBidRequest(String abtest, BidRequestBean bidRequest) {
        requestBuilder.onBidRequest(abtest);
        // The timestamp is taken when the request is filled and passed to
        // SmaatoRequestFiller.fillRequest along with the builder.
        long clientTs = System.currentTimeMillis();
        SmaatoRequestFiller.fillRequest(requestBuilder, bidRequest, clientTs);
    }

    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String key) {
        // Always null, because this bidder contributes only through registerFloor and
        // fillBidRequest.
        return null;
    }

    private SmaatoBidder(SmaatoBidRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;

    }

    @Override
    public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {

    }

    @Override
    public String getBidderName() {
        return "SMAATO_BIDDER";
    }

    @Override
    public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {

    }
}
