// Stand-in settings: no ad network can be reached here, so the ad SDK stand-ins in stubs/ all
// answer from this one table. Per network (by name: "max", "inmobi", "pangle", "facebook",
// "vungle"): whether it fills, and the price or revenue it answers. Tests and the example set it.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandIn {
    private static final Map<String, Boolean> FILLS = new ConcurrentHashMap<>();
    private static final Map<String, Double> PRICES = new ConcurrentHashMap<>();

    private StandIn() {
    }

    /** Sets whether the network fills and the price or revenue its ads answer. */
    public static void set(String network, boolean fills, double price) {
        FILLS.put(network, fills);
        PRICES.put(network, price);
    }

    /** A network fills unless it was set not to. */
    public static boolean fills(String network) {
        return FILLS.getOrDefault(network, true);
    }

    public static double price(String network) {
        return PRICES.getOrDefault(network, 0d);
    }

    public static void reset() {
        FILLS.clear();
        PRICES.clear();
    }
}
