/*
 * Builds the body of the S2S bid request. Scalar settings go in through setters, while the app,
 * device, ext and impression parts come from getters that create each part on first call and
 * return the same instance afterwards. Because of this, each bidder can fetch a part and add its
 * own entries under its platform id: its impressions in getImpList(), its app id in
 * getApp().getAppId() and its buyer id in getExt().getBuyerId(). No plain field has a getter, so
 * the object is written to and not read back.
 */
package com.facebook.biddingkit.bidbean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The S2S bid request (Gson bean; the field names are the wire format). Impressions, buyer ids and
 * app ids are keyed by the bidder's platform id.
 */
public class BidRequestBean {
    /**
     * These values belong to the whole request, not to one bidder. Each setter keeps only its last
     * value, so bidders sharing one request overwrite each other's settings here.
     */
    private int bidType;
    private double apiVer;
    private int coppa;
    private int adzType;
    private String zkey;
    /**
     * Maps a platform id to that bidder's impressions. Because the value is a list, one bidder can
     * offer several impressions in the same request.
     */
    private Map<Integer, List<BidImpBean>> impList;
    private App app;
    private Device device;
    private Ext ext;

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public void setApiVer(double apiVer) {
        this.apiVer = apiVer;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }

    public void setAdzType(int adzType) {
        this.adzType = adzType;
    }

    public void setZkey(String zkey) {
        this.zkey = zkey;
    }

    /**
     * Never null, and the stored map is returned, so a bidder's put goes straight into the
     * request. A second put under the same platform id replaces that bidder's earlier list.
     */
    public Map<Integer, List<BidImpBean>> getImpList() {
        if (impList == null) {
            impList = new HashMap<>();
        }
        return impList;
    }

    public App getApp() {
        if (app == null) {
            app = new App();
        }
        return app;
    }

    public Device getDevice() {
        if (device == null) {
            device = new Device();
        }
        return device;
    }

    public Ext getExt() {
        if (ext == null) {
            ext = new Ext();
        }
        return ext;
    }

    /**
     * The app part: one app id per platform id, next to a bundle, name, version, orientation and
     * privacy value shared by all bidders.
     */
    public static class App {
        private Map<Integer, String> appId;
        private String bundle;
        private String name;
        private String ver;
        private int orientation;
        private int privacypolicy;

        /**
         * Created and kept on first call, so a put through the result lands in the request.
         */
        public Map<Integer, String> getAppId() {
            if (appId == null) {
                appId = new HashMap<>();
            }
            return appId;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setPrivacypolicy(int privacypolicy) {
            this.privacypolicy = privacypolicy;
        }
    }

    /**
     * The device part. Every value is write-only through its setter and shared by all bidders of
     * the request.
     */
    public static class Device {
        private String ua;
        private int height;
        /** The screen width. */
        private int weight;
        private int connectionType;
        private String region;
        private int deviceType;
        private String make;
        private String model;
        private String os;
        private String osv;
        private String language;
        private String androidId;
        private String oaid;
        private String timeZone;
        private String gaid;
        private String imei;
        private int dnt;
        private int lmt;

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setDnt(int dnt) {
            this.dnt = dnt;
        }

        public void setLmt(int lmt) {
            this.lmt = lmt;
        }
    }

    /**
     * Holds one buyer id per platform id, keyed the same way as the app ids, plus an adspace and a
     * pub value shared by all bidders.
     */
    public static class Ext {
        private Map<Integer, String> buyerId;
        private String adspace;
        private String pub;

        /**
         * Created and kept on first call, so a put through the result lands in the request.
         */
        public Map<Integer, String> getBuyerId() {
            if (buyerId == null) {
                buyerId = new HashMap<>();
            }
            return buyerId;
        }

        public void setAdspace(String adspace) {
            this.adspace = adspace;
        }

        public void setPub(String pub) {
            this.pub = pub;
        }
    }
}
