package bidding.auction;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.bidding.kit.experiment.AuctionParams;
import ads.bidding.kit.experiment.ExperimentAuction;
import app.util.logging.Logger;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;

import com.facebook.biddingkit.bidders.Bidder;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the auction of the experiment currently selected by the experiment source.
 * An instance may only be started once.
 */
public class ABAuction {
	private final ExperimentSource source;

	private final Map<String, ExperimentAuction> experiments;
	private boolean started = false;

	private void runAuction(@Nullable String baseUrl, Waterfall waterfall, AuctionParams params, long timeOutMs, int maxBids) {
		// Checked before anything runs, so a second start throws and does nothing else.
		if (started) {
			IllegalStateException exception = new IllegalStateException("You should not call startABAuction more than once on a given instance. Create a new instance of ABAuction and run startABAuction.");
			Logger.errorWithThrowable("ABAuction", "Failed AbAuction: ", exception);
			throw exception;
		}

		// Looks up by the source's experiment at call time. A name with no bucket only logs.
		ExperimentAuction experimentAuction = experiments.get(source.getExperiment().getName());
		if (experimentAuction != null) {
			// A null base URL selects the local auction. runRemoteAuction never passes null.
			if (baseUrl == null) {
				experimentAuction.startAuction(waterfall, params);
			} else {
				experimentAuction.startRemoteAuction(baseUrl, waterfall, params, timeOutMs, maxBids);
			}
		} else {
			Logger.error("ABAuction", "Called startABAuction for unknown experiment " + source.getExperiment());
		}
		// Set even when the experiment was unknown, so any later start throws.
		started = true;
	}

	/**
	 * Runs the auction through the given bidding server.
	 *
	 * IllegalStateException is thrown if this instance has already been started.
	 * You should create a new instance of ABAuction if you want to run the auction again.
	 *
	 * @param baseUrl the base URL of the bidding server that runs the auction; must not be empty
	 */
	public void runRemoteAuction(String baseUrl, Waterfall waterfall, AuctionParams params, long timeoutMs, int maxBids) {
		if (TextUtils.isEmpty(baseUrl)) {
			IllegalArgumentException exception = new IllegalArgumentException("For running auction remotely, you have to supply the base URL of your bidding server that runs the auction");
			Logger.errorWithThrowable("ABAuction", "Failed remote ABAuction.", exception);
			throw exception;
		}

		runAuction(baseUrl, waterfall, params, timeoutMs, maxBids);
	}

	/**
	 * Notifies the auction of the current experiment of the displayed winner.
	 * An error is logged if the experiment is unknown.
	 * @param selectedBid the bid that was selected
	 */
	public void notifyDisplayWinner(WinnerEntry selectedBid) {
		// Resolved again at call time. If the source now reports another experiment, a different
		// auction is notified.
		ExperimentAuction experimentAuction = experiments.get(source.getExperiment().getName());
		if (experimentAuction != null) {
			experimentAuction.notifyDisplayWinner(selectedBid);
		} else {
			Logger.error("ABAuction", "Called notifyDisplayWinner for unknown experiment " + source.getExperiment());
		}
	}

	/**
	 * Starts the auction without a remote bidding server.
	 * IllegalStateException is thrown if this instance has already been started.
	 */
	public void startABAuction(Waterfall waterfall, AuctionParams params) {
		// Timeout and maxBids are zero because they are only used for the remote path.
		runAuction(null, waterfall, params, 0, 0);
	}

	private ABAuction(ExperimentSource source, Map<String, ExperimentAuction> experimentAuctions) {
		this.experiments = experimentAuctions;
		this.source = source;
	}

	public static class ABAuctionBuilder {
		private Map<String, ExperimentAuction.ExperimentBucket> buckets = new HashMap<String, ExperimentAuction.ExperimentBucket>();
		private ExperimentSource source;

		public ABAuctionBuilder(ExperimentSource source) {
			this.source = source;
		}

		/**
		 * Creates a bucket the first time a name is seen. Keys with equal names share one bucket.
		 */
		private ABAuctionBuilder ensureBucket(ExperimentKey key) {
			ExperimentAuction.ExperimentBucket bucket = buckets.get(key.getName());
			if (bucket == null) {
				bucket = new ExperimentAuction.ExperimentBucket();
				buckets.put(key.getName(), bucket);
			}
			return  this;
		}

		/**
		 * Adds the supplied bidder to the bucket of the given experiment.
		 * @param key the experiment the bid is running in
		 * @param bidder the bidder to add
		 * @return this builder
		 */
		public ABAuctionBuilder addBid(ExperimentKey key, @Nullable Bidder bidder) {
			ensureBucket(key);
			// The bucket exists here because ensureBucket has just run.
			buckets.get(key.getName()).addBidder(bidder);
			return this;
		}

		public ABAuction build() {
			Map<String, ExperimentAuction> auctions = new HashMap<String, ExperimentAuction>();
			for (String name : buckets.keySet()) {
				ExperimentAuction.ExperimentBucket bucket = buckets.get(name);
				bucket.setExperimentName(name);
				auctions.put(name, bucket.build());
			}
			return new ABAuction(this.source, auctions);
		}
	}
}
