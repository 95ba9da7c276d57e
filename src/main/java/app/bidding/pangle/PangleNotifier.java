/*
 * Reports one auction outcome for one key to the Pangle adapter. notifyDisplayWinner reports a win
 * when the winning entry name equals PangleBidder.bidderName; otherwise it reports a loss with the
 * winning price divided by 100. notifyBidderWinner reports a loss at the floor only when a bid was
 * set and its price fell below the floor. The adapter is read from the builder on each call.
 */
package app.bidding.pangle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import bidding.core.bidder.BaseBidder;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;
import app.util.logging.Logger;

/**
 * Reports auction results to the Pangle adapter.
 */
class PangleNotifier {
    private final PangleBidder.Builder builder;
    /**
     * Stays null until requestBid finds a positive price for this notifier's key.
     */
    private PangleBid bid;

    public PangleNotifier(PangleBidder.Builder builder) {
        this.builder = builder;
    }

    protected static String getEntryName(WinnerEntry entry) {
        return entry == null ? null : entry.getEntryName();
    }

    protected void notifyWinner(final String tag,
                                final @Nullable String bidder,
                                final Double price, boolean isDisplay) {
        Logger.debug("PangleNotifier", "notifyWinner entryName " + bidder + " price " + price + " isDisplay " + isDisplay);
        // A null or empty name sends nothing to the adapter.
        if (TextUtils.isEmpty(bidder)) return;
        BaseBidder adapter = builder.getAdapter();
        Logger.debug("PangleNotifier", " pangle adapter " + adapter);
        if (adapter == null) return;

        if (bidder.equals(PangleBidder.bidderName)) {//win
            Logger.debug("PangleNotifier", "pangle win price ");
            adapter.receiveBidResult(true, 0, 0, null);
        } else {//loss
            Logger.debug("PangleNotifier", "pangle loss price " + (price / 100.00d));
            // For example, a winning price of 250 is passed as 2.5.
            adapter.receiveBidResult(false, (price / 100.00d), 0, null);
        }
    }

    protected void setBid(PangleBid bid) {
        this.bid = bid;
    }

    public void notifyBidderWinner(String tag, Waterfall waterfallEntry) {
        if (bid == null) return;
        Logger.error("PangleNotifier", "mPangleBid isHigherFloorPrice " + bid.isHigherFloorPrice());

        if (!bid.isHigherFloorPrice()) {
            // The name "floor" differs from "PANGLE_BIDDER", so this takes the loss path and
            // passes the floor divided by 100.
            notifyWinner(tag, "floor", bid.getFloorPrice(), false);
        }
    }

    public void notifyDisplayWinner(String tag, WinnerEntry entry) {
        // A null entry gives a null name and a price of 0, which notifyWinner drops.
        this.notifyWinner(tag, getEntryName(entry), entry == null ? 0 : entry.getPrice(), true);
    }
}
