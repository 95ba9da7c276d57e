/*
 * Checks how StatisticHelper fans events out to its sinks: the statistics URL on a StandInServer,
 * AppsFlyer, Firebase and the on-device LocalEventStore table. Each test starts a server, points
 * url_statistics at it, re-initialises the helper with a single-thread executor and clears the
 * recorded AppsFlyer and Firebase lists. The tests cover the att attribution flag, the platform
 * number that picks sinks, the filter list, the start event, the purchase channel rule and the
 * background/foreground pair. Posting happens off the main thread, so received() polls the server
 * while idling the main looper.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.BaseAgentAct;
import com.common.common.managers.EnterGameManager;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticHelperTest {
    private StandInServer server;
    private Application app;
    /**
     * Kept so a test can add keys such as the filter or channel after init; those later puts still
     * take effect, so the helper reads this Bundle at report time.
     */
    private Bundle settings;
    private List<String> appsFlyer;
    private List<String> firebase;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(1);
        app = RuntimeEnvironment.getApplication();
        settings = new Bundle();
        settings.putString("url_statistics", server.url() + StandInServer.STATISTICS);
        app.getApplicationInfo().metaData = settings;
        // Runs before the lists are cleared, so anything sent during init is not counted.
        StatisticHelper.init2(app, Executors.newSingleThreadExecutor());
        appsFlyer = AppsFlyerLib.getInstance().getSentEvents();
        firebase = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        appsFlyer.clear();
        firebase.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportsReachTheirSinks() throws Exception {
        StatisticHelper.reportEvent(app, "e_plain");
        StatisticHelper.reportEventMap("e_map", map("att", true, "lv", 3));
        StatisticHelper.reportEventJson("e_json", "{\"att\":\"1\",\"k\":\"v\"}", 4);
        StatisticHelper.reportEventLabel(app, "e_label", "L");
        StatisticHelper.reportEventCount(app, "e_count", "L", 2);
        StatisticHelper.reportEventTimes(app, "e_times", 3);
        StatisticHelper.reportTimeEvent(app, "e_time", 40);
        StatisticHelper.reportDuration(app, "e_duration", "L", 1, 50);
        StatisticHelper.reportSequenceEvent("e_sequence", "step");
        StatisticHelper.reportPageStart("shop");
        StatisticHelper.reportPageEnd("shop");
        StatisticHelper.reportLevelStart("1");
        StatisticHelper.reportLevelFail("1");
        StatisticHelper.reportPropPurchase("gem", 2, 0.99);
        StatisticHelper.reportPurchase(1.99f, "item", "gem10", "USD");
        StatisticHelper.reportRunLevel(2);
        StatisticHelper.reportAppUsageTime(60L, 1);
        StatisticHelper.reportRetention(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatisticHelper.onActivityResume(activity);
        StatisticHelper.onActivityPause(activity);
        StatisticHelper.onAppForeground(app);
        StatisticHelper.onAppBackground(app);

        // Waits for every name in turn under one deadline, so the checks on the server's records
        // below see all of them.
        String sent = received("e_plain", "e_map", "e_label", "e_count", "e_times", "e_time", "e_duration",
                "e_sequence", "page_end", "level_fail", "prop_purchase", "purchase", "app_run_level",
                "run_level", "app_usage_time", "retention", "page_duration", "session_end");
        // att is taken out before posting, so no posted event carries it even though e_map and
        // e_json both gave one.
        assertFalse(sent.contains("\"att\""));
        // reportAppUsageTime(60L, 1) must post time 60; the trailing comma rules out values such
        // as 600.
        assertTrue(server.recorded(StandInServer.STATISTICS).stream()
                .anyMatch(e -> e.contains("\"app_usage_time\"") && e.contains("\"time\":60,")));
        assertTrue(appsFlyer.contains("e_map {lv=3}"));
        assertTrue(appsFlyer.contains("online_time_2 {}"));
        assertTrue(appsFlyer.toString().contains("purchase {"));
        assertTrue(firebase.contains("e_map {lv=3}"));
        assertTrue(firebase.contains("e_json {k=v}"));
        // The run level of 2 reaches Firebase as app_run_level with its level parameter.
        assertTrue(firebase.contains("app_run_level {level=2}"));
        // Only e_map's params are stored, with att removed: a single row {"lv":3}.
        assertEquals("[{\"lv\":3}]", stored("e_map").toString());
        assertEquals(1, stored("retention").size());
        // The background call leaves a single app_background row.
        assertEquals(1, stored("app_background").size());
    }

    @Test
    public void attributionFlagIsTakenFromAttAndRemoved() {
        // att given as the string "false" counts as not attributed, so AppsFlyer must not get this
        // event.
        HashMap<String, Object> params = map("att", "false", "k", 1);
        StatisticHelper.reportEventMap("not_attributed", params, 3);
        // The flag is removed from the caller's own map, so the same map can be reused below.
        assertFalse(params.containsKey("att"));
        // An integer 1 counts as attributed, so only this second call reaches AppsFlyer.
        params.put("att", 1);
        StatisticHelper.reportEventMap("attributed", params, 3);
        assertEquals("[attributed {k=1}]", appsFlyer.toString());
    }

    @Test
    public void platformsRouteTheEvent() {
        // Platform 3 reaches AppsFlyer but not Firebase or the store, 4 reaches Firebase, 1
        // reaches the store only, and the overload without a platform reaches all three.
        StatisticHelper.reportEventMap("to_af", map("att", true), 3);
        StatisticHelper.reportEventMap("to_firebase", map("att", true), 4);
        StatisticHelper.reportEventMap("to_local", map("att", true), 1);
        StatisticHelper.reportEventMap("to_all", map("att", true));
        assertEquals("[to_af {}, to_all {}]", appsFlyer.toString());
        assertEquals("[to_firebase {}, to_all {}]", firebase.toString());
        assertTrue(stored("to_af").isEmpty());
        assertEquals(1, stored("to_local").size());
        assertEquals(1, stored("to_all").size());
    }

    @Test
    public void filteredEventsReachNoSink() {
        // Comma-separated list; the entry after ", " still matches "blocked", so the space does
        // not stop the filter.
        settings.putString(EventSessionTracker.FILTER_KEY, "noise, blocked");
        StatisticHelper.reportEventMap("blocked", map("att", true));
        StatisticHelper.reportEventMap("kept", map("att", true));
        assertEquals("[kept {}]", appsFlyer.toString());
        assertTrue(stored("blocked").isEmpty());
    }

    @Test
    public void startEntersTheGameNamed() {
        // A start event on platform 1 stores its game_name under EnterGameManager.SP_GAME_NAME,
        // colon and spaces intact.
        StatisticHelper.reportEventMap("start", map("game_name", "Word Quest: Part 2"), 1);
        assertEquals("Word Quest: Part 2", SharedPreferencesUtil.getInstance().getString(EnterGameManager.SP_GAME_NAME, null));
    }

    @Test
    public void purchaseIsNotSentToAppsFlyerForGoogleChannels() {
        // A google_play channel keeps the purchase from AppsFlyer, while huawei lets it through,
        // so the rule turns on the channel name.
        settings.putString("channel", "google_play");
        StatisticHelper.reportPurchase(0.99f, "item", "gem", "USD");
        assertTrue(appsFlyer.isEmpty());
        settings.putString("channel", "huawei");
        StatisticHelper.reportPurchase(0.99f, "item", "gem", "USD");
        assertEquals(1, appsFlyer.size());
    }

    @Test
    public void foregroundReportsTheTimeSinceBackground() throws Exception {
        UserAppHelper.curApp();
        ActivityController<BaseAgentAct> act = Robolectric.buildActivity(BaseAgentAct.class).setup();
        StatisticHelper.reportEventMap("last_one", map("a", 1), 1);
        long before = System.currentTimeMillis();
        // Stopping the only Activity sends the app to the background: the time goes to the
        // app_background preference and a row is stored and posted.
        act.stop();
        assertTrue(SharedPreferencesUtil.getInstance().getLong("app_background") >= before);
        // The last event's params are carried over and last_event is set to its name, here
        // last_one.
        assertEquals("[{\"a\":1,\"last_event\":\"last_one\"}]", stored("app_background").toString());
        assertTrue(received("app_background").contains("\"last_event\":\"last_one\""));

        // Backdates the background time by 5 seconds, so the foreground report must measure at
        // least 5000.
        SharedPreferencesUtil.getInstance().putLong("app_background", System.currentTimeMillis() - 5000);
        // Restart brings the app back to the foreground, which stores an app_foreground row
        // holding the time away.
        act.restart();
        List<String> rows = stored("app_foreground");
        String row = rows.get(rows.size() - 1);
        // Stripping every non-digit works only while the row holds one number, the duration; the
        // 60000 upper bound leaves room for a slow run.
        long duration = Long.parseLong(row.replaceAll("\\D", ""));
        assertTrue(row, duration >= 5000 && duration < 60000);
    }

    private static HashMap<String, Object> map(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Arguments alternate key then value; an odd count throws on the missing value and a
        // non-String key fails the cast.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The events posted to the statistics URL, once they hold every event named. */
    private String received(String... events) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        for (String event : events) {
            // Matches the JSON form "event":"name" so the name appearing in some other field does
            // not count.
            while (!server.recorded(StandInServer.STATISTICS).toString().contains("\"event\":\"" + event + "\"")) {
                // Runs queued main-thread work on each pass, so sends that go through the main
                // looper can proceed.
                shadowOf(Looper.getMainLooper()).idle();
                // One deadline for the whole list, ten seconds in all rather than per name.
                assertTrue("not posted: " + event, System.currentTimeMillis() < deadline);
                Thread.sleep(10);
            }
        }
        return server.recorded(StandInServer.STATISTICS).toString();
    }

    /** The params of the rows kept on the device for the event. */
    private List<String> stored(String event) {
        List<String> rows = new ArrayList<>();
        // Read-only, and closed in finally, so each call leaves no open handle on the store.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(LocalEventStore.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Ordered by _id; the foreground test takes the last row as the newest.
        try (Cursor cursor = db.query(LocalEventStore.TABLE, new String[]{"params"}, "event = ?",
                new String[]{event}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return rows;
    }
}
