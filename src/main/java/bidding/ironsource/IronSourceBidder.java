/*
 * Contributes IronSource to a shared bid request rather than bidding on its own: fillBksRequest
 * records the request id in the builder and then lets IronSourceRequestPopulator append the
 * IronSource entry, while registerFloor stores the builder's payload as the floor price under the
 * ad zone tag. requestBid returns null and the two notifications have empty bodies.
 */
package bidding.ironsource;

import androidx.annotation.Nullable;

import app.bidding.bks.BksBidder;
import app.sdk.AdSdk;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;

import com.facebook.biddingkit.bidders.BksPayloadBidder;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.IronSourceAdFormat;

/**
 * Fills the IronSource part of a shared request and registers its payload as its floor price. All
 * per-request state lives in the builder.
 */
public class IronSourceBidder implements BksPayloadBidder {

	public static String BIDDER_NAME = "IRONSOURCE_BIDDER";

	protected final IronSourceBidderBuilder config;

	public IronSourceBidder(IronSourceBidderBuilder config) {
		this.config = config;
	}

	@Override
	public void fillBksRequest(String requestId, BksRequestBean bksRequestBean) {
		// Must come before populating, since the populator reads the request id back from the
		// builder.
		config.setRequestId(requestId);
		IronSourceRequestPopulator.populateRequest(config, bksRequestBean);
	}

	@Override
	public String getBidderName() {
		return BIDDER_NAME;
	}

	@Override
	public void registerFloor(BksBidder.Builder builder) {
		// Keyed by the tag's decimal string, matching the adzTag the populator writes; tag 7 with
		// the default payload maps "7" to "0".
		builder.getFloorPrices().put(String.valueOf(config.getAdzTag()), config.getPayload());
	}

	@Override
	public void notifyDisplayWinner(String experimentName, @Nullable WinnerEntry winner, String key) {

	}

	@Override
	public com.facebook.biddingkit.gen.Bid requestBid(String key) {
		return null;
	}

	@Override
	public void notifyBidderWinner(String experimentName, @Nullable Waterfall waterfall, String key) {

	}

	public static class IronSourceBidderBuilder {

		private int adzTag;
		private IronSourceAdFormat adFormat;
		private String requestId;
		/**
		 * Read once when the builder is created, so a later change to the SDK timeout does not
		 * affect this builder.
		 */
		private int tmax = AdSdk.getTimeout();
		private String payload = "0";
		private String applicationKey;
		private String instanceId;
		private String token;
		private boolean test;

		public IronSourceBidderBuilder(String applicationKey, String instanceId, IronSourceAdFormat adFormat, String token) {
			this.applicationKey = applicationKey;
			this.instanceId = instanceId;
			this.adFormat = adFormat;
			this.token = token;
		}

		protected String getToken() {
			return token;
		}

		public IronSourceBidderBuilder setAdzTag(int adzTag) {
			this.adzTag = adzTag;
			return this;
		}

		public IronSourceBidderBuilder setRequestId(String requestId) {
			this.requestId = requestId;
			return this;
		}

		protected String getRequestId() {
			return requestId;
		}

		public String getPayload() {
			return payload;
		}

		public IronSourceBidderBuilder setPayload(String payload) {
			this.payload = payload;
			return this;
		}

		@Nullable
		protected IronSourceAdFormat getAdFormat() {
			return adFormat;
		}

		protected int getTmax() {
			return tmax;
		}

		public int getAdzTag() {
			return adzTag;
		}

		public com.facebook.biddingkit.bidders.Bidder build() {
			return new IronSourceBidder(this);
		}

		protected String getApplicationKey() {
			return applicationKey;
		}

		protected String getInstanceId() {
			return instanceId;
		}

		protected boolean isTest() {
			return test;
		}

		/**
		 * Every request from this builder uses this fixed impression id.
		 */
		protected String getImpressionId() {
			return "IronSource Ad Impression";
		}
	}
}
