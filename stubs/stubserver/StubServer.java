/* Stand-in for the app's back-end servers, which can't be reached here: the API hosts (203.0.113.x,
 * /nxhzz_2017, /app and /xuncha), the phone-lookup demo (/mobile/get), the Aliyun OSS
 * bucket "skxc" (PutObject from the OSS Android SDK) and the media hosts that serve the stored files
 * (media.oss.example, oss.example, files.example, oss-bucket.example) and the APK. The app rewrites every
 * one of those addresses to this one base URL and keeps the path, so one server answers all paths.
 * Plain JDK HttpServer and Gson; the data lives in memory, loaded from seed.json (see Seed, Api). */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer implements HttpHandler {
    /** The system property naming the seed file; by default stubs/stubserver/seed.json of the working directory. */
    public static final String SEED_PROPERTY = "stubserver.seed";
    static final String BUCKET = "skxc";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Api api;
    /** The object store: decoded object key (without bucket) → bytes. */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("stubserver: " + server.url());
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        File seedFile = new File(System.getProperty(SEED_PROPERTY, "stubs/stubserver/seed.json"));
        Seed seed;
        try (Reader r = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        }
        // Seed dates are days from today; seed times of day ("HH:mm:ss") fall on the order's work date.
        for (Seed.Order o : seed.orders) {
            if (o.day != null) o.workDate = LocalDate.now().plusDays(o.day).toString();
            if (o.status == null) o.status = "0";
            for (List<JsonObject> batch : o.track.values()) {
                for (JsonObject p : batch) p.addProperty("time", onDay(o.workDate, p.get("time").getAsString()));
            }
            for (Seed.Detail d : o.details.values()) {
                for (List<Seed.Media> list : Arrays.asList(d.image, d.voice, d.video)) {
                    for (Seed.Media m : list) m.inputTime = onDay(o.workDate, m.inputTime);
                }
            }
        }
        api = new Api(seed);
        // Files beside the seed (files/<key>) are the objects already stored: seeded pictures, the APK.
        File files = new File(seedFile.getAbsoluteFile().getParentFile(), "files");
        load(files, "");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    /** A seed time of day ("HH:mm:ss") as that time on the given date; a full stamp or null stays as it is. */
    private static String onDay(String date, String time) {
        return time != null && time.length() == 8 ? date + " " + time : time;
    }

    private void load(File dir, String prefix) throws IOException {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) {
                load(f, prefix + f.getName() + "/");
            } else {
                try (InputStream in = new FileInputStream(f)) {
                    objects.put(prefix + f.getName(), read(in));
                }
            }
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            // The URI as sent: "//key" (the OSS SDK's form for an IP endpoint) must not be read as an authority.
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = decode(q < 0 ? raw : raw.substring(0, q));
            String query = q < 0 ? "" : raw.substring(q + 1);
            String method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : url();
            byte[] body = read(ex.getRequestBody());
            int apiAt = path.indexOf("/api/");
            synchronized (this) {
                if (path.endsWith("/mobile/get")) {
                    reply(ex, api.phone(form(query, body)));
                } else if (!method.equals("PUT") && apiAt >= 0 && path.endsWith(".do")) {
                    reply(ex, api.call(path.substring(apiAt + 1), form(query, body), base));
                } else if (method.equals("PUT")) {
                    put(ex, key(path, host), body);
                } else if (method.equals("GET") || method.equals("HEAD")) {
                    get(ex, key(path, host));
                } else {
                    ex.sendResponseHeaders(405, -1);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject j = new JsonObject();
            j.addProperty("status", -1);
            j.addProperty("msg", "服务器错误: " + e);
            reply(ex, j);
        } finally {
            ex.close();
        }
    }

    // ---- object storage ----

    /**
     * The object key of an OSS or media request. OSS SDK 2.9.5 (RequestMessage.buildCanonicalURL) sends
     * PutObject for an IP endpoint as "//key" with the Host header set to ClientConfiguration's
     * ipWithHeader, for an *.aliyuncs.com endpoint as "/key" with "Host: skxc.<endpoint host>", and for
     * any other host name as "/key". Path style "/skxc/key" is accepted too, and the media hosts' "/key".
     */
    private static String key(String path, String host) {
        boolean virtualHost = host != null && host.startsWith(BUCKET + ".");
        boolean doubleSlash = path.startsWith("//");
        String key = path.replaceFirst("^/+", "");
        if (!virtualHost && !doubleSlash && key.startsWith(BUCKET + "/")) key = key.substring(BUCKET.length() + 1);
        return key;
    }

    private void put(HttpExchange ex, String key, byte[] body) throws IOException {
        objects.put(key, body);
        String etag;
        try {
            etag = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", requestId());
        ex.sendResponseHeaders(200, -1);
    }

    private void get(HttpExchange ex, String key) throws IOException {
        byte[] data = objects.get(key);
        if (data == null && key.startsWith(BUCKET + "/")) data = objects.get(key.substring(BUCKET.length() + 1));
        String id = requestId();
        ex.getResponseHeaders().set("x-oss-request-id", id);
        if (data == null) {
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><RequestId>" + id + "</RequestId>"
                    + "<HostId>" + BUCKET + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            ex.sendResponseHeaders(404, xml.length);
            ex.getResponseBody().write(xml);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(key));
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
    }

    // ---- forms and replies ----

    /** The form fields of a request; get() treats an absent field, "" and "null" alike (null). */
    static class Form {
        final Map<String, String> values = new LinkedHashMap<>();

        /** The first of the given names that has a value. */
        String get(String... names) {
            for (String n : names) {
                String v = values.get(n);
                if (v != null && !v.isEmpty() && !v.equals("null")) return v;
            }
            return null;
        }
    }

    private static Form form(String query, byte[] body) throws UnsupportedEncodingException {
        Form f = new Form();
        List<String> pairs = new ArrayList<>();
        for (String p : query.split("&")) pairs.add(p);
        for (String p : new String(body, StandardCharsets.UTF_8).split("&")) pairs.add(p);
        for (String p : pairs) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), "UTF-8");
            f.values.put(k, eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private void reply(HttpExchange ex, JsonObject json) throws IOException {
        byte[] b = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
    }

    /**
     * Percent-decodes a path as UTF-8, leaving '+' alone. Characters that arrive unencoded are taken
     * as the bytes they were sent as, so a raw UTF-8 path decodes the same as an encoded one.
     */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                b.write(c);
            } else {
                int cp = s.codePointAt(i);
                byte[] u = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
