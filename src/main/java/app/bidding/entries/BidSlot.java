/*
 * Collects experiment keys in a list and holds one target key on its own. Only the target is
 * returned by getExperiment, and it is null until setTarget is called.
 */
package app.bidding.entries;

import java.util.ArrayList;
import java.util.List;

import bidding.auction.ExperimentKey;
import bidding.auction.ExperimentSource;

public class BidSlot implements ExperimentSource {

    List<ExperimentKey> items;
    private ExperimentKey target;

    public BidSlot()
    {
        this.items = new ArrayList<>();
    }

    public void addItem(ExperimentKey item)
    {
        this.items.add(item);
    }

    @Override
    public ExperimentKey getExperiment() {
        return this.target;
    }

    public void setTarget(ExperimentKey target)
    {
        this.target = target;
    }
}
