/*
 * Adapts a set of ad-slot settings to the bidding kit's Bidder and BksPayloadBidder interfaces.
 * Settings are gathered in the nested Builder, and build() creates the bidder, whose constructor
 * also creates a FacebookBidderInitializer with the SDK app key. To fill a request, it stores the
 * placement id on the builder and hands the builder to FacebookBidRequestFiller. registerFloor
 * publishes the builder's ad tag under its rank. The bidder keeps the builder itself, so setter
 * calls made after build() change what later requests carry.
 */
package app.ads.bidding.facebook;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.FBAdBidAuctionType;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import app.bidding.bks.BksBidder;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;
import app.sdk.AdSdk;

public class FacebookBidder implements com.facebook.biddingkit.bidders.BksPayloadBidder, com.facebook.biddingkit.bidders.Bidder {
    /**
     * Public, static and non-final, so one value is shared by every instance and getBidderName
     * returns whatever it currently holds.
     */
    public static String bidderName = "FACEBOOK_BIDDER";
    protected final Builder builder;

    @Override
    public String getBidderName() {
        return bidderName;
    }

    @Override
    public void registerFloor(BksBidder.Builder requestBuilder) {
        // The key is the rank as text and the value is the ad tag. For example, rank 2 with the
        // default tag puts "2" -> "0", and a second bidder with the same rank overwrites that
        // entry.
        requestBuilder.getFloorPrices()
                .put(String.valueOf(builder.getRank()), builder.getAdTag());
    }

    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String key) {

        return null;
    }

    /**
     * Private, so instances come only from Builder.build(); every construction creates another
     * initializer.
     */
    private FacebookBidder(Builder builder) {
        this.builder = builder;
        new FacebookBidderInitializer(AdSdk.getAppKey());
    }

    @Override
    public void fillBksRequest(String placementId, BksRequestBean bean) {
        // The placement id is written into the shared builder before filling, because the filler
        // reads it as the bidder id; each call replaces the previous value.
        builder.setPlacementId(placementId);
        FacebookBidRequestFiller.fillBidRequest(builder, bean);
    }

    @Override
    public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {

    }

    @Override
    public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {

    }

    /**
     * Collects the settings that FacebookBidRequestFiller reads. Only rank, placement id and ad
     * tag have setters; the rest come from the constructor or field defaults.
     */
    public static class Builder {
        private String placementId;
        private String defaultTagId;

        protected int getTmax() {
            return tmax;
        }

        /**
         * Read once from AdSdk.getTimeout() when the builder is created, so later SDK timeout
         * changes do not reach existing builders.
         */
        private int tmax = AdSdk.getTimeout();

        public Builder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public int getRank() {
            return rank;
        }

        /**
         * Stays 0 until setRank is called, which gives floor key "0" and platform name
         * "facebook_0".
         */
        private int rank;

        protected String getPlacementId() {
            return placementId;
        }

        protected String getTagId() {
            return tagId == null ? defaultTagId : tagId;
        }

        private String tagId;

        protected FBAdBidAuctionType getAuctionType() {
            return auctionType;
        }

        /**
         * Defaults to first-price auctions; the filler sends its value as the "at" field.
         */
        private FBAdBidAuctionType auctionType = FBAdBidAuctionType.FIRST_PRICE;

        protected boolean isTestMode() {
            return this.testMode;
        }

        /**
         * Both flags default to false, which the filler sends as test 0 and coppa 0.
         */
        private boolean testMode;
        private boolean debugEnabled;
        @Nullable
        private FacebookAdBidFormat format;
        private String sourceName;
        /**
         * Used as the floor price value when no tag is set.
         */
        private String adTag = "0";
        private String templateId;

        @Nullable
        protected FacebookAdBidFormat getFormat() {
            return format;
        }

        protected String getAdSlotName() {
            // The same fixed text is used as the impression id for every request.
            return "FB Ad Impression";
        }

        protected String getSourceName() {
            return sourceName;
        }

        public String getAdTag() {
            return adTag;
        }

        public Builder(final String defaultTagId,
                       final String sourceName,
                       @Nullable final FacebookAdBidFormat format,
                       String templateId) {
            this.defaultTagId = defaultTagId;
            this.sourceName = sourceName;
            this.format = format;
            this.templateId = templateId;
            // tagId starts equal to defaultTagId, so getTagId returns the default unless tagId
            // changes.
            this.tagId = defaultTagId;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * Each call builds a new bidder that shares this same builder instance.
         */
        public com.facebook.biddingkit.bidders.Bidder build() {
            return new FacebookBidder(this);
        }

        public Builder setAdTag(String adTag) {
            this.adTag = adTag;
            return this;
        }

        protected boolean isDebugEnabled() {
            return debugEnabled;
        }

        protected String getTemplateId() {
            return templateId;
        }

        protected String getDefaultTagId() {
            return defaultTagId;
        }
    }

    ;
}
