/*
 * Turns a preloaded ad from a supplied adapter into a bid: requestBid fetches the adapter from the
 * builder, hands it a one-count latch to preload with, waits, then wraps the adapter's price in a
 * HybidBid. The builder holds the adapter, platform id and placement id that both the bidder and
 * the bid read. Display and winner notifications have empty bodies.
 */
package bidding.hybid;

import android.content.Context;

import androidx.annotation.Nullable;

import bidding.core.bidder.BaseBidder;
import app.sdk.AdSdk;
import app.util.logging.Logger;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;

import com.facebook.biddingkit.bidders.NotifiedBidder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HybidBidder implements NotifiedBidder {
	public static String BIDDER_NAME = "HYBID_BIDDER";

	protected final HybidBidderBuilder config;
	private BaseBidder adapter;
	private HybidBid bid;

	public HybidBidder(HybidBidderBuilder config) {
		this.config = config;
	}

	@Override
	public String getBidderName() {
		return BIDDER_NAME;
	}

	@Override
	public com.facebook.biddingkit.gen.Bid requestBid(String key) {
		Logger.debug("HybidBidder", "requestBid start");
		adapter = config.getAdapter();
		Logger.debug("HybidBidder", " hybid adapter " + adapter);
		if (adapter == null) return null;
		// The wait ends when the latch reaches zero or after AdSdk.getTimeout() milliseconds,
		// whichever comes first; either way the price is read next.
		CountDownLatch countDownLatch = new CountDownLatch(1);
		adapter.preLoadAd(countDownLatch);
		try {
			countDownLatch.await(AdSdk.getTimeout(), TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// A zero or negative price means no bid, so null is returned instead of a bid.
		if (adapter.getBidPrice() <= 0) return null;
		bid = new HybidBid(config);
		bid.setPrice(adapter.getBidPrice());
		Logger.debug("HybidBidder", "requestBid retrun bid");
		return bid;
	}

	@Override
	public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {

	}

	@Override
	public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {

	}

	public static class HybidBidderBuilder {
		private BaseBidder adapter;
		private Context context;
		private int platId;
		private String placementId = "0";


		public HybidBidderBuilder(Context context, String placementId, int platId, BaseBidder adapter) {
			this.context = context;
			this.adapter = adapter;
		}

		public HybidBidderBuilder setPlatId(int platId) {
			this.platId = platId;
			return this;
		}

		public int getPlatId() {
			return platId;
		}

		public HybidBidderBuilder setPlacementId(String placementId) {
			this.placementId = placementId;
			return this;
		}

		public BaseBidder getAdapter() {
			return adapter;
		}
		public com.facebook.biddingkit.bidders.Bidder build() {
			return new HybidBidder(this);
		}

		public String getPlacementId() {
			return placementId;
		}

	}
}
