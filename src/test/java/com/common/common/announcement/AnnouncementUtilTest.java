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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementUtilTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void firstSceneLoadShowsTheAnnouncementOverTheActivity() throws Exception {
        serve(200, announcement(7, 2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        askAndWait(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());
        assertEquals("Servers restart at 3:00", shadowOf(dialog).getMessage().toString());
        assertFalse(AnnouncementCache.getInstance().canShowAnnouncement(response(announcement(7, 2))));
    }

    @Test
    public void failedRequestOnlyLogs() throws Exception {
        serve(500, announcement(8, 1));
        askAndWait(Robolectric.buildActivity(Activity.class).setup().get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", SharedPreferencesUtil.getInstance().getString("announcement_cache", ""));
    }

    @Test
    public void frequencyTypeDecidesWhetherToShowAgain() {
        // The framework's clock (DateUtils.isToday) starts at 1970 under Robolectric: set it to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AnnouncementCache cache = AnnouncementCache.getInstance();
        for (int type = 1; type <= 3; type++) {
            AnnouncementGetInfoResponse shown = response(announcement(type, type));
            assertTrue(cache.canShowAnnouncement(shown));
            cache.saveAnnouncementInfo(shown);
            assertEquals("type " + type, type == 1, cache.canShowAnnouncement(shown));
        }
        String yesterday = String.valueOf(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        String json = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        SharedPreferencesUtil.getInstance().setString("announcement_cache",
                json.replaceAll("(\"id\":3,[^}]*\"showTime\":)\\d+", "$1" + yesterday));
        assertTrue(cache.canShowAnnouncement(response(announcement(3, 3))));
        assertFalse(cache.canShowAnnouncement(response(announcement(2, 2))));
    }

    private static String announcement(int id, int frequencyType) {
        return "{\"data\":{\"announcementInfoDTO\":{\"id\":" + id + ",\"announcementFrequencyType\":" + frequencyType
                + ",\"title\":\"Maintenance\",\"content\":\"Servers restart at 3:00\"}}}";
    }

    private static AnnouncementGetInfoResponse response(String json) {
        return new Gson().fromJson(json, AnnouncementGetInfoResponse.class);
    }

    private void serve(int status, String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/announcement", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Bundle settings = new Bundle();
        settings.putString("url_announcement", "http://127.0.0.1:" + server.getAddress().getPort() + "/announcement");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = settings;
    }

    /** Asks as the game does, and runs the main thread until the answer has been handled. */
    private static void askAndWait(Activity activity) throws InterruptedException {
        RequestQueue queue = VolleySingleton.getInstance(activity).getRequestQueue();
        AtomicBoolean done = new AtomicBoolean();
        RequestQueue.RequestFinishedListener<Object> listener = request -> done.set(true);
        queue.addRequestFinishedListener(listener);
        ManagerClient.getManager(AnnouncementManager.class).initInGameFirstSceneLoadEnd(activity);
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.get() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        queue.removeRequestFinishedListener(listener);
        assertTrue("no answer", done.get());
    }
}
