/*
 * A lazily built singleton holding two maps with the same placement keys: one gives the platform
 * id, the other the zone type.
 */
package ads.helium.bidding;

import java.util.HashMap;
import java.util.Map;

/**
 * What the Helium reports need to know of each placement served through the Helium bid entries
 * (platform 128) of the ad config: the platform of its virtual id and its zone type, by the
 * placement key the config parser derives.
 */
public class HeliumReportManager {

    private static HeliumReportManager instance;

    final Map<String, Integer> platformIds = new HashMap<String, Integer>();
    final Map<String, Integer> adzTypes = new HashMap<String, Integer>();

    private HeliumReportManager() {

    }

    public static HeliumReportManager getInstance() {
        if (instance == null) {
            synchronized (HeliumReportManager.class) {
                if (instance == null) {
                    instance = new HeliumReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both maps are written under the instance lock, so a key's two values change together, and a
     * repeated key overwrites both. The fields are package-private, so readers in the package read
     * them without this lock.
     */
    public synchronized void putPlatformValue(int platformId, String key, int adzType) {
        platformIds.put(key, platformId);
        adzTypes.put(key, adzType);
    }
}
