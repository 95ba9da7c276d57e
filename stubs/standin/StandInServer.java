// Stand-in for the SDK's servers that cannot be reached here: the bidding server's S2S endpoint
// (/BiddingServer/bid/reqBidList) and BKS endpoint (/BiddingServer/bid/reqBks), the win and loss
// notice URLs its bids carry, the announcement endpoint (/announcement) and the statistics endpoint
// (/statistics). An in-process HTTP server on 127.0.0.1 at a free port; the tests start
// it and hand url() + path to the code (the app meta-data "url_adsbidding", "url_announcement",
// "url_statistics"). It answers from the request it gets: one bid per requested impression or
// bidder entry, at the price it was started with, encoded and encrypted as the SDK's own
// EncodeUtils/CipherUtils expect, with the key DeviceInfo.getStaticConfigValue() returns; the
// announcement JSON it was given (announce), or an empty reply. It records what it receives (the
// decoded requests, the notices and each event of the statistics batches); other endpoints are
// added with handle(path, handler).
package standin;

import app.device.info.DeviceInfo;

import com.common.common.utils.CipherUtils;
import com.common.common.utils.EncodeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    public static final String S2S = "/BiddingServer/bid/reqBidList";
    public static final String BKS = "/BiddingServer/bid/reqBks";
    public static final String WIN = "/notice/win";
    public static final String LOSS = "/notice/loss";
    /** Paths the S2S media's impression and click trackers point at. */
    public static final String IMPRESSION = "/track/impression";
    public static final String CLICK = "/track/click";
    public static final String ANNOUNCEMENT = "/announcement";
    public static final String STATISTICS = "/statistics";

    /** Answers a request to a path: the reply body, or null for an empty reply. */
    public interface Handler {
        String answer(String query, String body) throws Exception;
    }

    private final HttpServer server;
    private final double price;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, List<String>> records = new ConcurrentHashMap<>();
    private final AtomicInteger bids = new AtomicInteger();
    private volatile boolean imageMedia;
    private volatile String announcement;

    private StandInServer(double price) throws IOException {
        this.price = price;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "StandInServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::dispatch);
        handle(S2S, (query, body) -> encrypt(answerS2S(readRequest(S2S, body))));
        handle(BKS, (query, body) -> encrypt(answerBks(readRequest(BKS, body))));
        for (String path : new String[] {WIN, LOSS, IMPRESSION, CLICK}) {
            handle(path, (query, body) -> {
                record(path, query);
                return null;
            });
        }
        handle(ANNOUNCEMENT, (query, body) -> announcement);
        handle(STATISTICS, (query, body) -> {
            for (JsonElement event : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("events")) {
                record(STATISTICS, event.toString());
            }
            return null;
        });
        server.start();
    }

    /** Starts a server whose bids are all at this price (the server's scale, e.g. 2.5). */
    public static StandInServer start(double price) throws IOException {
        return new StandInServer(price);
    }

    /** "http://<loopback address>:<port>", with no trailing slash. */
    public String url() {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
    }

    /** Registers (or replaces) the handler of a path. */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void record(String path, String what) {
        records.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(what);
    }

    /** What was recorded under a path, oldest first. */
    public List<String> recorded(String path) {
        return new ArrayList<>(records.getOrDefault(path, new ArrayList<>()));
    }

    /** S2S bids carry an image instead of rich media from now on. */
    public void answerImages(boolean images) {
        imageMedia = images;
    }

    /** The announcement's JSON that ANNOUNCEMENT answers from now on (null: an empty reply). */
    public void announce(String json) {
        announcement = json;
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Handler handler = handlers.get(exchange.getRequestURI().getPath());
        int status = 404;
        byte[] reply = new byte[0];
        if (handler != null) {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer = handler.answer(exchange.getRequestURI().getRawQuery(), body);
                status = 200;
                reply = answer == null ? reply : answer.getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Reads the form field ENCODE_DATA, decodes and records it. */
    private JsonObject readRequest(String path, String form) throws Exception {
        String json = null;
        for (String field : form.split("&")) {
            if (field.startsWith("ENCODE_DATA=")) {
                String value = URLDecoder.decode(field.substring("ENCODE_DATA=".length()), "UTF-8");
                json = EncodeUtils.decode(value);
            }
        }
        if (json == null) {
            throw new IllegalArgumentException("no ENCODE_DATA");
        }
        record(path, json);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private String encrypt(String json) {
        return CipherUtils.encrypt(json, DeviceInfo.getInstance().getStaticConfigValue(), null);
    }

    /** One bidList entry per impression of impList (keyed by the bidder's platform id). */
    private String answerS2S(JsonObject request) {
        JsonArray bidList = new JsonArray();
        JsonObject impList = request.getAsJsonObject("impList");
        for (Map.Entry<String, JsonElement> plat : impList.entrySet()) {
            for (JsonElement element : plat.getValue().getAsJsonArray()) {
                JsonObject imp = element.getAsJsonObject();
                String adzTag = imp.get("adzTag").getAsString();
                int n = bids.incrementAndGet();
                JsonObject bid = new JsonObject();
                bid.addProperty("adzTag", adzTag);
                bid.addProperty("price", price);
                bid.addProperty("nurl", url() + WIN + "?bid=" + n + "&adzTag=" + adzTag);
                bid.addProperty("lurl", url() + LOSS + "?bid=" + n + "&adzTag=" + adzTag
                        + "&seat=${AUCTION_SEAT_ID}&price=${AUCTION_PRICE}");
                bid.addProperty("adm", "standin-adm-" + n + ":" + string(imp, "tagId"));
                JsonObject seat = new JsonObject();
                seat.add("bid", array(bid));
                seat.add(imageMedia ? "image" : "richmedia", media(imp, n));
                JsonObject entry = new JsonObject();
                entry.addProperty("platId", Integer.parseInt(plat.getKey()));
                entry.add("seatBid", array(seat));
                bidList.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("bidList", bidList);
        return reply.toString();
    }

    private JsonObject media(JsonObject imp, int n) {
        JsonObject banner = imp.getAsJsonObject("banner");
        JsonObject size = new JsonObject();
        size.addProperty("w", banner == null ? 320 : banner.get("weight").getAsInt());
        size.addProperty("h", banner == null ? 50 : banner.get("height").getAsInt());
        JsonObject media = new JsonObject();
        if (imageMedia) {
            size.addProperty("url", url() + "/img/" + n + ".png");
            size.addProperty("ctaurl", url() + "/landing/" + n);
            media.add("img", size);
        } else {
            size.addProperty("content", "<html><body><a href=\"" + url() + "/landing/" + n
                    + "\">ad " + n + "</a></body></html>");
            media.add("mediadata", size);
        }
        JsonArray impressions = new JsonArray();
        impressions.add(url() + IMPRESSION + "?bid=" + n);
        JsonArray clicks = new JsonArray();
        clicks.add(url() + CLICK + "?bid=" + n);
        media.add("impressiontrackers", impressions);
        media.add("clicktrackers", clicks);
        return media;
    }

    /** One bid per bidder_data entry, named as the entry. */
    private String answerBks(JsonObject request) {
        JsonArray bidsArray = new JsonArray();
        for (Map.Entry<String, JsonElement> bidder : request.getAsJsonObject("bidder_data").entrySet()) {
            JsonObject data = bidder.getValue().getAsJsonObject();
            JsonArray imps = data.getAsJsonArray("imp");
            JsonObject appExt = data.has("app") ? data.getAsJsonObject("app").getAsJsonObject("ext") : null;
            String unit = imps != null && imps.size() > 0 ? string(imps.get(0).getAsJsonObject(), "tagid") : "";
            if (unit.isEmpty() && appExt != null) {
                unit = string(appExt, "instanceId");
            }
            JsonObject rendering = new JsonObject();
            rendering.addProperty("bid_payload", "standin-payload-" + bids.incrementAndGet() + ":" + bidder.getKey());
            JsonObject bid = new JsonObject();
            bid.addProperty("name", bidder.getKey());
            bid.addProperty("adzTag", string(data, "adzTag"));
            bid.addProperty("price", price);
            bid.addProperty("cur", "USD");
            bid.addProperty("adunit_id", unit);
            bid.add("sdk_rendering_data", rendering);
            bidsArray.add(bid);
        }
        JsonObject reply = new JsonObject();
        reply.add("bids", bidsArray);
        return reply.toString();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
