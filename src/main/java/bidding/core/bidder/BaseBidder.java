/*
 * Shares one adapter's state between the auction and the ad it shows. setConfig supplies the zone
 * and bid config, and a subclass sets the ids and mCurrentAdController. The bidder from
 * createAuctionBidder then preloads through preLoadAd and reads getBidPrice, and the auction's
 * result comes back through receiveBidResult. showAd, preLoadAd, getBidPrice and receiveBidResult
 * all forward to the current controller; when it is null they do nothing or report no price.
 */
package bidding.core.bidder;

import android.content.Context;

import androidx.annotation.Nullable;

import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Base of the bidding adapters: one network's ids and state for one zone, the bidder it makes for
 * an auction, and the ad controller its bids load, show and are settled through.
 */
public abstract class BaseBidder {
    public static final int STATE_PREPARE_START = 1;
    public static final int STATE_PREPARE_SUCCESS = 2;

    /** How the network bids (set by each subclass). */
    protected int bidType;
    protected Context ctx;
    protected BidConfig bidConfig;
    protected BaseAdzConfig adzConfig;
    protected AdPlatConfig adPlatConfig = new AdPlatConfig();
    protected String mAppId;
    protected String mPlacementId;
    protected String mBidToken;
    /** Whether the ids and the SDK are ready for bidding. */
    protected boolean isCheck;
    protected BidAdController mCurrentAdController;
    /**
     * Set to STATE_PREPARE_START by prepareAuction; moving it to STATE_PREPARE_SUCCESS is left to
     * subclasses.
     */
    protected int mPrepareState;

    /**
     * Told when the adapter is prepared for an auction.
     */
    public interface PrepareCallback {
        void onPrepareSuccess();
    }

    public void setConfig(BaseAdzConfig adzConfig, BidConfig bidConfig) {
        this.adzConfig = adzConfig;
        this.bidConfig = bidConfig;
    }

    /**
     * The bidder taking part in an auction for this adapter, or null when it cannot bid.
     */
    @Nullable
    public abstract com.facebook.biddingkit.bidders.Bidder createAuctionBidder();

    /**
     * Starts preparing for an auction; a subclass tells the callback when it is prepared.
     */
    public void prepareAuction(PrepareCallback callback) {
        // The base only records the start and never calls the callback, so anyone waiting on
        // onPrepareSuccess depends on a subclass to call it.
        mPrepareState = STATE_PREPARE_START;
    }

    public void showAd() {
        if (mCurrentAdController != null) {
            mCurrentAdController.show();
        }
    }

    /**
     * Preloads an ad through the controller, which counts the latch down when the load ends. With
     * no controller the latch is counted down at once.
     */
    public void preLoadAd(CountDownLatch latch) {
        if (mCurrentAdController != null) {
            mCurrentAdController.preload2(latch);
        } else {
            // Counting down here keeps a waiting bidder from blocking until its timeout when there
            // is nothing to load.
            latch.countDown();
        }
    }

    /**
     * The price of the preloaded ad, 0 when there is none.
     */
    public double getBidPrice() {
        // InmobiBidder treats 0 or less as no bid, so a missing controller means the adapter stays
        // out of the auction.
        return mCurrentAdController == null ? 0 : mCurrentAdController.getPrice();
    }

    /**
     * Hands the auction's outcome (win, or loss at a price) on to the controller.
     */
    public void receiveBidResult(boolean isWin, double price, int out, Map<String, Object> extras) {
        if (mCurrentAdController != null) {
            mCurrentAdController.sendBidResult(isWin, price, out, extras);
        }
    }
}
