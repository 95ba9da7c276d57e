package gson.config.bean.local;

import java.util.List;

/**
 * The root of the ad config JSON, read by Gson: the app's ids and the zones.
 */
public class AdzConfig {

    private String appId;
    private int adsUpMoreDtl;
    private String cfgVer;
    private String storeUrl;
    private String category;
    private List<AdzTag> adzTag;
    private List<Adzs> adzs;

    public String getAppId() {
        return appId;
    }

    public int getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getCategory() {
        return category;
    }

    public List<AdzTag> getAdzTag() {
        return adzTag;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}
