package com.melsafen.skxcpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.InetAddresses;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * Runs each test against the stand-in server, started in-process on a free port; the app reaches it
 * through its one server setting. The app (so its object-storage client) is made once the setting is set,
 * as at a real start; a phone's answers that Robolectric gives otherwise come from the shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {ServerTest.DeviceLocationManager.class, ServerTest.NumericAddressFromText.class})
public abstract class ServerTest {
    /** Android 15 still takes and removes a GpsStatus listener from an app targeting below SDK 31 (this one targets 25);
     *  Robolectric refuses it at every target from API 31, so this shadow keeps the device's rule. */
    @Implements(LocationManager.class)
    public static class DeviceLocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }

        @Implementation
        @Override
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    /** Android tells a numeric address from its text; Robolectric's answer resolves names, so "localhost" (the server
     *  setting) passed for an IP and the OSS SDK took its IP-endpoint path, which needs a Host header the app never sets. */
    @Implements(InetAddresses.class)
    public static class NumericAddressFromText {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+|[0-9a-fA-F:]*:[0-9a-fA-F:.]*");
        }
    }

    /** zhangwei's apiKey and userId. */
    public static final String KEY = "ak7f3a9c1e5b2d4f", UID = "u1001";
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        start();
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());   // an earlier test's roots
    }

    private void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("skxcpt.server", server.url().replace("127.0.0.1", "localhost"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("skxcpt.server");
    }

    /** Runs the main looper until the condition holds (replies arrive on it from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Gives replies that may still come `millis` to arrive, then runs the main looper once (before checking what did not happen). */
    public static void settle(long millis) throws Exception {
        Thread.sleep(millis);
        waitFor(() -> true);
    }

    /**
     * Stops the stand-in server and starts it again on a copy of seed.json that `change` alters, with the seed's
     * stored files (pictures, the APK) beside it or none; the setting follows.
     */
    protected void restartServer(boolean withFiles, Consumer<JsonObject> change) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        Path dir = Files.createTempDirectory("seed");
        dir.toFile().deleteOnExit();
        Path copy = Files.write(dir.resolve("seed.json"), seed.toString().getBytes(StandardCharsets.UTF_8));
        copy.toFile().deleteOnExit();
        if (withFiles) {
            Files.createSymbolicLink(dir.resolve("files"), Paths.get("stubs/stubserver/files").toAbsolutePath()).toFile().deleteOnExit();
        }
        server.stop();
        System.setProperty(StubServer.SEED_PROPERTY, copy.toString());
        try {
            start();
        } finally {
            System.clearProperty(StubServer.SEED_PROPERTY);
        }
    }

    /** A seed change: these orders added. */
    public static Consumer<JsonObject> adding(JsonObject... orders) {
        return seed -> {
            for (JsonObject o : orders) seed.getAsJsonArray("orders").add(o);
        };
    }

    /** A seed change: `copies` orders like the seeded order `id` (same day, source and status), named "<its name> 1" on. */
    public static Consumer<JsonObject> copiesOf(String id, int copies) {
        return seed -> {
            JsonArray orders = seed.getAsJsonArray("orders");
            JsonObject like = null;
            for (JsonElement o : orders) if (o.getAsJsonObject().get("id").getAsString().equals(id)) like = o.getAsJsonObject();
            for (int n = 1; n <= copies; n++) {
                JsonObject copy = like.deepCopy();
                copy.addProperty("id", String.valueOf(9000 + n));
                copy.addProperty("name", like.get("name").getAsString() + " " + n);
                orders.add(copy);
            }
        };
    }

    /** An order of u1001 for today on river 12. */
    public static JsonObject order(String id, int from, String status, String name) {
        JsonObject o = new JsonParser().parse("{userId:u1001,day:0,planStartTime:'07:00',planEndTime:'08:00',projectId:12}")
                .getAsJsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("from", from);
        o.addProperty("status", status);
        o.addProperty("taskId", Integer.parseInt(id));
        return o;
    }

    /** Asks the stand-in server itself (HTTP 200 expected); returns its reply. */
    protected String http(String method, String path, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, c.getResponseCode());
        try (Scanner reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return reply.hasNext() ? reply.next() : "";
        }
    }

    /** What the server now holds: the reply to one of its calls, made as zhangwei's app makes it. */
    protected JsonObject post(String path, String form) throws Exception {
        return new JsonParser().parse(http("POST", path, ("apiKey=" + KEY + "&userId=" + UID + "&" + form)
                .getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
    }

    /** The result of a call of the current API (/nxhzz_2017/api/mobile/). */
    protected JsonElement ask(String call, String form) throws Exception {
        return post("/nxhzz_2017/api/mobile/" + call, form).get("result");
    }

    /** The work order as the server holds it. */
    protected JsonObject detail(String workId) throws Exception {
        return ask("getWorkOrderDetailNew.do", "workId=" + workId).getAsJsonObject();
    }
}
