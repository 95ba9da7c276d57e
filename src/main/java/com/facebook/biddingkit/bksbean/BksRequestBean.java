/*
 * Collects one entry per bidder. getBidder_data() creates the list on first call and returns the
 * stored list, so entries are added to it directly.
 */
package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The BKS bid request: one entry per bidder, each sent under its platform name.
 */
public class BksRequestBean {
    private List<BksBidderNameBean> bidder_data;

    public List<BksBidderNameBean> getBidder_data() {
        if (bidder_data == null) {
            bidder_data = new ArrayList<>();
        }
        return bidder_data;
    }
}
