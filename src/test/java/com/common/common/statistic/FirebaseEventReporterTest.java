/*
 * Checks that FirebaseEventReporter sends nothing while FirebaseManager has no analytics instance,
 * then logs map events with their parameters, ad revenue under a fixed set of keys, and user
 * properties.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertEquals;

import com.common.common.managers.FirebaseManager;
import com.common.common.managers.ManagerClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseEventReporterTest {

    @Test
    public void callsReachFirebaseOnlyOnceInitialised() throws Exception {
        FirebaseManager manager = ManagerClient.getManager(FirebaseManager.class);
        Field analytics = FirebaseManager.class.getDeclaredField("analytics");
        analytics.setAccessible(true);
        // Clearing analytics puts the manager back in its uninitialised state, so the early event
        // must be dropped.
        analytics.set(manager, null);
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        List<String> logged = firebase.getLoggedEvents();
        logged.clear();

        FirebaseEventReporter.reportEvent("early");
        manager.init(RuntimeEnvironment.getApplication());
        HashMap<String, Object> params = new HashMap<>();
        params.put("n", 2);
        params.put("name", "x");
        FirebaseEventReporter.reportEventMap("late", params);
        // Revenue 0.5 from platform 2, format banner, source max, precision 1 becomes a single
        // ad_revenue event with currency USD added.
        FirebaseEventReporter.reportAdRevenue(0.5f, 2, "banner", "max", 1);
        // User properties are kept apart from events, so this shows up in getUserProperties and
        // not in the logged list.
        FirebaseEventReporter.setUserProperty("tier", "gold");
        assertEquals("[late {n=2, name=x}, ad_revenue {ad_format=banner, ad_platform=2, ad_source=max,"
                + " currency=USD, precision_type=1, value=0.5}]", logged.toString());
        assertEquals("gold", firebase.getUserProperties().get("tier"));
    }
}
