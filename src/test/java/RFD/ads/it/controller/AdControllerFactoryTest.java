/*
 * Checks which controller class the factory returns for each ad format and platform id. Every case
 * goes through one helper that calls createAdapter and compares only the class of the result.
 */
package RFD.ads.it.controller;

import static org.junit.Assert.assertEquals;

import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BidConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdControllerFactoryTest {

    /**
     * Builds a BidConfig that carries only the platform id and passes an empty AdPlatConfig and
     * the Robolectric application, so the choice can depend on nothing but the format and the id.
     */
    private static Class<?> pick(int adFormat, int platformId) {
        BidConfig config = new BidConfig();
        config.platformId = platformId;
        return AdControllerFactory.create()
                .createAdapter(adFormat, config, new AdPlatConfig(), RuntimeEnvironment.getApplication()).getClass();
    }

    @Test
    public void picksControllerByFormatAndPlatform() {
        // Format 0 with 859 or 85901 gives the plain banner, and 145 or 14502 gives the native
        // one, so these five-digit ids count as their three-digit platform.
        assertEquals(MaxBannerAdapter.class, pick(0, 859));
        assertEquals(MaxBannerAdapter.class, pick(0, 85901));
        assertEquals(MaxNativeBannerController.class, pick(0, 145));
        assertEquals(MaxNativeBannerController.class, pick(0, 14502));
        // Other banner platforms fall through to the interstitial.
        assertEquals(MaxInterstitialAdapter.class, pick(0, 8590));
        assertEquals(MaxInterstitialAdapter.class, pick(1, 145));
        assertEquals(MaxRewardedAdapter.class, pick(4, 859));
        assertEquals(MaxAppOpenController.class, pick(2, 859));
    }

    @Test(expected = IllegalStateException.class)
    public void unknownFormatThrows() {
        // Format 3 has no controller, while formats 0, 1, 2 and 4 do.
        pick(3, 859);
    }
}
