/*
 * Implements a bidder that asks a preloading adapter for a price and wraps a positive price in an
 * AmazonBid. requestBid blocks the calling thread until the adapter counts down the latch it is
 * given or the SDK timeout passes, then reads the price; win and loss notices do nothing. build()
 * creates the bidder around its AmazonConfig, and every bid it makes reads that same config.
 */
package app.bidding.amazon;

import android.content.Context;

import androidx.annotation.Nullable;

import app.sdk.AdSdk;
import app.util.logging.Logger;

import bidding.core.bidder.BaseBidder;
import ads.bidding.kit.waterfall.WinnerEntry;
import ads.bidding.kit.waterfall.Waterfall;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AmazonBidder implements com.facebook.biddingkit.bidders.NotifiedBidder {
    public static String BIDDER_NAME = "AMAZON_BIDDER";
    protected final AmazonConfig config;
    /**
     * Holds the latest bid; it is reset to null at the start of each requestBid and stays null
     * when no bid is placed.
     */
    AmazonBid bid;
    private BaseBidder adapter;

    public AmazonBidder(AmazonConfig config) {
        this.config = config;
    }

    /**
     * Get the bidder name
     *
     * @return bidder name
     */
    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    /**
     * Requests a bid from the adapter, waiting at most the SDK timeout for it to load.
     *
     * @return A Bid object for participating in the auction, or null if
     * no bid is placed.
     */
    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String key) {
        Logger.debug("DAU-Bidding-AmazonBidder", "requestBid start");
        bid = null;
        // The adapter is read from the config again on every request, and a null adapter means no
        // bid.
        adapter = config.getAdapter();
        Logger.debug("DAU-Bidding-AmazonBidder", " hybid adapter " + adapter);
        if (adapter == null) {
            return null;
        }

        // The latch has a count of one, so the wait ends when the adapter counts it down once or
        // when AdSdk.getTimeout() milliseconds pass (10000 by default).
        CountDownLatch latch = new CountDownLatch(1);
        adapter.preLoadAd(latch);
        try {
            // The boolean that await returns is not read. A timeout and an interrupt both fall
            // through to the price check, which alone decides the result.
            latch.await(AdSdk.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A price of zero or below means no bid, and the caller gets null.
        if (adapter.getBidPrice() <= 0.0) {
            return null;
        }

        bid = new AmazonBid(config);
        bid.setPrice(adapter.getBidPrice());
        Logger.debug("DAU-Bidding-AmazonBidder", "requestBid retrun bid");
        return bid;
    }

    // This bidder sends no display winner notification.
    @Override
    public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {

    }

    // This bidder sends no waterfall notification.
    @Override
    public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {

    }

    public static class AmazonConfig {
        private Context context;
        private BaseBidder adapter;
        private String placementId = "0";
        private int platId;

        public AmazonConfig(Context context, String name, int platId, BaseBidder adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        /**
         * This setter is the only place platId is assigned. AmazonBid copies it when it is built
         * in requestBid, so it must be set before a request.
         */
        public AmazonConfig setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public int getPlatId() {
            return platId;
        }

        /**
         * The placement id defaults to "0", and AmazonBid parses this string to get its floor
         * price.
         */
        public AmazonConfig setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public BaseBidder getAdapter() {
            return adapter;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new AmazonBidder(this);
        }

        public String getPlacementId() {
            return placementId;
        }
    }
}
