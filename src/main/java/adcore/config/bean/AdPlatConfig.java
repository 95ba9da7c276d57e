/*
 * Plain data, filled field by field. BaseRotaLoader.setBidConfig builds one from a bid entry: it
 * copies platformId, adzPlat, adIdVals and rate, and puts the parsed floorPrice into price.
 */
package adcore.config.bean;

import gson.config.bean.local.VirIds;

import java.util.List;

/**
 * One waterfall platform of a zone (an {@code IdsInfo} entry). Times are in seconds; percent is
 * the share among platforms of the same priority.
 */
public class AdPlatConfig {

    public int platId;
    public int adzPlat;
    public String adIdVals;
    public int priority;
    public double percent;
    public int groupId;
    public double reqInter;
    public double banShowTime;
    public double vSplaShowTm;
    /** Request, fill, show and click limits, "r,f,s,c". */
    public String timesLimit;
    public int clickAreaLegal;
    public int doublePop;
    public int clsbtnPosition;
    public int clsbtnSize;
    /** 0: main list, 1: out list. */
    public int ensure;
    public int maxReqFailTimes;
    public int retryTimes;
    public List<VirIds> admobPlatVirIds;
    /**
     * For a config built from a bid entry, this is the floor price that the bid adapter is made
     * with.
     */
    public double price;
    public double rate;
    public String currency;
    public double rotaTimeout;
    public double showOutTime;
}
