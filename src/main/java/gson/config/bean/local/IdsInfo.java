/*
 * Carries the settings of one waterfall platform for a zone through getters only, with no setters
 * or logic. Values therefore arrive from outside, and any field never written stays at its Java
 * default: 0 for numbers and null for the strings and the virIds list.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * A waterfall platform of a zone in the config JSON.
 */
public class IdsInfo {

    private int platformId;
    private int adzPlat;
    private String idVals;
    private int priority;
    private double percent;
    private int groupId;
    private double reqInter;
    private double banShowTime;
    private double vSplaShowTm;
    /**
     * This value is kept as text, so any numeric use needs the caller to parse it, and it is null
     * when it was never set.
     */
    private String timesLimit;
    private int clickAreaLegal;
    private int doublePop;
    private int clsBtnPosition;
    private int clsBtnSize;
    private int ensure;
    private int maxReqFailTimes;
    private int retryTimes;
    /**
     * This is null, not an empty list, when the source gives none, since the field has no
     * initializer.
     */
    private List<VirIds> virIds;
    private double price;
    private double rate;
    private String currency;
    private double rotaTimeout;
    private double showTimeOut;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getIdVals() {
        return idVals;
    }

    public int getPriority() {
        return priority;
    }

    public double getPercent() {
        return percent;
    }

    public int getGroupId() {
        return groupId;
    }

    public double getReqInter() {
        return reqInter;
    }

    public double getBanShowTime() {
        return banShowTime;
    }

    /**
     * The getter name keeps the field's lowercase v right after get, so callers must use
     * getvSplaShowTm exactly.
     */
    public double getvSplaShowTm() {
        return vSplaShowTm;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getClickAreaLegal() {
        return clickAreaLegal;
    }

    public int getDoublePop() {
        return doublePop;
    }

    public int getClsBtnPosition() {
        return clsBtnPosition;
    }

    public int getClsBtnSize() {
        return clsBtnSize;
    }

    public int getEnsure() {
        return ensure;
    }

    public int getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public String getCurrency() {
        return currency;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getShowTimeOut() {
        return showTimeOut;
    }
}
