/*
 * Plain data shared by all zone kinds. The fields up to bidTimeOut describe the zone itself, the
 * next group places it in its set, flow group and rota, and the lists hold its platforms and bid
 * entries.
 */
package adcore.config.bean;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad zone as AdConfigParser builds it from an {@code Adzs} entry of the config. Times are in
 * seconds. Native zones and unknown zone types use this class itself; banner, interstitial,
 * splash and video zones use the subclasses.
 */
public class BaseAdzConfig {

    public int adzType;
    public String adzCode;
    public String adzId;
    public int adzUnionType;
    public String adzUnionIdVals;
    public String adzRefreshVer;
    public String adSize;
    public int acceptType;
    public double skipOutTime;
    public double reqOutTime;
    public double spaceTime;
    public double delayTime;
    public double dayDelayTime;
    public int priority;
    /** Request, fill, show and click limits, "r,f,s,c". */
    public String timesLimit;
    /**
     * In seconds. BaseRotaLoader.setRequestBid multiplies it by 1000 to get the bid adapter's
     * timeout in ms.
     */
    public double bidTimeOut;

    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;

    public int timeLimit;
    public int timesShow;
    public int resetPeriod;
    public List<String> ecpmLevels;

    public List<VirIds> admobPlatVirIds;
    /**
     * These three lists start out empty rather than null, though BaseRotaLoader still null-checks
     * bidPlatVirIds in case a caller replaces the list.
     */
    public List<AdPlatConfig> adPlatDistribConfigs = new ArrayList<AdPlatConfig>();
    public List<AdPlatConfig> outAdPlatDistribConfigs = new ArrayList<AdPlatConfig>();
    public List<BidConfig> bidPlatVirIds = new ArrayList<BidConfig>();
}
