/*
 * A lazily built singleton with public fields that callers read and write directly. Each parse
 * overwrites the app-level values, and the two maps are lookup tables keyed as their comments
 * describe.
 */
package adcore.config.manager;

import adcore.config.bean.ChildAdzConfig;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-level part of the ad config, filled by AdConfigParser on each parse, and the ad state
 * shared across networks.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * The second null check inside the lock keeps two callers that both saw null from each making
     * an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public String appId;
    public int adsUpMoreDtl;
    public String cfgVer;
    public String storeUrl;
    public String category;
    public List<AdzTag> adzTag;
    /** Ad tags by their rotaId. */
    public Map<Integer, AdzTag> adzMap = new HashMap<Integer, AdzTag>();
    /** Child configs by the key derived from their virtual id. */
    public Map<String, ChildAdzConfig> admobChildConfigs = new HashMap<String, ChildAdzConfig>();
    /** Whether Facebook banners still take part in bidding; a Facebook banner ad turns it off. */
    public boolean fbBannerRota = true;
}
