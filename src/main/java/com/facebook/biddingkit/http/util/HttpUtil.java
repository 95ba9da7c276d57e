/*
 * Sends blocking POST and GET requests through HttpURLConnection and turns every reply into an
 * HttpResponse. Both calls share open(), which sets the two timeouts and turns caching off, and
 * read(), which takes the status and reads the whole body as UTF-8 text. Any IOException or
 * RuntimeException is logged and turned into null, and the connection is disconnected in finally
 * whether the call worked or not.
 */
package com.facebook.biddingkit.http.util;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.http.client.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util.logging.Logger;

/**
 * Synchronous HTTP calls of the bidding kit. They block the calling thread up to the timeout (for
 * connecting and again for reading) and return null when the call fails.
 */
public class HttpUtil {

    /**
     * POSTs the body with the given content type.
     *
     * @param followRedirects whether redirects are followed
     * @return the response (any status), or null when no response was had
     */
    @Nullable
    public static HttpResponse post(String url, int timeoutMs, String body, String contentType, boolean followRedirects) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, timeoutMs);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // A null body is sent as an empty one. The byte count, not the string length, sets the
            // length, so multi-byte UTF-8 characters are counted correctly.
            byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            // Sends a Content-Length header and streams the body without buffering it. It must be
            // set before the output stream is opened.
            connection.setFixedLengthStreamingMode(data.length);
            // The stream is closed before read(), so the request is complete before the status is
            // asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            return read(connection, url);
        } catch (IOException | RuntimeException e) {
            Logger.error("HttpUtil", "POST " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * GETs a URL, as for a win or loss notice.
     *
     * @return the response (any status), or null when no response was had
     */
    @Nullable
    public static HttpResponse get(String url, int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, timeoutMs);
            connection.setRequestMethod("GET");
            return read(connection, url);
        } catch (IOException | RuntimeException e) {
            Logger.error("HttpUtil", "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        // The read timeout limits each wait for data, not the whole download, so a slowly
        // trickling body can take longer than timeoutMs in total.
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        return connection;
    }

    private static HttpResponse read(HttpURLConnection connection, String url) throws IOException {
        int status = connection.getResponseCode();
        // Codes of 400 and above carry their body on the error stream, and getInputStream would
        // throw for them. getErrorStream can return null, and the body is then "".
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                int n;
                // Reads until end of stream, so a large body is held whole in memory before it is
                // decoded.
                while ((n = stream.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
        }
        return new HttpResponse(status, body.toString("UTF-8"), url);
    }
}
