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
        routes.put("report/getIedInfoType", this::reportDeviceList);
        routes.put("report/getflowList", this::reportFlowList);
        routes.put("curve/getIedInfoType", this::curveDeviceList);
        routes.put("curve/getflowList", this::curveFlowList);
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

    // report/getIedInfoType/{token}/{stationId}/{type}: the station's report devices of that type, [{id, name}]
    private Reply reportDeviceList(Request r) {
        return devicesOfType(r, "reportDevices");
    }

    // curve/getIedInfoType/{token}/{stationId}/{type}: the station's curve devices of that type, [{id, name}]
    private Reply curveDeviceList(Request r) {
        return devicesOfType(r, "curveDevices");
    }

    /** The seed's devices under key -> stationId -> type, as {id, name}; none when the station has none of that type. */
    private Reply devicesOfType(Request r, String key) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        if (!user.getAsJsonArray("stations").contains(new com.google.gson.JsonPrimitive(String.valueOf(r.arg(1))))) {
            return fail("无权访问该电站");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seedDevicesOfType(key, r.arg(1), r.arg(2))) {
            JsonObject device = new JsonObject();
            device.add("id", e.getAsJsonObject().get("id"));
            device.add("name", e.getAsJsonObject().get("name"));
            out.add(device);
        }
        return ok(out);
    }

    /*
     * report/getflowList/{token}/{stationId}/{deviceId}/{type}, body DateModel {startTime, endTime}
     * ("yyyy-MM-dd HH:mm:ss"): the device's report rows (SpReportMsgBean: listMap[0].data), one per
     * whole hour inside the range (every n hours when that would pass 720 rows). Each row's state is
     * computed from the device and the hour: communication "通讯正常" or now and then "通讯中断", and
     * the remark "水浸告警" in some hours.
     */
    private Reply reportFlowList(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        JsonObject device = flowDevice(user, "reportDevices", r);
        if (device == null) {
            return fail("设备不存在");
        }
        java.time.LocalDateTime[] range = flowRange(r.body);
        if (range == null) {
            return fail("时间格式错误");
        }
        int deviceId = device.get("id").getAsInt();
        java.time.LocalDateTime first = range[0].truncatedTo(java.time.temporal.ChronoUnit.HOURS);
        if (first.isBefore(range[0])) {
            first = first.plusHours(1);
        }
        long hours = java.time.Duration.between(first, range[1]).toHours() + 1;
        long step = Math.max(1, (hours + 719) / 720);
        JsonArray rows = new JsonArray();
        for (java.time.LocalDateTime t = first; !t.isAfter(range[1]); t = t.plusHours(step)) {
            int mix = flowMix(deviceId, t.toEpochSecond(java.time.ZoneOffset.UTC) / 3600);
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(deviceId));
            row.addProperty("name", device.get("name").getAsString());
            row.addProperty("stationId", r.arg(1));
            row.addProperty("updateDT", FLOW_TIME.format(t));
            row.addProperty("comstatus", mix % 23 == 0 ? "通讯中断" : "通讯正常");
            row.addProperty("remark", mix % 7 == 0 ? "水浸告警" : "");
            rows.add(row);
        }
        return ok(flowBean(device, rows));
    }

    /*
     * curve/getflowList/{token}/{stationId}/{deviceId}/{type}, body DateModel: the device's curve
     * (SpCurveDeviceMsgBean: listMap[0].data = [[time, value], ...]), a point every 15 minutes from
     * the range's start (a wider step when that would pass 720 points). The value is the seed
     * device's base plus a daily wave of its swing and a little noise, computed from the device and
     * the time. Serves the seed's curveDevices (the curve screen's devices).
     */
    private Reply curveFlowList(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        JsonObject device = flowDevice(user, "curveDevices", r);
        if (device == null) {
            return fail("设备不存在");
        }
        java.time.LocalDateTime[] range = flowRange(r.body);
        if (range == null) {
            return fail("时间格式错误");
        }
        int deviceId = device.get("id").getAsInt();
        double base = device.get("base").getAsDouble();
        double swing = device.get("swing").getAsDouble();
        long minutes = java.time.Duration.between(range[0], range[1]).toMinutes() + 1;
        long step = Math.max(15, (minutes + 719) / 720);
        JsonArray points = new JsonArray();
        for (java.time.LocalDateTime t = range[0]; !t.isAfter(range[1]); t = t.plusMinutes(step)) {
            double day = (t.getHour() * 60 + t.getMinute()) / 1440.0 + (deviceId % 12) / 12.0;
            double noise = (flowMix(deviceId, t.toEpochSecond(java.time.ZoneOffset.UTC) / 60) / 500.0 - 1) * swing * 0.1;
            JsonArray point = new JsonArray();
            point.add(FLOW_TIME.format(t));
            point.add(String.format(java.util.Locale.ROOT, "%.2f", base + swing * Math.sin(2 * Math.PI * day) + noise));
            points.add(point);
        }
        return ok(flowBean(device, points));
    }

    /** seed[key][stationId][type]: the devices of one type at a station (empty when there are none). */
    private JsonArray seedDevicesOfType(String key, String stationId, String type) {
        JsonObject byStation = data.getAsJsonObject(key);
        JsonObject byType = stationId == null ? null : byStation.getAsJsonObject(stationId);
        JsonArray devices = byType == null || type == null ? null : byType.getAsJsonArray(type);
        return devices == null ? new JsonArray() : devices;
    }

    private static final java.time.format.DateTimeFormatter FLOW_TIME =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Path {token}/{stationId}/{deviceId}/{type}: the seed device of that id and type at a station the user owns, or null. */
    private JsonObject flowDevice(JsonObject user, String key, Request r) {
        if (!user.getAsJsonArray("stations").contains(new com.google.gson.JsonPrimitive(String.valueOf(r.arg(1))))) {
            return null;
        }
        for (JsonElement e : seedDevicesOfType(key, r.arg(1), r.arg(3))) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.arg(2))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The DateModel body's {startTime, endTime}, or null when either is missing or not "yyyy-MM-dd HH:mm:ss". */
    private java.time.LocalDateTime[] flowRange(String body) {
        try {
            JsonObject model = new JsonParser().parse(body).getAsJsonObject();
            return new java.time.LocalDateTime[]{
                    java.time.LocalDateTime.parse(model.get("startTime").getAsString(), FLOW_TIME),
                    java.time.LocalDateTime.parse(model.get("endTime").getAsString(), FLOW_TIME)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A number 0..999 fixed by the device and the time slot. */
    private static int flowMix(int deviceId, long slot) {
        long x = deviceId * 1000003L + slot;
        x ^= x >>> 33;
        x *= 0xff51afd7ed558ccdL;
        x ^= x >>> 33;
        return (int) Math.floorMod(x, 1000L);
    }

    /** The envelope's data for both flow lists: {anaName, listMap: [{data}]}. */
    private static JsonObject flowBean(JsonObject device, JsonArray data) {
        JsonObject series = new JsonObject();
        series.add("data", data);
        JsonArray listMap = new JsonArray();
        listMap.add(series);
        JsonObject out = new JsonObject();
        out.addProperty("anaName", device.get("name").getAsString());
        out.add("listMap", listMap);
        return out;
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
