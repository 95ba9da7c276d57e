/*
 * Gives the process one Volley RequestQueue, built lazily under double-checked locking and started
 * at once. It has no cache and a Network that performs each request over HttpURLConnection.
 * performRequest sends the method, headers and any body, and reads the whole response or error
 * body into memory. It keeps the first value of each header and maps the outcome to Volley errors:
 * any status outside 2xx to ServerError, any IOException to NoConnectionError.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.NoCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's one Volley RequestQueue. Its network is a plain HttpURLConnection, since Volley's own
 * HTTP stack needs the Apache HTTP classes that Android no longer ships; nothing is cached.
 */
public class VolleySingleton {
    /**
     * volatile makes sure the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile VolleySingleton instance;

    private final RequestQueue requestQueue;

    private VolleySingleton() {
        requestQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
        // start() launches the queue's dispatcher threads, so requests added later are served
        // without another call.
        requestQueue.start();
    }

    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleySingleton.class) {
                if (instance == null) {
                    instance = new VolleySingleton();
                }
            }
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    private static class UrlConnectionNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getBody();
                // Output is enabled only when there is a body, so a request without a body never
                // opens the output stream.
                if (body != null) {
                    connection.setDoOutput(true);
                    // This is set after the request's own headers, so it replaces any Content-Type
                    // given there.
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = connection.getResponseCode();
                // Statuses of 400 and above carry their body on the error stream, which can be
                // null; the null check below handles that.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = stream.read(buffer)) != -1; ) {
                            data.write(buffer, 0, n);
                        }
                    }
                }
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection reports the status line under a null key, so it is
                    // skipped; a header sent several times keeps only its first value.
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                NetworkResponse response = new NetworkResponse(status, data.toByteArray(), headers, false);
                // For example, a 404 body read from the error stream above is thrown inside a
                // ServerError, so callers can still read what the server sent.
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (IOException e) {
                // Timeouts arrive as SocketTimeoutException, which is an IOException, so they also
                // become NoConnectionError; the finally block still disconnects.
                throw new NoConnectionError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
