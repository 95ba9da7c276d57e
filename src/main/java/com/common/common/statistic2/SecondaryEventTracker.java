package com.common.common.statistic2;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.common.common.statistic.StatisticRouter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Sequence events: the labels of each event are numbered in the order they come (1, 2, ...) and
 * handed to the sender (StatisticRouter, which holds the same queue). Going to the background ends
 * the sequence, so numbering starts again.
 */
public class SecondaryEventTracker {
    private static final SecondaryEventTracker instance = new SecondaryEventTracker();
    private final Map<String, Integer> sequences = new HashMap<>();

    public static SecondaryEventTracker getInstance() {
        return instance;
    }

    public static void init(Context context, RequestQueue queue, ExecutorService executorService) {
        instance.onAppBackground();
    }

    public static void onSequenceEvent(String event, String label) {
        int seq;
        synchronized (instance.sequences) {
            Integer last = instance.sequences.get(event);
            seq = last == null ? 1 : last + 1;
            instance.sequences.put(event, seq);
        }
        StatisticRouter.send(event, "label", label, "seq", seq);
    }

    public void onAppBackground() {
        synchronized (sequences) {
            sequences.clear();
        }
    }
}
