/*
 * Checks that the registry maps a zone to its first controller by adzId and returns null for an id
 * it has never seen.
 */
package ad.rotation;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import adcore.config.bean.BaseAdzConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidControllerRegistryTest {

    @Test
    public void keepsTheFirstControllerOfAZoneAndNoneForAnUnknownZone() {
        BidControllerRegistry registry = BidControllerRegistry.getInstance();
        BaseAdzConfig zone = new BaseAdzConfig();
        zone.adzId = "registry-zone";
        BidController first = new BidController();
        registry.putBidController(zone, first);
        registry.putBidController(zone, new BidController());

        // A different config object with the same adzId finds the first controller, so lookup goes
        // by id and the second put did not replace the first.
        BaseAdzConfig sameId = new BaseAdzConfig();
        sameId.adzId = "registry-zone";
        assertSame(first, registry.getBidController(sameId));
        BaseAdzConfig unknown = new BaseAdzConfig();
        unknown.adzId = "registry-unknown";
        assertNull(registry.getBidController(unknown));
    }
}
