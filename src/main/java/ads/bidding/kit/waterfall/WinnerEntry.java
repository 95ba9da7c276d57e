/*
 * notifyDisplayWinner passes this to every bidder kind, and the value there may be null.
 */
package ads.bidding.kit.waterfall;

/**
 * The entry that won: its name (the winning bidder's name) and price, in the bids' scale.
 */
public interface WinnerEntry {
    String getEntryName();

    double getPrice();
}
