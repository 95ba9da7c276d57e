/*
 * Holds one auction's key and never changes it. ExperimentAuction reads the key once per run and
 * keeps it for notifyDisplayWinner.
 */
package ads.bidding.kit.experiment;

/**
 * What an auction runs with: the key the bidders are asked for their bids under and later told
 * the outcome under.
 */
public class AuctionParams {
    private final String key;

    public AuctionParams(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
