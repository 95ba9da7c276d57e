/*
 * Runs one Pangle bid per auction key. requestBid registers a PangleNotifier under the key, waits
 * for the adapter to preload, and wraps a positive adapter price in a PangleBid that it hands to
 * that notifier. notifyDisplayWinner and notifyBidderWinner later look up the notifier by the same
 * key and forward the outcome. requestBid must therefore run for a key before its notify calls, or
 * they only log an error. The Builder supplies the adapter and the ids shared by the bidder, its
 * bids and its notifiers.
 */
package app.bidding.pangle;

import android.content.Context;

import androidx.annotation.Nullable;

import bidding.core.bidder.BaseBidder;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;
import app.sdk.AdSdk;
import app.util.logging.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bidder that makes a bid through the Pangle adapter.
 * Uses PangleBid - Pangle Bidder
 */
public class PangleBidder implements com.facebook.biddingkit.bidders.NotifiedBidder {
    /**
     * PangleNotifier compares the winning entry name against this value to tell a win from a loss.
     */
    public static String bidderName = "PANGLE_BIDDER";
    protected final Builder builder;
    /**
     * Holds the most recent bid with a positive price. Each such requestBid call replaces it,
     * whatever the key.
     */
    PangleBid bid;
    private Map<String, PangleNotifier> notifiers;
    /**
     * Reassigned from the builder on each requestBid call.
     */
    private BaseBidder adapter;

    public PangleBidder(Builder builder) {
        this.builder = builder;
        // Holds one notifier per auction key, as stored by requestBid. The notify methods look it up
        // by the same key.
        notifiers = Collections.synchronizedMap(new HashMap<String, PangleNotifier>());
    }

    @Override
    public void notifyDisplayWinner(String tag, @Nullable WinnerEntry entry, String key) {
        if (entry == null) {
            Logger.error("PangleBidder", "Received null winner entry to notify in display winner");
            return;
        }
        // A missing notifier means requestBid never ran for this key. The new Throwable only
        // captures the caller's stack for the log.
        PangleNotifier notifier = notifiers.get(key);
        if (notifier != null)
            notifier.notifyDisplayWinner(tag, entry);
        else
            Logger.errorWithThrowable("PangleBidder", "Pangle Bidder did not get to initialize notifier", new Throwable());
    }

    @Override
    public void notifyBidderWinner(String tag, @Nullable Waterfall waterfall, String key) {
        if (waterfall == null) {
            Logger.error("PangleBidder", "Received null waterfall to notify in bidder winner");
            return;
        }
        // Same lookup as in notifyDisplayWinner, so the bidder-winner notice also depends on an
        // earlier requestBid with this key.
        PangleNotifier notifier = notifiers.get(key);
        if (notifier != null)
            notifier.notifyBidderWinner(tag, waterfall);
        else
            Logger.errorWithThrowable("PangleBidder", "Pangle Bidder did not get to initialize notifier", new Throwable());
    }

    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String key) {
        Logger.debug("PangleBidder", "requestBid start");
        // Registered before any early return, so notify calls can find a notifier even when no bid
        // is returned. This replaces an earlier notifier for the same key, together with its bid.
        notifiers.put(key, new PangleNotifier(builder));

        adapter = builder.getAdapter();
        Logger.debug("PangleBidder", " pangle adapter " + adapter);
        // The notifier stored above stays in the map without a bid, so its bidder-winner notice
        // will return without reporting.
        if (adapter == null) return null;
        // Wait until the adapter has preloaded or the timeout has passed.
        CountDownLatch latch = new CountDownLatch(1);
        adapter.preLoadAd(latch);
        try {
            // The await result is not checked, so the price below is read even when the timeout
            // passed before the latch reached zero.
            latch.await(AdSdk.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A price of zero or below means no bid, and the caller receives null.
        if (adapter.getBidPrice() <= 0) return null;
        bid = new PangleBid(builder);
        bid.setBidPrice(adapter.getBidPrice());
        // Linking the bid to this key's notifier lets notifyBidderWinner compare it against the
        // floor later.
        if (notifiers.containsKey(key))
            notifiers.get(key).setBid(bid);
        else
            Logger.debug("PangleBidder", "Failed to find bidder in notifiers list");

        Logger.debug("PangleBidder", "requestBid retrun bid");
        return bid;
    }

    @Override
    public String getBidderName() {
        return bidderName;
    }

    /**
     * Holds the adapter and ids shared by the bidder, its bids and its notifiers. placementId
     * defaults to "0" until setPlacementId changes it.
     */
    public static class Builder {
        private String placementId = "0";
        private int platId;
        private Context context;
        private BaseBidder adapter;

        public Builder(Context context, String id, int platId, BaseBidder adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public Builder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public int getPlatId() {
            return platId;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public BaseBidder getAdapter() {
            return adapter;
        }

        /**
         * Builds an instance of PangleBidder
         */
        public com.facebook.biddingkit.bidders.Bidder build() {
            // Each call returns a new bidder with its own empty notifier map, and every such
            // bidder reads this same builder.
            return new PangleBidder(this);
        }

        public String getPlacementId() {
            return placementId;
        }
    }
}
