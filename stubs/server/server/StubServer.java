// Stand-in for the app's server (port 9006), used by the tests and by the app's start command.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves the app's paths on 127.0.0.1:9006 from data seeded from /server/seed.json and kept in
 * memory. Answers use the app's envelope: {"code":1,"data":...} on success, {"code":0,"msg":...}
 * on failure. Every call after login takes the token as its first path segment after the route.
 */
public class StubServer {

    public static final int PORT = 9006;

    private static StubServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> user name
    private JsonObject data;

    /** A route handler: gets the request, returns the reply. Runs while holding the server's lock. */
    private interface Route {
        Reply handle(Request r) throws IOException;
    }

    /** Route table: "first/second" path prefix -> handler. Add a line here and a method below. */
    private void addRoutes() {
        routes.put("user/login", this::login);
        routes.put("user/getUserOwnerInfo", this::userOwnerInfo);
        routes.put("user/getStationInfo", this::stationInfo);
        routes.put("file/downIcoFile", this::downIcoFile);
        routes.put("ied/getIedInfo", this::iedInfo);
        routes.put("ied/getIedDgtInfo", this::iedDgtInfo);
        routes.put("ied/getIedAnaInfo", this::iedAnaInfo);
        routes.put("primary/toPrimary", this::toPrimary);
    }

    // ---------------------------------------------------------------- routes

    // user/login?username=&password=
    private Reply login(Request r) {
        JsonObject user = findUser("username", r.param("username"));
        if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
            return fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("username").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", token);
        out.addProperty("userId", user.get("id").getAsString());
        return ok(out);
    }

    // user/getUserOwnerInfo/{token}
    private Reply userOwnerInfo(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", user.get("accountId").getAsString());
        out.addProperty("desc", user.get("desc").getAsString());
        return ok(out);
    }

