/*
 * Runs a loopback HTTP server that echoes back the request method, the Content-Type header and the
 * body, answering 404 on /gone and 200 on any other path, and checks HttpUtil.post and
 * HttpUtil.get against it. While the server is up, each call returns an HttpResponse with the
 * status, the body and the requested URL. Once the server is stopped, both calls return null
 * instead of throwing.
 */
package com.facebook.biddingkit.http.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.biddingkit.http.client.HttpResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void postsTheBodyAndReturnsStatusBodyAndUrlOrNullWhenNoResponse() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back from getAddress() to
        // build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                body.transferTo(in);
            }
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + in.toString("UTF-8");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 reply, which is what the response
            // body must match.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/gone") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            HttpResponse response = HttpUtil.post(base + "/bid", 1000, "ENCODE_DATA=x", "text/plain", true);
            assertEquals(200, response.getStatus());
            assertEquals("POST text/plain ENCODE_DATA=x", response.getBody());
            assertEquals(base + "/bid", response.getUrl());

            HttpResponse notice = HttpUtil.get(base + "/gone", 1000);
            assertEquals(404, notice.getStatus());
            // A GET sends no Content-Type, so the echoed header is null and the body is empty,
            // leaving only the trailing space.
            assertEquals("GET null ", notice.getBody());
        } finally {
            server.stop(0);
        }
        // After stop(0) nothing is listening on the port, and HttpUtil reports the failed
        // connection as a null response.
        assertNull(HttpUtil.post(base + "/bid", 1000, "x", "text/plain", true));
        assertNull(HttpUtil.get(base + "/gone", 1000));
    }
}
