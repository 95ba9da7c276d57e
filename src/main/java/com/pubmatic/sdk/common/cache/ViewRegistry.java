package com.pubmatic.sdk.common.cache;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.view.ViewCallback;
import com.pubmatic.sdk.common.view.ViewHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry to maintain ViewEntry objects keyed by an integer.
 */
public class ViewRegistry {

    /**
     * Synchronized map, so each get, put and remove is thread-safe on its own; nothing makes a
     * sequence of them atomic.
     */
    @NonNull
    private Map<Integer, ViewEntry> entries = Collections.synchronizedMap(new HashMap<Integer, ViewEntry>());

    // Reference holder for View and its handler objects.
    public static class ViewEntry {

        @NonNull
        private View view;

        @Nullable
        private ViewCallback callback;

        @NonNull
        private ViewHandler handler;

        /**
         * View and handler are fixed here; the callback is optional and may be set or cleared
         * later.
         */
        public ViewEntry(@NonNull final View view, @NonNull final ViewHandler handler) {
            this.view = view;
            this.handler = handler;
        }

        public void setCallback(@Nullable final ViewCallback callback) {
            this.callback = callback;
        }

        @Nullable
        public ViewCallback getCallback() {
            return callback;
        }

        @NonNull
        public View getView() {
            return view;
        }

        @NonNull
        public ViewHandler getHandler() {
            return handler;
        }
    }

    // Removes and returns the ViewEntry object for given key.
    @Nullable
    public ViewEntry removeEntry(@NonNull final Integer key) {
        // Returns null when no entry exists for the key.
        return entries.remove(key);
    }

    // Returns ViewEntry object for given key.
    @Nullable
    public ViewEntry getEntry(@NonNull final Integer key) {
        return entries.get(key);
    }

    // Stores given ViewEntry object in the registry with given key.
    public void putEntry(@NonNull final Integer key, @NonNull final ViewEntry entry) {
        // An existing entry under the same key is replaced.
        entries.put(key, entry);
    }

}