    // user/getStationInfo/{token}: the stations the user owns, in StationListBean's shape
    private Reply stationInfo(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("stations")) {
            JsonObject station = station(id.getAsString());
            if (station != null) {
                out.add(station.deepCopy());
            }
        }
        return ok(out);
    }

    // file/downIcoFile/{token}/{accountId}: the account's logo, a solid square PNG
    private Reply downIcoFile(Request r) throws IOException {
        JsonObject account = findUser("accountId", r.arg(1));
        if (userFor(r.arg(0)) == null || account == null) {
            return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        int rgb = Color.decode(account.get("logoColor").getAsString()).getRGB();
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    // ied/getIedInfo/{token}/{stationId}: the station's devices (id, name, score, updateTime)
    private Reply iedInfo(Request r) {
        if (userFor(r.arg(0)) == null) {
            return badToken();
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : devices(r.arg(1))) {
            JsonObject device = e.getAsJsonObject().deepCopy();
            device.remove("yx");
            device.remove("yc");
            out.add(device);
        }
        return ok(out);
    }

    // ied/getIedDgtInfo/{token}/{stationId}/{deviceId}: the device's remote signals
    private Reply iedDgtInfo(Request r) {
        return devicePoints(r, "yx");
    }

    // ied/getIedAnaInfo/{token}/{stationId}/{deviceId}: the device's measurements
    private Reply iedAnaInfo(Request r) {
        return devicePoints(r, "yc");
    }

    /** The device's points of one kind (yx or yc), each stamped with the time of the device's real-time values. */
    private Reply devicePoints(Request r, String kind) {
        if (userFor(r.arg(0)) == null) {
            return badToken();
        }
        for (JsonElement e : devices(r.arg(1))) {
            JsonObject device = e.getAsJsonObject();
            if (device.get("id").getAsString().equals(r.arg(2))) {
                JsonArray out = new JsonArray();
                for (JsonElement p : device.getAsJsonArray(kind)) {
                    JsonObject point = p.getAsJsonObject().deepCopy();
                    point.add("realDgtTime", device.get("updateTime"));
                    out.add(point);
                }
                return ok(out);
            }
        }
        return fail("设备不存在");
    }

    // primary/toPrimary/{token}/{stationId}: a page with the station's wiring diagram as SVG: a bus
    // with one bay per device, its breaker red when the device's first signal is 合 (closed), green when 分
    private Reply toPrimary(Request r) {
        JsonObject station = station(r.arg(1));
        if (userFor(r.arg(0)) == null || station == null) {
            return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        JsonArray devices = devices(r.arg(1));
        int width = Math.max(devices.size(), 2) * 140 + 40;
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(station.get("stationName").getAsString()).append("</title></head><body>")
                .append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"").append(width)
                .append("\" height=\"240\" font-family=\"sans-serif\" font-size=\"14\">")
                .append("<text x=\"20\" y=\"24\" font-size=\"16\">").append(station.get("stationName").getAsString())
                .append("</text><line x1=\"20\" y1=\"50\" x2=\"").append(width - 20)
                .append("\" y2=\"50\" stroke=\"#1E6FD9\" stroke-width=\"6\"/>");
        if (devices.size() == 0) {
            page.append("<text x=\"20\" y=\"100\">暂无设备</text>");
        }
        for (int i = 0; i < devices.size(); i++) {
            JsonObject device = devices.get(i).getAsJsonObject();
            JsonArray signals = device.getAsJsonArray("yx");
            String state = signals.size() > 0 ? signals.get(0).getAsJsonObject().get("value").getAsString() : "";
            String fill = "合".equals(state) ? "#E53935" : "分".equals(state) ? "#43A047" : "#9E9E9E";
            int x = 90 + i * 140;
            page.append("<g id=\"device-").append(device.get("id").getAsString()).append("\">")
                    .append("<line x1=\"").append(x).append("\" y1=\"50\" x2=\"").append(x)
                    .append("\" y2=\"190\" stroke=\"#424242\" stroke-width=\"2\"/>")
                    .append("<rect x=\"").append(x - 16).append("\" y=\"100\" width=\"32\" height=\"32\" fill=\"")
                    .append(fill).append("\" stroke=\"#424242\"/>")
                    .append("<text x=\"").append(x).append("\" y=\"215\" text-anchor=\"middle\">")
                    .append(device.get("name").getAsString()).append("</text></g>");
        }
        page.append("</svg></body></html>");
        return new Reply(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The seeded devices of a station; none for a station without an entry. */
    private JsonArray devices(String stationId) {
        JsonObject all = data.getAsJsonObject("devices");
        return stationId != null && all.get(stationId) instanceof JsonArray ? all.getAsJsonArray(stationId) : new JsonArray();
    }

    // ---------------------------------------------------------------- data helpers

    /** The seed user bound to an issued token, or null when the token was not issued or was removed. */
    public synchronized JsonObject userFor(String token) {
        String name = token == null ? null : tokens.get(token);
        return name == null ? null : findUser("username", name);
    }

    private JsonObject findUser(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(field) && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject station(String stationId) {
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject station = e.getAsJsonObject();
            if (station.get("stationId").getAsString().equals(stationId)) {
                return station;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- replies

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private Reply ok(JsonElement payload) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.add("data", payload);
        return json(out);
    }

    private Reply fail(String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", msg);
        return json(out);
    }

    private Reply badToken() {
        return fail("token无效");
    }

    private Reply json(JsonObject out) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- requests

    /** One request: its method, the path segments after the route, query/form parameters and raw body. */
    static final class Request {
        final String method;
        final List<String> args;
        final Map<String, String> params;
        final String body;

        Request(String method, List<String> args, Map<String, String> params, String body) {
            this.method = method;
            this.args = args;
            this.params = params;
            this.body = body;
        }

        /** Path segment i after the route, or null. */
        String arg(int i) {
            return i < args.size() ? args.get(i) : null;
        }

        String param(String name) {
            return params.get(name);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            List<String> segments = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().split("/")) {
                if (!s.isEmpty()) {
                    segments.add(s);
                }
            }
            String body = readAll(ex.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            Reply reply = null;
            // longest matching prefix wins; the rest of the path goes to the handler
            for (int n = segments.size(); n > 0 && reply == null; n--) {
                Route route = routes.get(String.join("/", segments.subList(0, n)));
                if (route != null) {
                    Request r = new Request(ex.getRequestMethod(),
                            new ArrayList<>(segments.subList(n, segments.size())), params, body);
                    synchronized (this) {
                        reply = route.handle(r);
                    }
                }
            }
            if (reply == null) {
                reply = new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(reply.body);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- life cycle

    private StubServer() {
        addRoutes();
        reset();
    }

    /** Starts the server once per JVM (daemon threads) and returns it; later calls return the same one. */
    public static synchronized StubServer start() {
        if (instance != null) {
            return instance;
        }
        final StubServer server = new StubServer();
        final HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + PORT, e);
        }
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        instance = server;
        return server;
    }

    /** Reloads the seed and forgets every issued token. */
    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(
                StubServer.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read /server/seed.json from the class path", e);
        }
        tokens.clear();
    }

    public String url() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** Starts the server and waits, for trying it by hand. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        System.out.println("stub server at " + server.url() + " routes " + Arrays.toString(server.routes.keySet().toArray()));
        new CountDownLatch(1).await();
    }
}
