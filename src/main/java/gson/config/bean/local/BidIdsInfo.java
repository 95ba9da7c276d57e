/*
 * Holds one bidding entry's platform ids, id string, rate, floor price and virtual ids, read only
 * through getters. Nothing here assigns the fields, so an unset one keeps its Java default (0, 0.0
 * or null).
 */
package gson.config.bean.local;

import java.util.List;

/**
 * A bidding entry of a zone in the config JSON.
 */
public class BidIdsInfo {

    private int platformId;
    private int adzPlat;
    private String idVals;
    private double rate;
    private String floorPrice;
    private List<VirIds> virIds;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getIdVals() {
        return idVals;
    }

    public double getRate() {
        return rate;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }
}
