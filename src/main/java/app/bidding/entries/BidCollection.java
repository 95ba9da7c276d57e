/*
 * Holds bid entries in a TreeSet, so iteration follows the entries' compareTo order and every
 * entry must be comparable with the others. addBid wraps a raw bidding-kit bid as a PricedBid
 * using the bid's own price and placement id.
 */
package app.bidding.entries;

import java.util.SortedSet;
import java.util.TreeSet;

import bidding.auction.core.bid.BidEntry;
import bidding.auction.core.bid.BidList;

public class BidCollection implements BidList
{
    SortedSet<BidEntry> bids;

    public BidCollection()
    {
        bids = new TreeSet<BidEntry>();
    }

    public int count() { return bids.size(); }

    public Iterable<BidEntry> entries() { return bids; }

    /**
     * The new collection holds the same entry objects, not copies of them.
     */
    public BidList copy()
    {
        BidList collection = new BidCollection();

        for (BidEntry bid : bids) collection.addEntry(bid);

        return collection;
    }

    public void addBid(com.facebook.biddingkit.gen.Bid bid)
    {
        bids.add(new PricedBid(bid, bid.getPrice(), bid.getPlacementId()));
    }

    public void addEntry(BidEntry bid) { bids.add(bid); }
}
