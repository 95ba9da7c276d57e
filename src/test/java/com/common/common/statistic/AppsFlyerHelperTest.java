/*
 * Checks that AppsFlyerHelper drops events reported before init and forwards those after it, with
 * reportAdClick appending its count to the event name.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerHelperTest {

    @Test
    public void callsReachAppsFlyerOnlyOnceInitialised() throws Exception {
        Field initialized = AppsFlyerHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Resets the static initialized flag, which an earlier test in the process may have set,
        // so the early call meets an uninitialised helper.
        initialized.setBoolean(null, false);
        List<String> sent = AppsFlyerLib.getInstance().getSentEvents();
        sent.clear();

        AppsFlyerHelper.trackEvent("early");
        AppsFlyerHelper.init(RuntimeEnvironment.getApplication(), false);
        AppsFlyerHelper.trackEvent("late");
        AppsFlyerHelper.reportAdClick(RuntimeEnvironment.getApplication(), "ad_click", 3);
        assertEquals("[late {}, ad_click_3 {}]", sent.toString());
    }
}
