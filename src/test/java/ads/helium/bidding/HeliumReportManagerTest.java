/*
 * Checks that parsing a config fills the HeliumReportManager maps only from the bid entries of
 * platform 128.
 */
package ads.helium.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jh.configmanager.AdConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeliumReportManagerTest {

    @Test
    public void onlyBidEntriesOfPlatform128AreReported() {
        // Single quotes become double quotes before parsing; the zone has type 4, its own virId,
        // and bid entries for 128 and 129.
        AdConfigParser.getInstance().jsonBeanToConfig(("{appId:'a',adzs:[{zoneType:4,zkey:'VIDEO',"
                + "virIds:[{platformId:12801,virId:'zone'}],"
                + "bidIdsInfos:[{platformId:128,virIds:[{platformId:12801,virId:'h1'}]},"
                + "{platformId:129,virIds:[{platformId:12801,virId:'h2'}]}]}]}").replace('\'', '"'));

        HeliumReportManager manager = HeliumReportManager.getInstance();
        // h1 maps to its virId's platform 12801 rather than 128, and to zone type 4, while the 129
        // entry and the zone's own virId are left out.
        assertEquals(Integer.valueOf(12801), manager.platformIds.get("h1"));
        assertEquals(Integer.valueOf(4), manager.adzTypes.get("h1"));
        assertFalse(manager.platformIds.containsKey("h2"));
        assertFalse(manager.platformIds.containsKey("zone"));
    }
}
