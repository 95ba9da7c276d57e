package com.facebook.biddingkit.bidbean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The S2S bid request (Gson bean; the field names are the wire format). Impressions, buyer ids and
 * app ids are keyed by the bidder's platform id.
 */
public class BidRequestBean {
    private int bidType;
    private double apiVer;
    private int coppa;
    private int adzType;
    private String zkey;
    private Map<Integer, List<BidImpBean>> impList;
    private App app;
    private Device device;
    private Ext ext;

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public double getApiVer() {
        return apiVer;
    }

    public void setApiVer(double apiVer) {
        this.apiVer = apiVer;
    }

    public int getCoppa() {
        return coppa;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }

    public int getAdzType() {
        return adzType;
    }

    public void setAdzType(int adzType) {
        this.adzType = adzType;
    }

    public String getZkey() {
        return zkey;
    }

    public void setZkey(String zkey) {
        this.zkey = zkey;
    }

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

    public static class App {
        private Map<Integer, String> appId;
        private String bundle;
        private String name;
        private String ver;
        private int orientation;
        private int privacypolicy;

        public Map<Integer, String> getAppId() {
            if (appId == null) {
                appId = new HashMap<>();
            }
            return appId;
        }

        public String getBundle() {
            return bundle;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getPrivacypolicy() {
            return privacypolicy;
        }

        public void setPrivacypolicy(int privacypolicy) {
            this.privacypolicy = privacypolicy;
        }
    }

    public static class Device {
        private String ua;
        private int height;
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

        public String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /** The screen width. */
        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getConnectionType() {
            return connectionType;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getMake() {
            return make;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getOsv() {
            return osv;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getGaid() {
            return gaid;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public int getDnt() {
            return dnt;
        }

        public void setDnt(int dnt) {
            this.dnt = dnt;
        }

        public int getLmt() {
            return lmt;
        }

        public void setLmt(int lmt) {
            this.lmt = lmt;
        }
    }

    public static class Ext {
        private Map<Integer, String> buyerId;
        private String adspace;
        private String pub;

        public Map<Integer, String> getBuyerId() {
            if (buyerId == null) {
                buyerId = new HashMap<>();
            }
            return buyerId;
        }

        public String getAdspace() {
            return adspace;
        }

        public void setAdspace(String adspace) {
            this.adspace = adspace;
        }

        public String getPub() {
            return pub;
        }

        public void setPub(String pub) {
            this.pub = pub;
        }
    }
}
