/*
 * Runs the InMobi client bid. requestBid has the adapter preload through a latch, blocks the
 * calling thread until the load ends or the SDK timeout passes, and then turns the adapter's price
 * into an InmobiBid. Both notify methods are empty.
 */
package bidding.auction.core.bidders.inmobi;

import androidx.annotation.Nullable;

import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;
import app.sdk.AdSdk;
import app.util.logging.Logger;
import bidding.core.bidder.BaseBidder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bids the price of the ad the InMobi adapter preloads; the InMobi controllers take no win or loss
 * notice, so none is sent.
 */
public class InmobiBidder implements com.facebook.biddingkit.bidders.NotifiedBidder {
    public static String BIDDER_NAME = "INMOBI_BIDDER";

    protected final InmobiBidderBuilder builder;

    public InmobiBidder(InmobiBidderBuilder builder) {
        this.builder = builder;
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    /**
     * Waits for the adapter's preload at most AdSdk.getTimeout() ms; no bid without an adapter or a
     * positive price.
     */
    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String key) {
        BaseBidder adapter = builder.getAdapter();
        Logger.debug("InmobiBidder", " inmobi adapter " + adapter);
        // An adapter is read from the builder on every request, so no adapter means no bid and no
        // waiting.
        if (adapter == null) {
            return null;
        }
        CountDownLatch latch = new CountDownLatch(1);
        adapter.preLoadAd(latch);
        try {
            // The await result is ignored: a timed-out load goes on to the price check, which
            // gives no bid while the price is still 0 or below.
            latch.await(AdSdk.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt only ends the wait early; the price is still read below.
            e.printStackTrace();
        }
        if (adapter.getBidPrice() <= 0) {
            return null;
        }
        // Each bid reads the builder when it is made, so its floor and ids are the ones set at
        // that moment.
        InmobiBid bid = new InmobiBid(builder);
        bid.setPrice(adapter.getBidPrice());
        Logger.debug("InmobiBidder", "requestBid return bid");
        return bid;
    }

    @Override
    public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {
    }

    @Override
    public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {
    }
}
