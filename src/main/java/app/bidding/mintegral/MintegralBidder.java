package app.bidding.mintegral;

import android.content.Context;

import androidx.annotation.Nullable;

import app.sdk.AdSdk;
import app.util.logging.Logger;

import bidding.core.bidder.BaseBidder;
import ads.bidding.kit.waterfall.WinnerEntry;
import ads.bidding.kit.waterfall.Waterfall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Requests a price from the adapter and keeps one notifier per key, so win and loss results can
 * later be reported back to that adapter.
 */
public class MintegralBidder implements com.facebook.biddingkit.bidders.NotifiedBidder {
    public static String BIDDER_NAME = "MINTEGRAL_BIDDER";
    MintegralBid bid = null;
    private BaseBidder adapter;
    protected final MintegralConfig config;
    private Map<String, MintegralNotifier> notifiers;

    private MintegralBidder(MintegralConfig config) {
        this.config = config;
        // The map is wrapped because notifiers are added in requestBid and read in
        // notifyDisplayWinner and notifyBidderWinner, which may run on different threads.
        this.notifiers = Collections.synchronizedMap(new HashMap<String, MintegralNotifier>());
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
     * @param auctionId the key under which the notifier for this request is registered.
     * @return A Bid object for participating in the auction, or null if
     * no bid is placed.
     */
    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String auctionId) {
        Logger.debug("MintegralBidder", "requestBid start" );

        // The notifier is registered before any early return. A repeated key replaces the earlier
        // notifier and drops its bid.
        this.notifiers.put(auctionId, new MintegralNotifier(config));
        adapter = config.getAdapter();
        Logger.debug("MintegralBidder", " mtg adapter " + adapter );
        if (adapter == null) {
            return null;
        }

        // The adapter is handed the latch to count down when its preload finishes.
        CountDownLatch latch = new CountDownLatch(1);
        adapter.preLoadAd(latch);
        try {
            // The wait lasts at most getTimeout() ms (10000 by default). A timeout is not told
            // apart from a finished load, so the price is read either way.
            latch.await(AdSdk.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt only ends the wait early, and the price is still checked below.
            e.printStackTrace();
        }
        // A price of zero or less means no bid. The notifier stays registered without a bid, so
        // later notifications report nothing.
        if (adapter.getBidPrice() <= 0.0) {
            return null;
        }

        bid = new MintegralBid(config);
        bid.setPrice(adapter.getBidPrice());

        // The notifier added at the start of this call should normally be found. It is missing
        // only if it was removed in the meantime.
        if (notifiers.containsKey(auctionId)) {
            notifiers.get(auctionId).setBid(bid);
        }else{
            Logger.debug("MintegralBidder","Failed to find bidder in notifiers list");
        }

        Logger.debug("MintegralBidder", "requestBid retrun bid" );
        return bid;
    }

    /**
     * Passes the display winner to the notifier registered under the given key.
     *
     * @param placementId    the placement id
     * @param waterfallEntry the winning entry.
     * @param auctionId      the key of the notifier to use.
     */
    @Override
    public void notifyDisplayWinner(String placementId, @Nullable WinnerEntry waterfallEntry, String auctionId) {
        if (waterfallEntry == null) {
            Logger.error("MintegralBidder", "Received null winner entry to notify in display winner");
            return;
        }
        // Notifiers are looked up by auctionId, so this must match the key that was passed to
        // requestBid.
        MintegralNotifier notifier = notifiers.get(auctionId);

        if (notifier != null) {
            notifier.notifyDisplay(placementId, waterfallEntry);
        } else {
            Logger.errorWithThrowable("MintegralBidder", "Mintegral Bidder did not get to initialize notifier", new Throwable());
        }
    }

    /**
     * Passes the waterfall to the notifier registered under the given key.
     *
     * @param placementId the placement id
     * @param waterfall   the waterfall of the auction.
     * @param auctionId   the key of the notifier to use.
     */
    @Override
    public void notifyBidderWinner(String placementId, @Nullable Waterfall waterfall, String auctionId) {
        if (waterfall == null) {
            Logger.error("MintegralBidder", "Received null waterfall to notify in bidder winner");
            return;
        }
        MintegralNotifier notifier = notifiers.get(auctionId);

        if (notifier != null) {
            notifier.notifyWaterfall(placementId, waterfall);
        } else {
            Logger.errorWithThrowable("MintegralBidder", "Mintegral Bidder did not get to initialize notifier", new Throwable());
        }
    }

    /**
     * The placementId defaults to "0", and the bid classes parse it as a floor of 0.0.
     */
    public static class MintegralConfig {
        private Context context;
        private BaseBidder adapter;
        private String placementId = "0";
        private int platId;

        public MintegralConfig(Context context, String name, int platId, BaseBidder adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public MintegralConfig setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public int getPlatId() {
            return platId;
        }

        public MintegralConfig setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public BaseBidder getAdapter() {
            return adapter;
        }

        /**
         * Each build creates a new bidder with its own empty notifier map.
         */
        public com.facebook.biddingkit.bidders.Bidder build() {
            return new MintegralBidder(this);
        }

        public String getPlacementId() {
            return placementId;
        }
    }
}
