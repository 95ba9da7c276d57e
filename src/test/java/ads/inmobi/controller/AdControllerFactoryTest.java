/*
 * Checks the factory's mapping from ad format to InMobi controller class, and checks that an
 * unknown format throws.
 */
package ads.inmobi.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import adcore.config.bean.BidConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControllerFactoryTest {

    @Test
    public void formatsZeroToThreeAreBannerNativeInterstitialRewarded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdControllerFactory factory = AdControllerFactory.create();
        // The array index is the format, and an empty BidConfig is enough to build each
        // controller; format 3's InMobiInterstitialAd is the one the rewarded test drives.
        Class<?>[] expected = {InMobiBannerAdapter.class, InMobiNativeAd.class,
                InMobiInterstitialAdapter.class, InMobiInterstitialAd.class};
        for (int format = 0; format < expected.length; format++) {
            assertEquals(expected[format], factory.createController(format, new BidConfig(), activity).getClass());
        }
    }

    @Test(expected = IllegalStateException.class)
    public void anyOtherFormatThrows() {
        // 4 is the first format past the mapped range.
        AdControllerFactory.create().createController(4, new BidConfig(), Robolectric.buildActivity(Activity.class).get());
    }
}
