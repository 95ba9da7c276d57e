/*
 * Pairs one bidder's BKS request with the platform name it is sent under. The request is created
 * empty on the first getBksBidderBean() call, so callers fill it in place.
 */
package com.facebook.biddingkit.bksbean;

/**
 * One bidder's entry of a BKS request: the platform name it is sent under and its request.
 */
public class BksBidderNameBean {
    private String platName;
    private BksBidderBean bksBidderBean;

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public BksBidderBean getBksBidderBean() {
        if (bksBidderBean == null) {
            bksBidderBean = new BksBidderBean();
        }
        return bksBidderBean;
    }

    public void setBksBidderBean(BksBidderBean bksBidderBean) {
        this.bksBidderBean = bksBidderBean;
    }
}
