/*
 * Checks the in-game announcement flow end to end: AnnouncementManager asks a StandInServer over
 * Volley, shows the answer in an AlertDialog, and AnnouncementCache decides from the frequency
 * type and stored show times whether an announcement may appear again. Each test starts a fresh
 * server and points the app's url_announcement meta-data at it; askAndWait makes the same call the
 * game makes and pumps the main looper until Volley reports the request finished.
 */
package com.common.common.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.common.common.announcement.cache.AnnouncementCache;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.managers.AnnouncementManager;
import com.common.common.managers.ManagerClient;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementUtilTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps announcements and handlers from one test out of the next;
        // tearDown stops it.
        server = StandInServer.start(1);
        Bundle settings = new Bundle();
        settings.putString("url_announcement", server.url() + StandInServer.ANNOUNCEMENT);
        // Replaces the whole meta-data Bundle, so any other keys the app had there are gone for
        // this test.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = settings;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstSceneLoadShowsTheAnnouncementOverTheActivity() throws Exception {
        // Id 7 with frequency type 2; once shown and saved, the cache must refuse it, as the last
        // assertion checks.
        server.announce(announcement(7, 2));
        // setup() brings the Activity to resumed, so the dialog has a live window to show over.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        askAndWait(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());
        assertEquals("Servers restart at 3:00", shadowOf(dialog).getMessage().toString());
        // The shown announcement was saved, so a second copy of id 7, type 2 is refused.
        assertFalse(AnnouncementCache.getInstance().canShowAnnouncement(response(announcement(7, 2))));
    }

    @Test
    public void failedRequestOnlyLogs() throws Exception {
        server.announce(announcement(8, 1));
        // The handler throws instead of answering, so the request fails; no dialog may appear and
        // nothing may be cached.
        server.handle(StandInServer.ANNOUNCEMENT, (query, body) -> {
            throw new IllegalStateException("down");
        });
        askAndWait(Robolectric.buildActivity(Activity.class).setup().get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The cache key still reads as the given default, showing that a failed request saves no
        // announcement.
        assertEquals("", SharedPreferencesUtil.getInstance().getString("announcement_cache", ""));
    }

    @Test
    public void frequencyTypeDecidesWhetherToShowAgain() {
        // The framework's clock (DateUtils.isToday) starts at 1970 under Robolectric: set it to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AnnouncementCache cache = AnnouncementCache.getInstance();
        // Ids equal types so the regex below can find the type 3 row by its id.
        for (int type = 1; type <= 3; type++) {
            AnnouncementGetInfoResponse shown = response(announcement(type, type));
            // Each new id may show once; after saving, only type 1 may show again, so the expected
            // value is true for 1 and false for 2 and 3.
            assertTrue(cache.canShowAnnouncement(shown));
            cache.saveAnnouncementInfo(shown);
            assertEquals("type " + type, type == 1, cache.canShowAnnouncement(shown));
        }
        // One day before now, so DateUtils.isToday is false for the rewritten time.
        String yesterday = String.valueOf(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        String json = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        // Rewrites only the showTime inside the id 3 object: the group keeps everything from
        // "id":3 up to showTime, and [^}]* stops the match leaving that object.
        SharedPreferencesUtil.getInstance().setString("announcement_cache",
                json.replaceAll("(\"id\":3,[^}]*\"showTime\":)\\d+", "$1" + yesterday));
        // Type 3 shows again once its last show was not today, while type 2 stays refused whatever
        // the date.
        assertTrue(cache.canShowAnnouncement(response(announcement(3, 3))));
        assertFalse(cache.canShowAnnouncement(response(announcement(2, 2))));
    }

    private static String announcement(int id, int frequencyType) {
        // Nests the fields under data.announcementInfoDTO, the shape AnnouncementGetInfoResponse
        // is parsed from; the title and content are what the dialog test expects.
        return "{\"data\":{\"announcementInfoDTO\":{\"id\":" + id + ",\"announcementFrequencyType\":" + frequencyType
                + ",\"title\":\"Maintenance\",\"content\":\"Servers restart at 3:00\"}}}";
    }

    private static AnnouncementGetInfoResponse response(String json) {
        return new Gson().fromJson(json, AnnouncementGetInfoResponse.class);
    }

    /** Asks as the game does, and runs the main thread until the answer has been handled. */
    private static void askAndWait(Activity activity) throws InterruptedException {
        // The wait listens on the VolleySingleton queue, so the manager's request must go through
        // that same queue to be seen.
        RequestQueue queue = VolleySingleton.getInstance(activity).getRequestQueue();
        AtomicBoolean done = new AtomicBoolean();
        // Volley calls this when a request finishes with success or error alike, so the
        // failing-server test also ends the wait.
        RequestQueue.RequestFinishedListener<Object> listener = request -> done.set(true);
        queue.addRequestFinishedListener(listener);
        ManagerClient.getManager(AnnouncementManager.class).initInGameFirstSceneLoadEnd(activity);
        // A ten-second limit turns a lost request into a failed assertion instead of a hang.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.get() && System.currentTimeMillis() < deadline) {
            // Volley delivers results through the main looper, which Robolectric only runs when
            // idled, so each pass pumps it.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Removed so later calls on the same queue do not keep this listener.
        queue.removeRequestFinishedListener(listener);
        assertTrue("no answer", done.get());
    }
}
