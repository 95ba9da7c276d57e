/*
 * Wraps a string as an experiment key whose name is that string unchanged.
 */
package app.bidding.entries;

import bidding.auction.ExperimentKey;

public class BidId implements ExperimentKey
{
    String value;
    public  BidId(String value)
    {
        this.value = value;
    }
    @Override
    public String getName() {
        return value;
    }
}
