/*
 * Holds one ad zone's settings as Gson reads them from the config JSON. The class has no setters
 * and no constructor, so Gson fills the fields by reflection, and a key missing from the JSON
 * leaves its field at Java's default: 0, 0.0 or null. Each getter returns its field as it is, so a
 * returned list is the zone's own list, and changing it changes the zone. UserValueGroup is filled
 * the same way from the zone's nested object.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * A zone of the config JSON: its key and type, timeouts, limits, ids and the platforms and bid
 * entries that serve it. Times are in seconds.
 */
public class Adzs {

    private int zoneType;
    private String zkey;
    private String adzId;
    private int jhType;
    private String jhId;
    private String adzVer;
    private String zoneSize;
    private int acceptType;
    /**
     * The timing values are doubles, so the JSON may give fractional seconds (1.5 stays 1.5), and
     * an absent value reads as 0.0.
     */
    private double rotaTimeout;
    private double reqTimeout;
    private double spaceTime;
    private double delayTime;
    private double dayDelayTime;
    private int priority;
    /**
     * This is a String, unlike UserValueGroup's int of the same name, so callers must parse it
     * themselves.
     */
    private String timesLimit;
    private int setId;
    private int flowGroupId;
    private int rotaId;
    private String adzReserved;
    private String setReserved;
    private String flowGroupReserved;
    private String rotaReserved;
    private int interOtherItst;
    private int closeBtn;
    private double banRefreshTime;
    private double banCloseTime;
    /**
     * With Gson's default field naming, the JSON key must match this spelling, digit zero
     * included; a key spelled otherwise leaves the field at 0.0.
     */
    private double bidTime0ut;
    private double bidAdvanceTime;
    private int countDown;
    private double reqInterTime;
    private int splaClickSkip;
    private double splaMaxShowTm;
    /**
     * This is null when the zone's JSON has no such object.
     */
    private UserValueGroup userValueGroup;
    /**
     * Each list is null, not empty, when its key is absent, so callers must check for null before
     * looping over it.
     */
    private List<VirIds> virIds;
    private List<IdsInfo> idsInfo;
    private List<BidIdsInfo> bidIdsInfos;

    public int getZoneType() {
        return zoneType;
    }

    public String getZkey() {
        return zkey;
    }

    public String getAdzId() {
        return adzId;
    }

    public int getJhType() {
        return jhType;
    }

    public String getJhId() {
        return jhId;
    }

    public String getAdzVer() {
        return adzVer;
    }

    public String getZoneSize() {
        return zoneSize;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public double getSpaceTime() {
        return spaceTime;
    }

    public double getDelayTime() {
        return delayTime;
    }

    public double getDayDelayTime() {
        return dayDelayTime;
    }

    public int getPriority() {
        return priority;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getSetId() {
        return setId;
    }

    public int getFlowGroupId() {
        return flowGroupId;
    }

    public int getRotaId() {
        return rotaId;
    }

    public String getAdzReserved() {
        return adzReserved;
    }

    public String getSetReserved() {
        return setReserved;
    }

    public String getFlowGroupReserved() {
        return flowGroupReserved;
    }

    public String getRotaReserved() {
        return rotaReserved;
    }

    public int getInterOtherItst() {
        return interOtherItst;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public double getBanRefreshTime() {
        return banRefreshTime;
    }

    public double getBanCloseTime() {
        return banCloseTime;
    }

    public double getBidTime0ut() {
        return bidTime0ut;
    }

    public double getBidAdvanceTime() {
        return bidAdvanceTime;
    }

    public int getCountDown() {
        return countDown;
    }

    public double getReqInterTime() {
        return reqInterTime;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public double getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    /**
     * This returns null for a zone without the object, so check before reading its limits.
     */
    public UserValueGroup getUserValueGroup() {
        return userValueGroup;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public List<IdsInfo> getIdsInfo() {
        return idsInfo;
    }

    public List<BidIdsInfo> getBidIdsInfos() {
        return bidIdsInfos;
    }

    /**
     * The user-value limits of a zone: time and show limits per reset period, and eCPM levels.
     */
    public static class UserValueGroup {

        private int timeLimit;
        private int timesLimit;
        private int resetPeriod;
        /**
         * This is null when the key is absent, and the levels stay strings as the JSON gives them.
         */
        private List<String> ecpmLevels;

        public int getTimeLimit() {
            return timeLimit;
        }

        public int getTimesLimit() {
            return timesLimit;
        }

        public int getResetPeriod() {
            return resetPeriod;
        }

        public List<String> getEcpmLevels() {
            return ecpmLevels;
        }
    }
}
