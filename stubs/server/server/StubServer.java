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
        routes.put("devops/getHisWorkCard", this::workCards);
        routes.put("devops/getHisWorkCardEvent", this::workCardHistory);
        routes.put("plate", this::plate);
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

    // devops/getHisWorkCard/{token}/{stationId}/{userId}: the user's work cards at the station. The
    // same path takes a status change (form field data = "id,status@id,status...") and a submit (a
    // multipart form: the answers, the description and the photos); each answers with the new list.
    private Reply workCards(Request r) {
        if (userFor(r.arg(0)) == null) {
            return badToken();
        }
        String stationId = r.arg(1);
        String userId = r.arg(2);
        if (r.param("data") != null) {
            for (String entry : r.param("data").split("@")) {
                String[] idAndStatus = entry.split(",", 2);
                JsonObject card = idAndStatus.length == 2 ? workCard(idAndStatus[0], stationId, userId) : null;
                if (card == null) {
                    return fail("任务不存在");
                }
                card.addProperty("workresult", idAndStatus[1]);
            }
        } else if (r.body.startsWith("--")) {
            Map<String, String> fields = new HashMap<>();
            List<String[]> images = new ArrayList<>(); // file name, content as ISO-8859-1 text
            parseMultipart(r.body, fields, images);
            JsonObject card = workCard(fields.get("taskId"), stationId, userId);
            if (card == null || fields.get("workResult") == null) {
                return fail("任务不存在");
            }
            card.addProperty("workresult", fields.get("workResult"));
            card.addProperty("workanswer", fields.containsKey("workAnswer") ? fields.get("workAnswer") : "");
            card.addProperty("desc", fields.containsKey("desc") ? fields.get("desc") : "");
            if (fields.containsKey("date")) {
                card.addProperty("updatedt", fields.get("date"));
            }
            JsonArray paths = new JsonArray();
            for (int i = 0; i < images.size(); i++) {
                String path = "/workcard/" + card.get("id").getAsString() + "/" + (i + 1) + "_" + images.get(i)[0];
                JsonObject photo = new JsonObject();
                photo.addProperty("base64", java.util.Base64.getEncoder()
                        .encodeToString(images.get(i)[1].getBytes(StandardCharsets.ISO_8859_1)));
                data.getAsJsonObject("workcardPhotos").add(path, photo);
                paths.add(path);
            }
            card.add("picPathList", paths);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("workcards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("stationid").getAsString().equals(stationId) && card.get("userid").getAsString().equals(userId)) {
                JsonObject bean = new JsonObject();
                for (String key : new String[]{"id", "managerid", "userid", "stationid", "name", "nickname",
                        "updatedt", "workcard", "workresult", "workanswer", "desc"}) {
                    bean.add(key, card.get(key));
                }
                bean.addProperty("stationName", station(stationId).get("stationName").getAsString());
                out.add(bean);
            }
        }
        return ok(out);
    }

    // devops/getHisWorkCardEvent/{token}/{stationId}/{userId}: the user's finished (巡视结束) work
    // cards at the station, each with its items, answers and photo paths
    private Reply workCardHistory(Request r) {
        if (userFor(r.arg(0)) == null) {
            return badToken();
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("workcards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("stationid").getAsString().equals(r.arg(1)) && card.get("userid").getAsString().equals(r.arg(2))
                    && card.get("workresult").getAsString().equals("巡视结束")) {
                JsonObject bean = new JsonObject();
                for (String key : new String[]{"name", "desc", "nickname", "updatedt", "workanswer", "picPathList"}) {
                    bean.add(key, card.get(key));
                }
                bean.addProperty("userName", findUser("id", r.arg(2)).get("username").getAsString());
                bean.addProperty("stationName", station(r.arg(1)).get("stationName").getAsString());
                JsonArray items = new JsonArray();
                for (String item : card.get("workcard").getAsString().split("@")) {
                    if (!item.isEmpty()) {
                        items.add(gson.toJsonTree(item.split("[$]")));
                    }
                }
                bean.add("workcardList", items);
                out.add(bean);
            }
        }
        return ok(out);
    }

    // plate/{path}: a work card photo, as submitted, or a seeded one drawn in its colour
    private Reply plate(Request r) throws IOException {
        JsonObject photo = data.getAsJsonObject("workcardPhotos").getAsJsonObject("/" + String.join("/", r.args));
        if (photo == null) {
            return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        if (photo.has("base64")) {
            return new Reply(200, "application/octet-stream", java.util.Base64.getDecoder().decode(photo.get("base64").getAsString()));
        }
        int rgb = Color.decode(photo.get("color").getAsString()).getRGB();
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    /** A copy of the work card with that id, for looking at what the app sent. */
    public synchronized JsonObject workCard(int id) {
        for (JsonElement e : data.getAsJsonArray("workcards")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private JsonObject workCard(String id, String stationId, String userId) {
        for (JsonElement e : data.getAsJsonArray("workcards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("id").getAsString().equals(id) && card.get("stationid").getAsString().equals(stationId)
                    && card.get("userid").getAsString().equals(userId)) {
                return card;
            }
        }
        return null;
    }

    /** Splits a multipart/form-data body (read as ISO-8859-1) into its text fields and its files. */
    private static void parseMultipart(String body, Map<String, String> fields, List<String[]> files) {
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, part.length() - 2); // drops the CRLF before the next boundary
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                files.add(new String[]{file.group(1), content});
            } else if (name.find()) {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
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
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // a multipart body keeps its bytes one char each (ISO-8859-1), so the files in it survive
            String body = readAll(ex.getRequestBody(), type != null && type.startsWith("multipart/")
                    ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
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

    private static String readAll(InputStream in, java.nio.charset.Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), charset);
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
