// 替身：埋点采集服务（tracking collector）。按 SDK 自己的协议接收批次：
// POST /tracking/v1/{appId}/events，gzip JSON，Bearer token；按 request_id / client_event_id 去重，
// 以 JSON 行追加写入 storeDir/tracking-batches.jsonl，回复 200 {"code":"accepted","durability":"queued"}。
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class TrackingCollector {
    public static final String FILE_NAME = "tracking-batches.jsonl";
    private static final Pattern PATH = Pattern.compile("^/tracking/v1/([a-z0-9][a-z0-9_-]{0,63})/events$");
    /** 协议上限：gzip 前 1 MiB。 */
    private static final int MAX_BODY = 1024 * 1024;

    private final Path file;
    private final Set<String> seenRequests = new HashSet<>();
    private final Set<String> seenEvents = new HashSet<>();

    private TrackingCollector(Path storeDir) throws IOException {
        Files.createDirectories(storeDir);
        file = storeDir.resolve(FILE_NAME);
        // 重启后沿用已存的 id，去重不因重启失效
        for (JsonObject batch : readBatches(storeDir)) {
            seenRequests.add(batch.get("request_id").getAsString());
            for (JsonElement e : batch.getAsJsonArray("events")) {
                seenEvents.add(e.getAsJsonObject().get("client_event_id").getAsString());
            }
        }
    }

    /** Adds the collector's endpoint to [server]; batches are stored under [storeDir]. */
    public static void register(HttpServer server, Path storeDir) throws IOException {
        TrackingCollector collector = new TrackingCollector(storeDir);
        server.createContext("/tracking/v1/", collector::handle);
    }

    /** The stored batches, oldest first: {app_id, request_id, received_at_ms, events:[{client_event_id, payload}]}. */
    public static List<JsonObject> readBatches(Path storeDir) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        Path f = storeDir.resolve(FILE_NAME);
        if (!Files.exists(f)) return out;
        for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) out.add(JsonParser.parseString(line).getAsJsonObject());
        }
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Matcher m = PATH.matcher(ex.getRequestURI().getPath());
            if (!m.matches()) { reply(ex, 404, error("not_found")); return; }
            if (!"POST".equals(ex.getRequestMethod())) { reply(ex, 405, error("method_not_allowed")); return; }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
                reply(ex, 401, error("unauthorized"));
                return;
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                boolean gzip = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"));
                body = (gzip ? new GZIPInputStream(in) : in).readNBytes(MAX_BODY + 1);
            }
            if (body.length > MAX_BODY) { reply(ex, 413, error("payload_too_large")); return; }
            JsonObject req;
            String requestId;
            JsonArray events;
            try {
                req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                requestId = req.get("request_id").getAsString();
                events = req.getAsJsonArray("events");
            } catch (RuntimeException e) {
                reply(ex, 400, error("invalid_request"));
                return;
            }
            // 重试会带同一个 request_id：已存过的批次直接确认，不重复写入
            if (seenRequests.add(requestId)) {
                JsonArray fresh = new JsonArray();
                for (JsonElement e : events) {
                    if (seenEvents.add(e.getAsJsonObject().get("client_event_id").getAsString())) fresh.add(e);
                }
                JsonObject stored = new JsonObject();
                stored.addProperty("app_id", m.group(1));
                stored.addProperty("request_id", requestId);
                stored.addProperty("received_at_ms", System.currentTimeMillis());
                stored.add("events", fresh);
                Files.writeString(file, stored + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            JsonObject ack = new JsonObject();
            ack.addProperty("code", "accepted");
            ack.addProperty("durability", "queued");
            reply(ex, 200, ack);
        } finally {
            ex.close();
        }
    }

    private static JsonObject error(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
