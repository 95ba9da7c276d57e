/*
 * Holds the device fields of a bidder's BKS request: user agent, ifa, lmt and dnt, all write-only
 * through setters.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The device part of a bidder's BKS request.
 */
public class BksDeviceBean {
    private String ua;
    private String ifa;
    private int lmt;
    private int dnt;

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }

    public void setDnt(int dnt) {
        this.dnt = dnt;
    }
}
