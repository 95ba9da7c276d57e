/*
 * Holds one bidder's BKS request. Scalar fields are set directly, and the app, device, regs, ext,
 * user and impression list are nested parts. Each part's getter creates the part on first call and
 * keeps it, so callers fill parts in place. Parts that have a setter can be set back to null to
 * drop them from the JSON. App, device and the impression list have no setter, so once fetched
 * they stay in the request.
 */
package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * One bidder's request inside a BKS request (Gson bean; the field names are the wire format). A
 * part set to null is left out of the JSON.
 */
public class BksBidderBean {
    private String id;
    private int test;
    /**
     * Takes an auction type value, such as FBAdBidAuctionType.FIRST_PRICE's 1.
     */
    private int at;
    private int tmax;
    private String adzTag;
    private BksAppBean app;
    private BksDeviceBean device;
    private Regs regs;
    private Ext ext;
    private User user;
    private List<BksImpBean> imp;

    public void setId(String id) {
        this.id = id;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public BksAppBean getApp() {
        if (app == null) {
            app = new BksAppBean();
        }
        return app;
    }

    public BksDeviceBean getDevice() {
        if (device == null) {
            device = new BksDeviceBean();
        }
        return device;
    }

    public Regs getRegs() {
        if (regs == null) {
            regs = new Regs();
        }
        return regs;
    }

    /**
     * Passing null removes regs. A later getRegs() creates a fresh, empty one.
     */
    public void setRegs(Regs regs) {
        this.regs = regs;
    }

    public Ext getExt() {
        if (ext == null) {
            ext = new Ext();
        }
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public User getUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Never null. Impressions are added to the returned list, which is the stored one.
     */
    public List<BksImpBean> getImp() {
        if (imp == null) {
            imp = new ArrayList<>();
        }
        return imp;
    }

    public static class Regs {
        private int coppa;

        public void setCoppa(int coppa) {
            this.coppa = coppa;
        }
    }

    public static class Ext {
        private String platformid;

        public void setPlatformid(String platformid) {
            this.platformid = platformid;
        }
    }

    public static class User {
        private String buyeruid;

        public void setBuyeruid(String buyeruid) {
            this.buyeruid = buyeruid;
        }
    }
}
