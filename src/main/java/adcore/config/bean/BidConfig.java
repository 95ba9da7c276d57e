/*
 * BaseRotaLoader.setBidConfig reads each entry: it looks up an adapter class by platformId and
 * parses floorPrice into the adapter config's price.
 */
package adcore.config.bean;

import gson.config.bean.local.VirIds;

import java.util.List;

/**
 * One bidding entry of a zone (a {@code BidIdsInfo} entry). adIdVals holds the network's ids,
 * comma separated; floorPrice is the floor as the config gives it.
 */
public class BidConfig {

    public int platformId;
    public int adzPlat;
    public String adIdVals;
    /** The zone type of the zone the entry belongs to. */
    public int adzType;
    public double rate;
    public String floorPrice;
    public List<VirIds> platVirIds;
}
