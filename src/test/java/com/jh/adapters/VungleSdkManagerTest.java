/*
 * Drives the VungleSdkManager singleton's initSDK and checks what its init listener and
 * per-placement auto-cache callbacks report, recording every event as a string in heard. On
 * success the listener is told first, then each registered placement callback fires with its own
 * id. An empty app id reports only a failure.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VungleSdkManagerTest {
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        // Clears whatever StandIn.set configured, so a later test starts from the default.
        StandIn.reset();
    }

    private InitManager.OnInitListener listener() {
        return new InitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                heard.add("init ok " + o);
            }

            @Override
            public void onInitFail(Object o) {
                heard.add("init fail");
            }
        };
    }

    @Test
    public void initReportsEachCachedPlacementToItsOwnCallback() {
        VungleSdkManager manager = VungleSdkManager.getInstance();
        manager.setAutoCacheCallback("p1", placementId -> heard.add("cb1 " + placementId));
        manager.setAutoCacheCallback("p2", placementId -> heard.add("cb2 " + placementId));
        manager.initSDK(RuntimeEnvironment.getApplication(), "app1", listener());
        // The placement callbacks can arrive in either order, so every event after the first init
        // entry is sorted before the comparison.
        heard.subList(1, heard.size()).sort(null);
        assertEquals(Arrays.asList("init ok app1", "cb1 p1", "cb2 p2"), heard);
    }

    @Test
    public void emptyAppIdFailsAndNoFillCachesNothing() {
        VungleSdkManager manager = VungleSdkManager.getInstance();
        manager.setAutoCacheCallback("p1", placementId -> heard.add("cached " + placementId));
        manager.initSDK(RuntimeEnvironment.getApplication(), "", listener());
        StandIn.set("vungle", false, 0);
        // With the StandIn setting in place and a null listener, this init adds nothing to heard,
        // not even the p1 callback.
        manager.initSDK(RuntimeEnvironment.getApplication(), "app1", null);
        assertEquals(Arrays.asList("init fail"), heard);
    }
}
