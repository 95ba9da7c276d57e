/*
 * Checks that OnlineTimeAgent adds foreground time to a stored total in fixed ticks, reports each
 * tick to its callbacks and to the local event store, and stops counting once the app's last
 * Activity stops. The test seeds the total at 100, waits for the agent's own first scheduled run,
 * then runs the scheduled task by hand after moving the main looper's clock on by 20 seconds each
 * time.
 */
package com.common.common.onlinetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.common.statistic.LocalEventStore;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimeAgentTest {

    @Test
    public void foregroundTimeAddsUpInTicksAndStopsInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalEventStore.init(app);
        // Starting total 100; two ticks of 20 take it to 120, then 140.
        SharedPreferencesUtil.getInstance().setString(OnlineTimeAgent.SP_KEY_LIVETIME, "100");
        ActivityController<Activity> act = Robolectric.buildActivity(Activity.class).setup();
        OnlineTimeAgent agent = OnlineTimeAgent.instance();
        List<String> updates = new ArrayList<>();
        // Each update is noted as total/duration, so the two ticks read 120/20 and 140/20.
        agent.addTimeCallbck((sum, duration) -> updates.add(sum + "/" + duration));

        OnlineTimeAgent.init(app);
        // The scheduler's immediate first tick only reads the stored total; later ticks are run here.
        for (int i = 0; i < 500 && !ShadowLog.getLogsForTag("COM-OnlineTimeAgent").toString().contains("第一次运行"); i++) {
            Thread.sleep(10);
        }
        // The periodic task, read by reflection so it can run without waiting on the real
        // scheduler.
        Runnable tick = ReflectionHelpers.getField(agent, "task");
        // Moving the clock 20 seconds is what the next tick measures as its duration.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        tick.run();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        tick.run();
        assertEquals("140", agent.getLiveTimeSp());
        assertEquals(List.of("120/20", "140/20"), updates);
        // Each tick also writes an app_run row with its duration, so two ticks leave two rows.
        try (Cursor rows = SQLiteDatabase.openDatabase(app.getDatabasePath(LocalEventStore.DB_NAME).getPath(), null, 0)
                .rawQuery("SELECT params FROM events WHERE event = 'app_run'", null)) {
            assertEquals(2, rows.getCount());
            assertTrue(rows.moveToFirst() && rows.getString(0).equals("{\"_duration\":20}"));
        }

        // The app's last Activity stopping sends the agent to the background.
        act.pause().stop();
        // Going to the background cancels the scheduled future, so no more ticks run on their own.
        assertTrue(ReflectionHelpers.<Future<?>>getField(agent, "future").isCancelled());
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // A manual tick after the stop must change nothing: the total stays 140 and no callback
        // fires.
        tick.run();
        assertEquals("140", agent.getLiveTimeSp());
        assertEquals(2, updates.size());
    }
}
