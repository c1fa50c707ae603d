// Small working replacement for the app's backend, which can't be had here; written from the app's
// own calls. An HTTP server on this machine that keeps banners and suggestions in memory and starts
// empty. It answers on the path alone, whatever host the app's URLs name: the app reaches it through
// the JVM's http.proxyHost and http.proxyPort (useAsProxy). Answers are JSON objects with "status"
// and "response" or "message".
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    private final HttpServer server;
    private final Map<String, JSONObject> banners = new LinkedHashMap<>();
    private final Set<String> approved = new HashSet<>();
    private final List<JSONObject> suggestions = new ArrayList<>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Points this JVM's plain-HTTP proxy at the server, so every http:// URL of the app reaches it.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * The suggestions posted so far, oldest first.
     */
    public synchronized List<JSONObject> getSuggestions() {
        return new ArrayList<>(suggestions);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // /api/v1/<resource>[/<id>]
        String[] path = exchange.getRequestURI().getPath().split("/");
        String resource = path.length > 3 ? path[3] : "";
        String id = path.length > 4 ? path[4] : null;
        String method = exchange.getRequestMethod();
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            String route = method + " " + resource + (id == null ? "" : "/{id}");
            switch (route) {
                case "GET multibanners":
                    list(answer, true);
                    break;
                case "GET multibanner/{id}":
                    if (!"false".equals(id)) {
                        code = 404;
                        answer.put("status", false).put("message", "Not Found");
                        break;
                    }
                    list(answer, false);
                    break;
                case "GET multibanners/{id}":
                    answer.put("status", banners.containsKey(id));
                    answer.put("response", banners.get(id));
                    break;
                case "POST multibanners":
                    JSONObject banner = new JSONObject(read(exchange.getRequestBody()));
                    String uniqueId = banner.getString("unique_id");
                    banners.put(uniqueId, banner);
                    approved.remove(uniqueId);
                    answer.put("status", true).put("message", "Banner sent for approval");
                    break;
                case "POST multibanner/{id}":
                    boolean known = banners.containsKey(id);
                    if (known) {
                        approved.add(id);
                    }
                    answer.put("status", known).put("message", known ? "Banner Approved" : "Banner Not Found");
                    break;
                case "DELETE multibanners/{id}":
                case "DELETE multibanner/{id}":
                    boolean deleted = banners.remove(id) != null;
                    approved.remove(id);
                    answer.put("status", deleted).put("message", deleted ? "Banner Deleted" : "Banner Not Found");
                    break;
                case "POST suggestions":
                    suggestions.add(new JSONObject(read(exchange.getRequestBody())));
                    answer.put("status", true).put("message", "Thank you for your suggestion");
                    break;
                default:
                    code = 404;
                    answer.put("status", false).put("message", "Not Found");
            }
        } catch (JSONException e) {
            code = 400;
            answer = new JSONObject();
            try {
                answer.put("status", false).put("message", e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The approved banners, or those awaiting approval, in "response"; status false when there are none.
     */
    private void list(JSONObject answer, boolean wantApproved) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : banners.entrySet()) {
            if (approved.contains(entry.getKey()) == wantApproved) {
                list.put(entry.getValue());
            }
        }
        answer.put("status", list.length() > 0).put("response", list);
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
