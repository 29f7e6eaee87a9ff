/*
 * Serves four contexts of a JDK HttpServer bound to loopback. /report parses the body as a JSON
 * object, keeps it in events, which events(String) filters by eventType, and answers status 0, or
 * 1 on bad input. /gdpr reads a URL-encoded form and gives gdpr "1" only for a timeZone starting
 * with "Europe/"; region is the text before the first slash. /ccode Base64-decodes the form field
 * data and looks the code up in ccodes.json, which is re-read on each request. Each code is
 * accepted once per server instance, and later tries get errorCode 1. /umeng/online_config returns
 * umeng_online_config.json as it is. Every answer is sent as UTF-8 with status 200, and the /ccode
 * answer is Base64-encoded. start() binds a free port (port 0), and baseUrl() gives the address to
 * set as server_base_url.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SDK's own backend, a small JDK HttpServer on a loopback port:
 * <ul>
 * <li>POST /report: keeps each posted event ({@link #events}), answers status/detail;</li>
 * <li>POST /gdpr: answers from the form it gets (a Europe/ time zone needs consent);</li>
 * <li>POST /ccode: the redeem-code protocol (form field data: Base64 of the request JSON; the
 * answer is Base64 JSON too), answered from ccodes.json beside this file;</li>
 * <li>GET /umeng/online_config: Umeng's online parameters, from umeng_online_config.json.</li>
 * </ul>
 * Point the app at it with the config key server_base_url = {@link #baseUrl()}.
 */
public class StubServer {
    public static final String DATA_DIR = "stubs/stubserver";

    public final List<JsonObject> events = new ArrayList<>();
    private final HttpServer server;
    private final Path dataDir;
    private final Set<String> usedCodes = new HashSet<>();

    public StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/report", this::report);
        server.createContext("/gdpr", this::gdpr);
        server.createContext("/ccode", this::ccode);
        server.createContext("/umeng/online_config", this::umengOnlineConfig);
    }

    /** Starts on a free loopback port with the data files of stubs/stubserver. */
    public static StubServer start() throws IOException {
        StubServer stubServer = new StubServer(0, Paths.get(DATA_DIR));
        stubServer.server.start();
        return stubServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The events received so far whose eventType is the given one. */
    public List<JsonObject> events(String eventType) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (events) {
            for (JsonObject event : events) {
                if (event.has("eventType") && eventType.equals(event.get("eventType").getAsString())) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    private void report(HttpExchange exchange) throws IOException {
        JsonObject response = new JsonObject();
        try {
            JsonObject event = JsonParser.parseString(body(exchange)).getAsJsonObject();
            synchronized (events) {
                events.add(event);
            }
            response.addProperty("status", 0);
            response.addProperty("detail", "received " + event.get("eventType"));
        } catch (RuntimeException e) {
            response.addProperty("status", 1);
            response.addProperty("detail", "bad event: " + e.getMessage());
        }
        send(exchange, response.toString());
    }

    private void gdpr(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(body(exchange));
        String timeZone = form.getOrDefault("timeZone", "");
        JsonObject detail = new JsonObject();
        detail.addProperty("gdpr", timeZone.startsWith("Europe/") ? "1" : "0");
        detail.addProperty("region", timeZone.contains("/") ? timeZone.substring(0, timeZone.indexOf('/')) : timeZone);
        JsonObject response = new JsonObject();
        response.addProperty("status", 0);
        response.addProperty("message", "app " + form.get("app_id"));
        response.add("detail", detail);
        send(exchange, response.toString());
    }

    private void ccode(HttpExchange exchange) throws IOException {
        JsonObject response = new JsonObject();
        try {
            Map<String, String> form = form(body(exchange));
            String json = new String(Base64.getDecoder().decode(form.get("data")), StandardCharsets.UTF_8);
            JsonObject request = JsonParser.parseString(json).getAsJsonObject();
            String code = request.get("ccode").getAsString();
            String appId = request.get("app_id").getAsString();
            JsonObject entry = findCode(code);
            if (entry == null) {
                response.addProperty("status", 1);
                response.addProperty("message", "兑换码不存在");
            } else if (!appId.equals(entry.get("app_id").getAsString())) {
                response.addProperty("status", 1);
                response.addProperty("message", "兑换码不属于该应用");
            } else if (!markUsed(code)) {
                response.addProperty("status", 0);
                response.addProperty("errorCode", 1);
                response.addProperty("errorMessage", "兑换码已使用");
            } else {
                response.addProperty("status", 0);
                response.addProperty("errorCode", 0);
                JsonObject detail = new JsonObject();
                detail.addProperty("ccode", code);
                detail.add("reward", entry.get("reward"));
                response.add("detail", detail);
            }
        } catch (RuntimeException e) {
            response.addProperty("status", 1);
            response.addProperty("message", "bad request: " + e.getMessage());
        }
        send(exchange, Base64.getEncoder().encodeToString(response.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private synchronized boolean markUsed(String code) {
        return usedCodes.add(code);
    }

    private JsonObject findCode(String code) throws IOException {
        JsonArray codes = JsonParser.parseString(Files.readString(dataDir.resolve("ccodes.json"))).getAsJsonArray();
        for (JsonElement element : codes) {
            if (code.equals(element.getAsJsonObject().get("code").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private void umengOnlineConfig(HttpExchange exchange) throws IOException {
        send(exchange, Files.readString(dataDir.resolve("umeng_online_config.json")));
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
