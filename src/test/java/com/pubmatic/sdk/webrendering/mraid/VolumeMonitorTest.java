/*
 * Checks the VolumeMonitor singleton, which tells its listeners the music stream volume as a
 * percent of the stream's maximum when the volume setting changes, and also checks the MRAID
 * unload command. Adding the same listener twice keeps a single registration, and a repeated
 * identical volume is reported only once. Removing the last listener unregisters the content
 * observer and discards the instance, so getInstance builds a new one.
 */
package com.pubmatic.sdk.webrendering.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VolumeMonitorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    private void setVolume(int volume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The monitor hears changes through a content observer, so the helper signals the
        // volume_music settings URI and idles the main looper to run the callback.
        context.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersHearMusicVolumePercentOnChangeUntilLastRemoved() {
        List<Double> first = new ArrayList<>();
        List<Double> second = new ArrayList<>();
        VolumeMonitor.VolumeListener a = first::add;
        VolumeMonitor.VolumeListener b = second::add;
        VolumeMonitor monitor = VolumeMonitor.getInstance();
        monitor.addListener(context, a);
        monitor.addListener(context, b);
        monitor.addListener(context, a);
        double max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        setVolume(3);
        setVolume(3);
        monitor.removeListener(context, b);
        setVolume(5);
        // Volume 3 gives 300/max percent. Listener a hears each change once despite being added
        // twice, and the second setVolume(3) brings no new value.
        assertEquals(Arrays.asList(300 / max, 500 / max), first);
        assertEquals(Arrays.asList(300 / max), second);
        assertEquals(500 / max, VolumeMonitor.getVolumePercent(context), 1e-9);

        monitor.removeListener(context, a);
        assertTrue(shadowOf(context.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        assertNotSame(monitor, VolumeMonitor.getInstance());
    }

    @Test
    public void unloadCommandUnloadsTheBridge() {
        final int[] unloads = {0};
        MraidBridge bridge = new MraidBridge(new WebView(context)) {
            @Override
            public void unload() {
                unloads[0]++;
            }
        };
        // Parsing an empty JSON object with this command calls the bridge's unload exactly once.
        new UnloadMraidCommand().parse(new JSONObject(), bridge, true);
        assertEquals(1, unloads[0]);
    }
}
