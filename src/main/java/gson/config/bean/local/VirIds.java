/*
 * Holds one virtual id record (a platform number, the virId string and adzPlat) that can be read
 * only through getters.
 */
package gson.config.bean.local;

/**
 * A virtual id of a zone, platform or bid entry in the config JSON.
 */
public class VirIds {

    private int platformId;
    private String virId;
    private int adzPlat;

    public int getPlatformId() {
        return platformId;
    }

    public String getVirId() {
        return virId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }
}
