package com.rentetro.multibanner;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test rule: a new backend stand-in for each test, with the JVM's HTTP proxy pointed at it, and
 * calls to it through that proxy as the app's own go.
 */
public class Online extends ExternalResource {

    public BackendServer backend;

    @Override
    protected void before() throws Throwable {
        backend = new BackendServer();
        backend.useAsProxy();
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://www.banners.example/api/v1/" + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Posts a banner of this device id, approved or awaiting approval, and returns its unique id.
     */
    public String banner(String deviceId, String text, boolean approve) throws Exception {
        String uniqueId = deviceId + "_" + System.nanoTime();
        call("POST", "multibanners", new JSONObject()
                .put("unique_id", uniqueId).put("device_id", deviceId).put("device_name", "phone")
                .put("texts", text).put("texts_font_size", "36.0").put("texts_font_family", "DejaVuSansMono.ttf")
                .put("texts_color", "#ffeb3b").put("panel_color", "#3f51b5")
                .put("panel_animation_enable", true).put("panel_animation_type", 2));
        if (approve) {
            call("POST", "multibanner/" + uniqueId, null);
        }
        return uniqueId;
    }

    /**
     * Posts the banner again with one value changed, and returns its unique id; it then awaits approval.
     */
    public String repost(String uniqueId, String key, String value) throws Exception {
        call("POST", "multibanners", call("GET", "multibanners/" + uniqueId, null).getJSONObject("response").put(key, value));
        return uniqueId;
    }

    /**
     * Runs the main looper until the condition holds, as answers from the backend reach it.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            App.idle();
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
