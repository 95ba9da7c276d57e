/*
 * Runs a blocking Chartboost bid. The nested builder collects a plat id, a price text and an
 * adapter, and build creates the bidder. requestBid asks the adapter to preload and waits on a
 * latch for up to the SDK timeout. It then wraps the adapter's price in a ChartboostBid. A null
 * adapter or a non-positive price yields null instead of a bid. The last bid built is kept in a
 * field, and both winner notifications do nothing.
 */
package ads.bid.chartboost;

import bidding.core.bidder.BaseBidder;

import app.sdk.AdSdk;
import app.util.logging.Logger;
import ads.bidding.kit.waterfall.WinnerEntry;
import ads.bidding.kit.waterfall.Waterfall;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.ChartboostAdFormat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChartboostBidder implements com.facebook.biddingkit.bidders.NotifiedBidder {

    /**
     * ChartboostBid.getBidderName also returns this field, so the bid and the bidder report the
     * same name.
     */
    public static String BIDDER_NAME = "CHARTBOOST_BIDDER";
    protected final ChartboostBidRequestBuilder requestBuilder;
    /**
     * Reassigned from the builder on each requestBid call.
     */
    private BaseBidder adapter;

    private ChartboostBid bid;

    public static class ChartboostBidRequestBuilder {

        private int platId;
        /**
         * This default is used when setPriceText is never called, and ChartboostBid parses it into
         * its floor.
         */
        private String priceText = "0";
        private BaseBidder adapter;

        /**
         * Only the adapter is kept; the other arguments are not used.
         */
        public ChartboostBidRequestBuilder(String ad_unit, String android_app_id,
                String android_app_signature, String banner_ad_unit, ChartboostAdFormat adFormat,
                String placement, String[] sceneNames, String tagId, BaseBidder adapter) {
            AdSdk.getTimeout();
            this.adapter = adapter;
        }

        public ChartboostBidRequestBuilder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public int getPlatId() {
            return platId;
        }

        public ChartboostBidRequestBuilder setPriceText(String priceText) {
            this.priceText = priceText;
            return this;
        }

        public BaseBidder getAdapter() {
            return adapter;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new ChartboostBidder(this);
        }

        public String getPriceText() {
            return priceText;
        }
    }

    public ChartboostBidder(ChartboostBidRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
        // ChartboostConfig reads the app key as JSON, and the instance itself is not stored.
        new ChartboostConfig(AdSdk.getAppKey());
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public com.facebook.biddingkit.gen.Bid requestBid(String key) {

        // The adapter is read at request time, so an adapter set on the builder governs every
        // later request.
        adapter =  requestBuilder.getAdapter();
        Logger.debug("ChartboostBidder", " Max adapter " + adapter);
        if (adapter == null) {
            Logger.debug("ChartboostBidder", " adapter is null");
            return null;
        }


        // The adapter is handed a latch with a count of one. await returns once the count reaches
        // zero or after AdSdk.getTimeout() milliseconds, whichever comes first.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        adapter.preLoadAd(countDownLatch);
        // A timeout or an interrupt does not abort the request. Execution still reaches the price
        // check, so a slow adapter is judged by whatever price it reports at that moment.
        try {
            countDownLatch.await(AdSdk.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // A zero or negative price means there is no usable bid, so null is returned and no
        // ChartboostBid is built.
        if (adapter.getBidPrice() <= 0) {
            Logger.debug("ChartboostBidder", " bid price error");
            return null;
        }

        // The new bid's floor comes from the builder's price text, and setPrice then flags whether
        // the adapter price reaches it.
        bid = new ChartboostBid(requestBuilder);
        bid.setPrice(adapter.getBidPrice());
        Logger.debug("ChartboostBidder", "requestBid return bid");
        return bid;
    }

    @Override
    public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {

    }

    @Override
    public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {

    }
}
