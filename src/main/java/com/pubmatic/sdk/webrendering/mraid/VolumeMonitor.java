/*
 * Tracks the device's music-stream volume and pushes percentage changes to registered listeners. A
 * lazily created singleton holds a listener set and a ContentObserver, which is registered on the
 * system settings URI when the first listener is added. On each settings change the observer
 * compares the music volume to the last value it saw and notifies every listener only when it
 * differs. Removing the last listener unregisters the observer and clears the singleton, so the
 * next getInstance call builds a fresh monitor.
 */
package com.pubmatic.sdk.webrendering.mraid;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

class VolumeMonitor {

    @NonNull
    private final Set<VolumeListener> listeners = new HashSet<>();

    @Nullable
    private VolumeObserver volumeObserver;

    @Nullable
    private static volatile VolumeMonitor instance;

    private VolumeMonitor() {
    }

    private void unregisterVolumeObserver(@NonNull Context context) {
        if (volumeObserver != null) {
            context.getContentResolver().unregisterContentObserver(volumeObserver);
            volumeObserver = null;
        }
    }

    private void notifyVolumeChanged(int volume, int maxVolume) {
        // Converts the raw step to a percentage, e.g. volume 7 of max 15 gives 46.67.
        final Double volumePercent = (volume * 100.0) / maxVolume;
        for (VolumeListener volumeListener : listeners) {
            volumeListener.onVolumeChanged(volumePercent);
        }
    }

    private void reset(Context context) {
        unregisterVolumeObserver(context);
        // Clearing the shared instance means a later getInstance call creates a new monitor with
        // an empty listener set.
        instance = null;
    }

    static VolumeMonitor getInstance() {
        // Double-checked locking on the volatile field, so only one monitor is created when
        // threads race here.
        if (instance == null) {
            synchronized (VolumeMonitor.class) {
                if (instance == null) {
                    instance = new VolumeMonitor();
                }
            }
        }
        return instance;
    }

    private void registerVolumeObserver(@NonNull Context context) {
        if (volumeObserver == null) {
            // Using the main looper makes onChange, and so every listener callback, run on the
            // main thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            final AudioManager audioManager = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                volumeObserver = new VolumeObserver(handler, audioManager);
                // With notifyForDescendants true, any system setting change fires onChange, which
                // is why the observer filters on lastVolume.
                context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                        true, volumeObserver);
            }
        }
    }

    @Nullable
    protected static Double getVolumePercent(@NonNull Context context) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Reads the current level directly without needing a monitor instance or registered
            // observer.
            return (volume * 100.0D) / maxVolume;
        }
        return null;
    }

    protected void addListener(@NonNull Context context, @NonNull VolumeListener volumeListener) {
        // A listener already in the set is ignored, so adding it twice neither re-registers nor
        // duplicates callbacks.
        if (!listeners.contains(volumeListener)) {
            if (volumeObserver == null) {
                // First volume listener
                registerVolumeObserver(context);
            }
            listeners.add(volumeListener);
        }
    }

    protected void removeListener(@NonNull Context context, VolumeListener volumeListener) {
        listeners.remove(volumeListener);
        // Once no listeners remain, the observer is unregistered and the singleton dropped.
        if (listeners.isEmpty()) {
            reset(context);
        }
    }

    interface VolumeListener {
        void onVolumeChanged(Double volumePercent);
    }

    class VolumeObserver extends ContentObserver {

        private final AudioManager audioManager;

        private int lastVolume;

        VolumeObserver(@NonNull Handler handler, AudioManager audioManager) {
            super(handler);
            this.audioManager = audioManager;
            // Seeds the baseline so the first callback fires only if the volume moved after
            // registration.
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (audioManager != null) {
                final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume != lastVolume) {
                    lastVolume = volume;
                    notifyVolumeChanged(volume, maxVolume);
                }
            }
        }
    }
}
