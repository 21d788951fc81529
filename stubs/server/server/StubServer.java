// Stand-in for the app's server (port 9006), used by the tests and by the app's start command.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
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
    private AlertSocket socket;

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
        routes.put("user/getOwnerInfo", this::ownerInfo);
        routes.put("user/powerList", this::powerList);
        routes.put("user/updateUserInfo", this::updateUserInfo);
        routes.put("user/removeUserInfo", this::removeUserInfo);
        routes.put("ied/atStationGetEsList", this::environmentCounts);
        routes.put("ied/atStationIdAndTypeGetAnaData", this::environmentReadings);
        routes.put("ied/getSensorTypeInfo", this::environmentSensors);
        routes.put("ied/getSensorTypeInfoDgt", this::environmentSensors);
        routes.put("ied/getSensorTypecurve", this::tphyCurve);
        routes.put("curve/getflowList", this::flowList);
        routes.put("event/getHisEventKnowFlag", this::hisEventKnowFlag);
        routes.put("event/updateEvt", this::updateEvt);
        routes.put("event/atStationIdsGetAlarmEvents", this::alarmEvents);
        routes.put("user/getUserInfo", this::userInfo);
        routes.put("devops/getHisWorkCard", this::workCards);
        routes.put("devops/getHisWorkCardEvent", this::workCardHistory);
        routes.put("plate", this::plate);
        routes.put("video/getReviseVideo", this::reviseVideo);
        routes.put("ied/getIedInfo", this::iedInfo);
        routes.put("ied/getIedDgtInfo", this::iedDgtInfo);
        routes.put("ied/getIedAnaInfo", this::iedAnaInfo);
        routes.put("primary/toPrimary", this::toPrimary);
        routes.put("report/getIedInfoType", this::reportDeviceList);
        routes.put("report/getflowList", this::reportFlowList);
        routes.put("curve/getIedInfoType", this::curveDeviceList);
    }

    // ---------------------------------------------------------------- routes

    // user/login, a POST form username=&password=: the password never travels in the URL
    private Reply login(Request r) {
        if (!"POST".equals(r.method)) {
            return fail("用户名或密码错误");
        }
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
        if (!owns(user, r.arg(1))) {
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
        if (!owns(user, r.arg(1))) {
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
    private static java.time.LocalDateTime[] flowRange(String body) {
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

    // video/getReviseVideo/{token}/{stationId}: the station's video sources, in SpMonitorBean's shape
    private Reply reviseVideo(Request r) {
        if (userFor(r.arg(0)) == null) {
            return badToken();
        }
        JsonElement sources = data.getAsJsonObject("videoSources").get(String.valueOf(r.arg(1)));
        return ok(sources == null ? new JsonArray() : sources.deepCopy());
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

    // event/getHisEventKnowFlag/{token}/{stationId}: the station's unconfirmed alerts
    private Reply hisEventKnowFlag(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        if (!owns(user, r.arg(1))) {
            return fail("无权查看该电站");
        }
        JsonArray out = new JsonArray();
        for (JsonObject alert : unconfirmedAlerts(user)) {
            if (alert.get("stationId").getAsString().equals(r.arg(1))) {
                out.add(alert);
            }
        }
        return ok(out);
    }

    // event/updateEvt/{token}/{stationId}/{index[,index...]}: confirms the user's alerts by index,
    // which is unique across stations (an empty station segment is dropped from the path)
    private Reply updateEvt(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        int confirmed = 0;
        for (String index : r.args.get(r.args.size() - 1).split(",")) {
            for (JsonElement e : data.getAsJsonArray("alerts")) {
                JsonObject alert = e.getAsJsonObject();
                if (alert.get("index").getAsString().equals(index.trim())
                        && owns(user, alert.get("stationId").getAsString())) {
                    alert.addProperty("knowflag", 1);
                    confirmed++;
                }
            }
        }
        if (confirmed == 0) {
            return fail("告警不存在");
        }
        return ok(new JsonPrimitive(r.args.size() > 2 ? r.arg(1) : ""));
    }

    // event/atStationIdsGetAlarmEvents/{token}: the unconfirmed alerts of all the user's stations
    private Reply alarmEvents(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        JsonArray list = new JsonArray();
        for (JsonObject alert : unconfirmedAlerts(user)) {
            list.add(alert);
        }
        JsonObject out = new JsonObject();
        out.add("hisEvtDtos", list);
        return ok(out);
    }

    // user/getUserInfo/{token}: the token's user, or a failure when the token is not valid
    private Reply userInfo(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        JsonObject out = new JsonObject();
        out.addProperty("userId", user.get("id").getAsString());
        out.addProperty("username", user.get("username").getAsString());
        return ok(out);
    }

    /**
     * Raises an alert at the station: stores it unconfirmed under the next index and pushes its text
     * to the WebSocket connections of the station's users. Returns the pushed text.
     */
    public String raise(String stationId, String name, String desc) {
        String text;
        synchronized (this) {
            int index = 0;
            for (JsonElement e : data.getAsJsonArray("alerts")) {
                index = Math.max(index, e.getAsJsonObject().get("index").getAsInt());
            }
            JsonObject alert = new JsonObject();
            alert.addProperty("stationId", Integer.parseInt(stationId));
            alert.addProperty("index", index + 1);
            alert.addProperty("name", name);
            alert.addProperty("desc", desc);
            alert.addProperty("updatedt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            alert.addProperty("knowflag", 0);
            data.getAsJsonArray("alerts").add(alert);
            text = station(stationId).get("stationName").getAsString() + " " + name + "：" + desc;
        }
        socket.push(stationId, text);
        return text;
    }

    private boolean owns(JsonObject user, String stationId) {
        for (JsonElement id : user.getAsJsonArray("stations")) {
            if (id.getAsString().equals(stationId)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> unconfirmedAlerts(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("alerts")) {
            JsonObject alert = e.getAsJsonObject();
            if (alert.get("knowflag").getAsInt() == 0 && owns(user, alert.get("stationId").getAsString())) {
                out.add(alert.deepCopy());
            }
        }
        return out;
    }

    // user/getOwnerInfo/{token}/{stationId}: the station's details, for a station the user owns
    private Reply ownerInfo(Request r) {
        JsonObject station = ownStation(r);
        if (station == null) {
            return fail("无此电站");
        }
        JsonObject out = new JsonObject();
        for (String field : new String[]{"stationName", "address", "voltageLevel"}) {
            out.add(field, station.get(field));
        }
        return ok(out);
    }

    // user/powerList/{token}/{stationId}: the station's permission row, as a one-row list
    private Reply powerList(Request r) {
        JsonObject station = ownStation(r);
        if (station == null) {
            return fail("无此电站");
        }
        JsonArray out = new JsonArray();
        out.add(data.getAsJsonObject("powers").get(r.arg(1)));
        return ok(out);
    }

    // user/updateUserInfo/{token} form userName, password, newPassword: a bare 1 on success, 0 otherwise
    private Reply updateUserInfo(Request r) {
        JsonObject user = userFor(r.arg(0));
        boolean right = user != null
                && user.get("username").getAsString().equals(r.param("userName"))
                && user.get("password").getAsString().equals(r.param("password"))
                && r.param("newPassword") != null;
        if (right) {
            user.addProperty("password", r.param("newPassword"));
        }
        return new Reply(200, "application/json; charset=utf-8", (right ? "1" : "0").getBytes(StandardCharsets.UTF_8));
    }

    // user/removeUserInfo/{token}: logs the token out; it stops working
    private Reply removeUserInfo(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null) {
            return badToken();
        }
        tokens.remove(r.arg(0));
        return ok(user.get("username"));
    }

    // ied/atStationGetEsList/{token}/{stationId}: the station's environment sensors counted by type,
    // [{"name": type, "num": "2"}, ...] in the order the seed first names each type
    private Reply environmentCounts(Request r) {
        Reply refused = refuseStation(r.arg(0), r.arg(1));
        if (refused != null) {
            return refused;
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject sensor : envSensors(r.arg(1), null)) {
            String type = sensor.get("type").getAsString();
            counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject count = new JsonObject();
            count.addProperty("name", e.getKey());
            count.addProperty("num", String.valueOf(e.getValue()));
            out.add(count);
        }
        return ok(out);
    }

    // ied/atStationIdAndTypeGetAnaData/{token}/{stationId}/{type}: the latest reading of each sensor
    // of that type, in SpEnvironmentListBean's shape
    private Reply environmentReadings(Request r) {
        Reply refused = refuseStation(r.arg(0), r.arg(1));
        if (refused != null) {
            return refused;
        }
        JsonArray out = new JsonArray();
        for (JsonObject sensor : envSensors(r.arg(1), r.arg(2))) {
            JsonObject reading = new JsonObject();
            reading.add("iedName", sensor.get("iedName"));
            reading.add("name", sensor.get("name"));
            reading.add("value", sensor.get("value"));
            reading.add("updateDT", sensor.get("updateDT"));
            out.add(reading);
        }
        return ok(out);
    }

    // ied/getSensorTypeInfo/{token}/{stationId}/{type} (temperature/humidity sensors) and
    // ied/getSensorTypeInfoDgt/{token}/{stationId}/{type} (flood sensors): the sensors of that type
    // as the seed keeps them
    private Reply environmentSensors(Request r) {
        Reply refused = refuseStation(r.arg(0), r.arg(1));
        if (refused != null) {
            return refused;
        }
        JsonArray out = new JsonArray();
        for (JsonObject sensor : envSensors(r.arg(1), r.arg(2))) {
            out.add(sensor.deepCopy());
        }
        return ok(out);
    }

    // ied/getSensorTypecurve/{token}/{stationId}/{temperatureId,humidityId} + DateModel body: both
    // curves of a temperature/humidity sensor computed for the asked range
    private Reply tphyCurve(Request r) {
        Reply refused = refuseStation(r.arg(0), r.arg(1));
        if (refused != null) {
            return refused;
        }
        long[] range = dateRange(r.body);
        if (range == null) {
            return fail("时间格式错误");
        }
        String[] ids = r.arg(2) == null ? new String[0] : r.arg(2).split(",");
        for (JsonObject sensor : envSensors(r.arg(1), "环境温湿度")) {
            if (ids.length == 2 && sensor.get("id").getAsString().equals(ids[0])
                    && sensor.get("id_humidity").getAsString().equals(ids[1])) {
                JsonObject out = new JsonObject();
                out.add("temperatureData", tphySeries(sensor, false, range));
                out.add("humidityData", tphySeries(sensor, true, range));
                return ok(out);
            }
        }
        return fail("无此传感器");
    }

    // curve/getflowList/{token}/{stationId}/{id}/{params} + DateModel body: a curve computed for the
    // asked range, {"anaName": params, "listMap": [{"data": [[time, value], ...]}, ...]}. Each kind
    // of curve is a source returning its listMap, or null when the id and params are not its own;
    // the curve screen's devices are served by curveFlowList.
    private Reply flowList(Request r) {
        Reply refused = refuseStation(r.arg(0), r.arg(1));
        if (refused != null) {
            return refused;
        }
        long[] range = dateRange(r.body);
        if (range == null) {
            return fail("时间格式错误");
        }
        JsonArray listMap = tphyFlowSource(r.arg(1), r.arg(2), r.arg(3), range);
        if (listMap == null) {
            return curveFlowList(r);
        }
        JsonObject out = new JsonObject();
        out.addProperty("anaName", r.arg(3));
        out.add("listMap", listMap);
        return ok(out);
    }

    // The environment screen's range view: id is a temperature/humidity sensor's spaceId, params
    // 环境温度 or 环境湿度.
    private JsonArray tphyFlowSource(String stationId, String spaceId, String params, long[] range) {
        boolean humidity = "环境湿度".equals(params);
        if (!humidity && !"环境温度".equals(params)) {
            return null;
        }
        for (JsonObject sensor : envSensors(stationId, "环境温湿度")) {
            if (sensor.get("spaceId").getAsString().equals(spaceId)) {
                JsonObject series = new JsonObject();
                series.add("data", tphySeries(sensor, humidity, range));
                JsonArray listMap = new JsonArray();
                listMap.add(series);
                return listMap;
            }
        }
        return null;
    }

    // ---- environment helpers

    /** Null when the token is valid and its user owns the station, else the failure to answer. */
    private Reply refuseStation(String token, String stationId) {
        JsonObject user = userFor(token);
        if (user == null) {
            return badToken();
        }
        return owns(user, stationId) ? null : fail("无此电站");
    }

    /** The seed's environment sensors of a station, of one type or (type null) all. */
    private List<JsonObject> envSensors(String stationId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("environment")) {
            JsonObject sensor = e.getAsJsonObject();
            if (sensor.get("stationId").getAsString().equals(stationId)
                    && (type == null || sensor.get("type").getAsString().equals(type))) {
                out.add(sensor);
            }
        }
        return out;
    }

    /** DateModel's {"startTime","endTime"} ("yyyy-MM-dd HH:mm:ss") as millis, or null. */
    private static long[] dateRange(String body) {
        java.time.LocalDateTime[] range = flowRange(body);
        if (range == null) {
            return null;
        }
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        return new long[]{range[0].atZone(zone).toInstant().toEpochMilli(),
                range[1].atZone(zone).toInstant().toEpochMilli()};
    }

    /**
     * A sensor's temperature or humidity every half hour of the range, up to now, as
     * [["yyyy-MM-dd HH:mm:ss", "24.6"], ...]: its seeded reading with a daily swing (warmest and
     * driest mid-afternoon) and a shift that changes from day to day.
     */
    private static JsonArray tphySeries(JsonObject sensor, boolean humidity, long[] range) {
        double base = sensor.get(humidity ? "value_humidity" : "value").getAsDouble();
        double swing = humidity ? -8 : 3;
        int id = sensor.get(humidity ? "id_humidity" : "id").getAsInt();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(range[0]);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        int minute = at.get(Calendar.MINUTE);
        if (minute % 30 != 0 || at.getTimeInMillis() < range[0]) {
            at.add(Calendar.MINUTE, 30 - minute % 30);
        }
        long end = Math.min(range[1], System.currentTimeMillis());
        JsonArray rows = new JsonArray();
        for (; at.getTimeInMillis() <= end; at.add(Calendar.MINUTE, 30)) {
            int minuteOfDay = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
            int day = at.get(Calendar.YEAR) * 400 + at.get(Calendar.DAY_OF_YEAR);
            double value = base + swing * Math.sin(2 * Math.PI * (minuteOfDay - 540) / 1440)
                    + ((day * 7 + id) % 5 - 2) * 0.4;
            if (humidity) {
                value = Math.max(0, Math.min(100, value));
            }
            JsonArray row = new JsonArray();
            row.add(format.format(at.getTime()));
            row.add(String.format(Locale.ROOT, "%.1f", value));
            rows.add(row);
        }
        return rows;
    }

    // ---------------------------------------------------------------- data helpers

    /** The station of path segment 1 when the token's user owns it, else null. */
    private JsonObject ownStation(Request r) {
        JsonObject user = userFor(r.arg(0));
        if (user == null || !owns(user, r.arg(1))) {
            return null;
        }
        return station(r.arg(1));
    }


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
            // The HTTP server takes a free port: FrontDoor serves PORT and hands it plain requests.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1", e);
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
        server.socket = AlertSocket.start(server);
        FrontDoor.start(PORT, http.getAddress().getPort(), server.socket.getPort());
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
