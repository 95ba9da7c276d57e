/*
 * A flat record that repeats a zone's type, limits, set, flow group, rota and reserved strings
 * next to the platform ids. One map lookup by key therefore gives all of them.
 */
package adcore.config.bean;

/**
 * The config of one virtual id (a {@code VirIds} entry) of a zone, platform or bid entry, kept in
 * AdManager.admobChildConfigs under the key AdConfigParser derives from the virtual id.
 */
public class ChildAdzConfig {

    public String virId;
    public String adzId;
    public int adzType;
    public int adzUnionType;
    public String timesLimit;
    public int platformId;
    /** The platform the virtual id belongs to. */
    public int pPlatId;
    public int adzPlat;
    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;
    public int playinters;
}
