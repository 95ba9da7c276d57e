/*
 * Gets one bid from a Max adapter held in its Builder. requestBid hands a single-count latch to
 * the adapter's preLoadAd and blocks for up to AdSdk.getTimeout() milliseconds. It then reads the
 * adapter's bid price whether or not the latch was released, and wraps a positive price in a
 * MaxBid. The winner notifications do nothing.
 */
package app.bidding.max;

import android.content.Context;

import androidx.annotation.Nullable;

import app.sdk.AdSdk;
import app.util.logging.Logger;
import bidding.core.bidder.BaseBidder;
import ads.bidding.kit.waterfall.WinnerEntry;
import ads.bidding.kit.waterfall.Waterfall;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MaxBidder implements com.facebook.biddingkit.bidders.NotifiedBidder {
    public static String bidderName= "MAX_BIDDER";

    private BaseBidder adapter;

    protected final MaxBidder.Builder config;
    MaxBid bid;

    public MaxBidder(MaxBidder.Builder config) {
        this.config = config;
    }

    @Override
    public String getBidderName() {
        return bidderName;
    }

    @Override
    public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {

    }

    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String key){
        Logger.debug("MaxBidder", "requestBid start");
        adapter = config.getAdapter();
        Logger.debug("MaxBidder", " Max adapter "+ adapter);
        if(adapter == null){
            return null;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        adapter.preLoadAd(latch);
        try {
            // The wait ends when the latch reaches zero or the timeout passes. An interrupt is
            // logged, and the price is read anyway.
            latch.await(AdSdk.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A price of 0 or below yields null. A positive one, say 0.5, becomes a MaxBid whose
        // higherFloor is computed against the configured floor.
        if (adapter.getBidPrice() <= 0) {
            return null;
        } else {
            // The new bid is kept in the bid field, replacing any bid from an earlier call.
            bid = new MaxBid(this.config);
            bid.setPrice(adapter.getBidPrice());
            Logger.debug("MaxBidder", "requestBid retrun bid");
            return bid;
        }
    }

    @Override
    public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {

    }

    public static class Builder {
        private Context context;
        private BaseBidder adapter;
        private String placementId = "0";
        private int platId;

        /**
         * Only the context and adapter are kept here. The placement id and plat id come from their
         * setters and otherwise stay "0" and 0.
         */
        public Builder(Context context, String placementId, int platId, BaseBidder adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public MaxBidder.Builder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public int getPlatId() {
            return platId;
        }

        public MaxBidder.Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public BaseBidder getAdapter(){
            return this.adapter;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new MaxBidder(this);
        }

        public String getPlacementId() {
            return this.placementId;
        }

    }
}
