/* Stand-in for the app's servers, which can't be had here: one small HTTP server on this machine
 * that answers api/queryConfigByKey (the ad configuration stored for the posted key),
 * api/getPolicyInfo (the policy page for the posted umengid) and the ICP filing lookup
 * (api/icp?name=<filing number>) from the data file stubs/standin/server-data.json. Tests and runs
 * start it and point the app at it with the app.baseUrl and app.hostAlias settings (README). */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
    public static final String DATA_FILE = "stubs/standin/server-data.json";

    private final HttpServer server;
    private final JsonObject data;

    private AppServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/m/api/queryConfigByKey", exchange ->
                answer(exchange, lookup("queryConfigByKey", form(exchange).get("key"))));
        server.createContext("/m/api/getPolicyInfo", exchange ->
                answer(exchange, lookup("getPolicyInfo", form(exchange).get("umengid"))));
        server.createContext("/api/icp", this::icp);
        server.start();
    }

    /** Starts the server on a free port of this machine with the answers of the data file. */
    public static AppServer start(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            return new AppServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** The address that stands for the app's base URL (ApiConfig.baseUrl). */
    public String baseUrl() {
        return origin() + "/m/";
    }

    /** The scheme, host and port that stand for the ICP lookup's host. */
    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject lookup(String api, String key) {
        JsonElement found = key == null ? null : data.getAsJsonObject(api).get(key);
        if (found != null) {
            return found.getAsJsonObject();
        }
        JsonObject notFound = new JsonObject();
        notFound.addProperty("code", 404);
        notFound.addProperty("msg", "nothing stored for " + key);
        return notFound;
    }

    /** The record of a filing number, as the lookup's "list" text; not found for any other number. */
    private void icp(HttpExchange exchange) throws IOException {
        JsonObject record = lookup("icp", parse(exchange.getRequestURI().getRawQuery()).get("name"));
        if (record.has("code")) {
            answer(exchange, record);
            return;
        }
        JsonObject list = new JsonObject();
        list.addProperty("list", "[" + record + "]");
        JsonObject found = new JsonObject();
        found.addProperty("code", 200);
        found.addProperty("msg", "ok");
        found.add("data", list);
        answer(exchange, found);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : (encoded == null ? "" : encoded).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
