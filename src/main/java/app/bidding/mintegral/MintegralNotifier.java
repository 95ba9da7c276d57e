/*
 * Turns the results of one auction into win or loss reports on the Mintegral adapter.
 * MintegralBidder creates one notifier per auction id, passes it the bid through setBid once a
 * positive price arrives, and later routes notifyWaterfall and notifyDisplay to it. Both paths end
 * in notifyWinner, which checks the winner's name against the bidder name.
 */
package app.bidding.mintegral;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.logging.Logger;

import bidding.core.bidder.BaseBidder;
import ads.bidding.kit.waterfall.WinnerEntry;
import ads.bidding.kit.waterfall.Waterfall;

class MintegralNotifier {
    private final MintegralBidder.MintegralConfig config;
    private MintegralBid bid;

    public MintegralNotifier(MintegralBidder.MintegralConfig config) {
        this.config = config;
    }

    protected static String getEntryName(WinnerEntry waterfallEntry) {
        if (waterfallEntry == null) {
            return null;
        } else {
            return waterfallEntry.getEntryName();
        }
    }

    /**
     * Reports a win to the adapter if the winning entry is this bidder, a loss otherwise.
     *
     * @param adapterNameWon the name of the winning entry.
     * @param isDisplay      whether this is called for the display winner.
     */
    protected void notifyWinner(String placementId, @Nullable String adapterNameWon, Double price, boolean isDisplay) {
        Logger.debug("MintegralNotifier", "notifyWinner entryName " + adapterNameWon + " price " + price + " isDisplay " + isDisplay);
        BaseBidder adapter = config.getAdapter();
        Logger.debug("MintegralNotifier", " mtg adapter " + adapter);
        if (adapter == null) {
            return;
        }

        // A null or empty name sends no result at all. notifyDisplay produces a null name when its
        // entry is null.
        if (TextUtils.isEmpty(adapterNameWon)) {
            return;
        }

        // An entry named MINTEGRAL_BIDDER with price 1.5 gives receiveBidResult(true, 1.5, 0,
        // null). Any other name gives the same call with false.
        if (!adapterNameWon.equals(MintegralBidder.BIDDER_NAME)) {
            Logger.debug("MintegralNotifier", "mintegral sendLossNotice");
            adapter.receiveBidResult(false, price, 0, null);
        } else {
            Logger.debug("MintegralNotifier", "mintegral sendWinNotice");
            adapter.receiveBidResult(true, price, 0, null);
        }
    }

    protected void setBid(MintegralBid bid) {
        this.bid = bid;
    }


    public void notifyWaterfall(String placementId, Waterfall waterfall) {
        // No bid was set, which means requestBid placed no bid, so there is nothing to report.
        if (bid == null) {
            return;
        }

        Logger.error("MintegralNotifier", "mMintegralBid isHigherFloorPrice " + bid.isHigherFloorPrice());
        // A bid below its floor is reported as a loss at the floor price, because "floor" never
        // equals the bidder name. A bid at or above the floor gets its result from notifyDisplay
        // instead.
        if (!bid.isHigherFloorPrice()) {
            notifyWinner(placementId, "floor", bid.getFloorPrice(), false);
        }
    }

    public void notifyDisplay(String placementId, WinnerEntry waterfallEntry) {
        String adapterNameWon = getEntryName(waterfallEntry);
        double price = waterfallEntry == null ? 0.0 : waterfallEntry.getPrice();
        notifyWinner(placementId, adapterNameWon, price, true);
    }
}
