/*
 * Defines a Vungle bidder that joins a remote bid request. The nested builder carries app id,
 * placement tag id, payload, zkey, tag index, adz type and token. registerFloor places the payload
 * in the remote builder's extras, keyed by tag index. fillBidRequest passes the builder to
 * VungleRequestFiller. requestBid always returns null and the winner notifications are empty.
 * Construction goes only through build, and each new bidder parses the app key as a VungleConfig.
 */
package ads.bid.vungle;

import remote.bidding.RemoteBidder;

import ads.bidding.kit.waterfall.WinnerEntry;
import ads.bidding.kit.waterfall.Waterfall;
import app.sdk.AdSdk;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bidders.RemotePayloadBidder;
import com.facebook.biddingkit.gen.VungleAdFormat;

/**
 * Bidder implementation for Vungle.
 */
public class VungleBidder implements RemotePayloadBidder {

    /**
     * Setters return the builder for chaining, and the ad format constructor argument is not kept.
     * Fields whose setter is never called stay null for zkey and token and zero for tagIndex and
     * adzType.
     */
    public static class VungleBidRequestBuilder {
        private String appId;
        private String tagId;
        /**
         * registerFloor sends this "0" default when setPayload is never called.
         */
        private String payload = "0";
        private String zkey;
        /**
         * Serves as the extras key in registerFloor and as the impression's ad zone tag in
         * VungleRequestFiller, which ties the two together.
         */
        private int tagIndex;
        /**
         * VungleRequestFiller copies this onto the bid request itself, not onto the impression.
         */
        private int adzType;
        /**
         * Attached to the impression by VungleRequestFiller, and left null if setToken is not
         * called.
         */
        private String token;

        public VungleBidRequestBuilder(String appId, String placement_id, VungleAdFormat adFormat) {
            this.appId = appId;
            this.tagId = placement_id;
        }

        public int getTagIndex() {
            return tagIndex;
        }

        public VungleBidRequestBuilder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public VungleBidRequestBuilder setZkey(String zkey) {
            this.zkey = zkey;
            return this;
        }

        public VungleBidRequestBuilder setTagIndex(int tagIndex) {
            this.tagIndex = tagIndex;
            return this;
        }

        public String getPayload() {
            return payload;
        }

        public String getTagId() {
            return tagId;
        }

        public VungleBidRequestBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public int getAdzType() {
            return adzType;
        }

        public String getZkey() {
            return zkey;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new VungleBidder(this);
        }

        public String getAppId() {
            return appId;
        }

        public String getToken() {
            return token;
        }

        public VungleBidRequestBuilder setAdzType(int adzType) {
            this.adzType = adzType;
            return this;
        }

        public void onBidRequest(String abtest) {

        }
    }

    protected final VungleBidRequestBuilder requestBuilder;

    @Override
    public void registerFloor(RemoteBidder.Builder builder) {
        // With tag index 2 and the default payload, the extras gain the key "2" mapped to "0".
        builder.getExtras().put(String.valueOf(requestBuilder.getTagIndex()),
                requestBuilder.getPayload());
    }

    @Override
    public void fillBidRequest(String abtest, BidRequestBean bidRequest) {
        requestBuilder.onBidRequest(abtest);
        // The timestamp is taken when the request is filled and passed with the builder to
        // VungleRequestFiller.fillRequest.
        long clientTs = System.currentTimeMillis();
        VungleRequestFiller.fillRequest(requestBuilder, bidRequest, clientTs);
    }

    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String key) {
        // Always null, because this bidder contributes only through registerFloor and
        // fillBidRequest.
        return null;
    }

    private VungleBidder(VungleBidRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
        // Each construction parses AdSdk.getAppKey() as JSON configuration, and the resulting
        // instance is not stored.
        new VungleConfig(AdSdk.getAppKey());
    }

    @Override
    public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {

    }

    @Override
    public String getBidderName() {
        return "VUNGLE_BIDDER";
    }

    @Override
    public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {

    }
}
