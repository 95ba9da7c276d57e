package com.facebook.biddingkit.bksbean;

/**
 * The device part of a bidder's BKS request.
 */
public class BksDeviceBean {
    private String ua;
    private String ifa;
    private int lmt;
    private int dnt;

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getIfa() {
        return ifa;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public int getLmt() {
        return lmt;
    }

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }

    public int getDnt() {
        return dnt;
    }

    public void setDnt(int dnt) {
        this.dnt = dnt;
    }
}
