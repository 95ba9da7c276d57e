// Stand-in for InMobi's ad meta info (com.inmobi.ads.AdMetaInfo): the bid a fetched ad answers.
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
