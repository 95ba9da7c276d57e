/*
 * Builds a CachingRequestQueue around Volley's NoCache and a network lambda that answers with "got
 * " plus the request URL. It then checks that a GET request's parsed body reaches deliverResponse
 * and that getCache returns the cache that was passed in.
 */
package com.pubmatic.sdk.common.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CachingRequestQueueTest {

    @Test
    public void queueRunsRequestsThroughItsNetwork() throws Exception {
        Cache cache = new NoCache();
        CachingRequestQueue queue = new CachingRequestQueue(cache,
                request -> new NetworkResponse(("got " + request.getUrl()).getBytes(StandardCharsets.UTF_8)));
        // A one-element array lets the anonymous Request subclass store the delivered body where
        // the test can read it.
        String[] body = {null};
        queue.start();
        queue.add(new Request<String>(Request.Method.GET, "http://ads.invalid/a", null) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
            }

            @Override
            protected void deliverResponse(String response) {
                body[0] = response;
            }
        });
        // The delivered body only arrives once the main looper runs, which Robolectric does only
        // when the looper is idled, so the loop waits in 10 ms steps and gives up after 200 tries,
        // about two seconds.
        for (int i = 0; i < 200 && body[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        queue.stop();
        assertEquals("got http://ads.invalid/a", body[0]);
        assertEquals(cache, queue.getCache());
    }
}
