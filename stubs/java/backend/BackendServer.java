/*
 * Stand-in for the culture portal's backend: the six hosts the app's models call, served on one local
 * port (routed by path). It works over an in-memory store seeded from /backend/data.json and serves
 * /backend/placeholder.png for every image URL it hands out. Alipay pre-pay is a billing stand-in:
 * it answers unpaid unless a test sets BackendServer.paid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BackendServer {
    public static volatile boolean paid;
    /** Set by a test: every request fails with 503, as when the network or the host is down. */
    public static volatile boolean down;

    interface Handler { Object on(Row p); }

    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static class Row extends LinkedHashMap<String, Object> {
        Row() { }
        Row(Map<String, Object> m) { super(m); }
        String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }
        int i(String k) { try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return 0; } }
        Row set(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
        Row with(Object... kv) { return new Row(this).set(kv); }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, List<Row>> db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final byte[] png;
    private int seq = 1000;
    private String base;

    public static String start() {
        try {
            BackendServer b = new BackendServer();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", b::serve);
            Thread t = new Thread(s::start); // a daemon's threads are daemons: the server never keeps the JVM alive
            t.setDaemon(true);
            t.start();
            t.join();
            return b.base = "http://127.0.0.1:" + s.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private BackendServer() throws IOException {
        png = bytes(BackendServer.class.getResourceAsStream("/backend/placeholder.png"));
        db = GSON.fromJson(dates(new String(bytes(BackendServer.class.getResourceAsStream("/backend/data.json")), StandardCharsets.UTF_8)),
                new TypeToken<Map<String, List<Row>>>() { }.getType());
        account();
        app();
        event();
        home();
        space();
        user();
    }

    private void serve(HttpExchange x) throws IOException {
        if (down) {
            x.sendResponseHeaders(503, -1);
            x.close();
            return;
        }
        String path = x.getRequestURI().getPath().trim(), type = "application/json; charset=utf-8";
        Handler h = routes.get(path);
        int code = h == null && !path.endsWith(".png") ? 404 : 200;
        byte[] out;
        if (h == null && path.endsWith(".png")) {
            out = png;
            type = "image/png";
        } else {
            Row p = new Row();
            form(x.getRequestURI().getRawQuery(), p);
            String body = new String(bytes(x.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) p.putAll(GSON.fromJson(body, Row.class));
            else if (String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded"))
                form(body, p); // a form body, as a login or password change sends it
            Object r;
            try {
                r = h == null ? row("status", "404", "msg", "no such path: " + path) : h.on(p);
            } catch (RuntimeException e) {
                r = row("status", e instanceof Fail ? "400" : "500", "msg", "" + e.getMessage());
            }
            out = GSON.toJson(r).replace("@/", base + "/").getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** Puts the key=value pairs of a query or form body (null: none) into p. */
    private static void form(String q, Row p) throws IOException {
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A route answering ResultBean: its handler returns the data text; a failure carries its message there. */
    private void resultRoute(String path, Handler h) {
        routes.put(path, p -> {
            try {
                return row("status", "0", "data", h.on(p));
            } catch (Fail e) {
                return row("status", "400", "data", e.getMessage());
            }
        });
    }

    // ---- Account

    private void account() {
        route("/login/doLogin.do", p -> {
            Row u = one("users", "userMobileNo", p.s("userMobileNo"));
            if (p.s("userPwd").isEmpty() || !p.s("userPwd").equals(u.s("userPwd"))) throw new Fail("密码错误");
            return user(u);
        });
        route("/login/appOpenUser.do", p -> {
            Row u = find("users", "operId", need(p, "operId", "registerOrigin"));
            if (u == null) table("users").add(u = row("userId", id("u"), "operId", p.s("operId"), "registerOrigin", p.s("registerOrigin"),
                    "userName", p.s("userNickName"), "userHeadImgUrl", p.s("userHeadImgUrl"), "userSex", p.s("userSex"),
                    "userBirth", p.s("userBirthStr"), "userType", "1"));
            return user(u);
        });
        resultRoute("/login/userCode.do", p -> {
            if (find("users", "userMobileNo", need(p, "userMobileNo")) != null) throw new Fail("该手机号已注册");
            return send("reg", p.s("userMobileNo"));
        });
        resultRoute("/appUser/editTerminalUserByMobile.do", p -> send("forget", one("users", "userMobileNo", p.s("userMobileNo")).s("userMobileNo")));
        resultRoute("/user/sendCode", p -> send("login", need(p, "mobileNo")));
        resultRoute("/login/doRegister.do", p -> {
            need(p, "userMobileNo", "userName", "userPwd");
            if (find("users", "userMobileNo", p.s("userMobileNo")) != null) throw new Fail("该手机号已注册");
            code("reg", p);
            table("users").add(row("userId", id("u"), "userMobileNo", p.s("userMobileNo"), "userName", p.s("userName"),
                    "userPwd", p.s("userPwd"), "userType", "1"));
            return "注册成功";
        });
        resultRoute("/appUser/editTerminalUserByPwd.do", p -> {
            Row u = one("users", "userMobileNo", p.s("userMobileNo"));
            need(p, "newPassword");
            code("forget", p);
            u.set("userPwd", p.s("newPassword"));
            return "密码已重置";
        });
        resultRoute("/appUser/appValidatePwd.do", p -> {
            Row u = one("users", "userId", p.s("userId"));
            if (!u.s("userPwd").equals(p.s("password"))) throw new Fail("原密码错误");
            u.set("userPwd", need(p, "newPassword"));
            return "密码已修改";
        });
        route("/appUser/queryTerminalUserById.do", p -> user(one("users", "userId", p.s("userId"))));
        resultRoute("/appUser/editTerminalUser.do", p -> {
            Row u = one("users", "userId", p.s("userId"));
            for (String k : new String[]{"userName", "userSex"}) if (!p.s(k).isEmpty()) u.set(k, p.s(k));
            return "修改成功";
        });
    }

    private Object user(Row u) {
        String id = u.s("userId");
        Row c = u.with("userIntegral", "" + table("scores").stream().filter(s -> s.s("userId").equals(id)).mapToInt(s -> s.i("integralChange")).sum(),
                "teamUserSize", "" + of("teams", "userId", id).size());
        c.remove("userPwd");
        return list("0", Collections.singletonList(c));
    }

    private String send(String kind, String mobile) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(kind + mobile, code);
        return code;
    }

    private void code(String kind, Row p) {
        if (p.s("code").isEmpty() || !p.s("code").equals(codes.get(kind + p.s("userMobileNo")))) throw new Fail("验证码错误");
        codes.remove(kind + p.s("userMobileNo"));
    }

    // ---- App, search, calendar

    private void app() {
        route("/appUser/checkAppVersionNo.do", p -> {
            Row v = one("version", "mobileType", p.s("mobileType"));
            return row("status", "200", "data", v.with("updateType", older(p.s("versionNo"), v.s("versionNo")) ? v.s("updateType") : "0"));
        });
        route("/appUser/getMobileImage.do", p -> {
            Row a = find("adverts", "cityCode", p.s("cityCode"));
            return row("status", "100", "data", (a == null ? table("adverts").get(0) : a).s("imgUrl"));
        });
        route("/citySwitch/getAppCityList.do", p -> row("state", "200", "data", table("cities")));
        route("/appIndex/getPlaceInfo.do", p -> {
            if (p.s("placeId").isEmpty() && !p.s("placeName").isEmpty())
                return row("status", "200", "data1", filter(table("places"), x -> x.s("placeName").contains(p.s("placeName"))));
            Row parent = !p.s("placeId").isEmpty() ? one("places", "placeId", p.s("placeId"))
                    : !p.s("placeCode").isEmpty() ? one("places", "placeCode", p.s("placeCode")) : null;
            return row("status", "200", "data", parent, "data1", of("places", "placeParentId", parent == null ? "" : parent.s("placeId")));
        });
        route("/wechat/getPlaceInfoByCode.do", p -> list("0", of("places", "placeCode", need(p, "placeCode"))));
        route("/activity/automatedName", p -> {
            String k = need(p, "keyword");
            List<String> names = new ArrayList<>();
            for (Row x : table("events")) if (x.s("activityName").contains(k)) names.add(x.s("activityName"));
            for (Row x : table("venues")) if (x.s("venueName").contains(k)) names.add(x.s("venueName"));
            return row("status", "1", "data", names);
        });
        route("/activity/searchActivity", p -> list("1", events(filter(table("events"), x -> x.s("activityName").contains(p.s("keyword"))), p)));
        route("/venue/searchVenue", p -> list("1", venues(filter(table("venues"), x -> x.s("venueName").contains(p.s("keyword"))), p)));
        route("/wechatActivity/wcCultureCalendarList.do", p -> list("1",
                events(filter(where(table("events"), p, "activityType=tagId"), e -> on(e, p.s("selectDate"), p.s("selectDate"))), p)));
        route("/appActivity/appEveryDateActivityCount.do", p -> {
            List<Row> days = new ArrayList<>();
            LocalDate end = LocalDate.parse(need(p, "endDate", "startDate"));
            for (LocalDate d = LocalDate.parse(p.s("startDate")); !d.isAfter(end) && days.size() < 366; d = d.plusDays(1)) {
                String day = d.toString();
                days.add(row("date", day, "count", "" + filter(table("events"), e -> on(e, day, day)).size()));
            }
            return list("0", days);
        });
        route("/wechatActivity/wcMyCultureCalendarList.do", p -> list("200", events(filter(table("events"),
                e -> has("collects", p.s("userId"), e.s("activityId")).equals("1") && on(e, p.s("startDate"), p.s("endDate"))), p)));
        route("/wechatActivity/wcHistoryActivityList.do", p -> {
            String today = LocalDate.now().toString();
            return list("100", events(filter(table("events"), e -> e.s("activityEndTime").compareTo(today) < 0
                    && table("eventOrders").stream().anyMatch(o -> o.s("userId").equals(p.s("userId"))
                    && o.s("activityId").equals(e.s("activityId")) && in("1,3,4", o.s("orderPayStatus")))), p));
        });
        resultRoute("/liveActivity/toDetail", p -> GSON.toJson(one("lives", "liveActivityId", p.s("liveActivityId"))));
    }

    private static boolean older(String sent, String current) {
        String[] a = sent.replaceAll("[^0-9.]", "").split("\\."), b = current.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static boolean on(Row e, String from, String to) {
        return from.isEmpty() || e.s("activityStartTime").substring(0, 10).compareTo(to) <= 0 && e.s("activityEndTime").substring(0, 10).compareTo(from) >= 0;
    }

    // ---- Events

    private void event() {
        route("/appActivity/appTopActivityList.do", p -> list("0",
                events(where(table("events"), p, "tagId", "activityIsFree", "activityIsReservation", "activityArea", "activityLocation"), p)));
        route("/appActivity/appNearActivityList.do", p -> list("1",
                events(where(table("events"), p, "activityType=tagId", "activityIsFree", "activityIsReservation"), p)));
        route("/wechatActivity/wcNearActivityList.do", p -> list("1", events(table("events"), p)));
        route("/appActivity/cmsActivityAppDetail.do", p -> list("0", Collections.singletonList(eventFor(one("events", "activityId", p.s("activityId")), p))));
        route("/association/associationActivity", p -> list("0", events(of("events", "associationId", need(p, "associationId")), p)));
        route("/appActivity/appAdvertRecommendList.do", p -> list("1", page(where(table("eventBanners"), p, "tagId"), p)));
        route("/appActivity/appActivityListTagSub.do", p -> list("200", table("subTags")));
        route("/appActivity/appActivityTagList.do", p -> {
            Row u = find("users", "userId", p.s("userId"));
            return list("0", map(table("tags"), x -> x.with("status", u != null && in(u.s("userSelectTag"), x.s("tagId")) ? "1" : "0")));
        });
        resultRoute("/appTag/addUserTags.do", p -> {
            one("users", "userId", p.s("userId")).set("userSelectTag", p.s("userSelectTag"));
            return "保存成功";
        });
        route("/appActivity/appActivityEventList.do", p -> list("0", of("sessions", "activityId", one("events", "activityId", p.s("activityId")).s("activityId"))));
        resultRoute("/appActivity/appCmsActivityBrowseCount.do", p -> look(one("events", "activityId", p.s("activityId"))));
        resultRoute("/appUserCollect/appCollectActivity.do", p -> mark("collects", p, "activityId", "events", true));
        resultRoute("/appUserCollect/appDelCollectActivity.do", p -> mark("collects", p, "activityId", "events", false));
        resultRoute("/appActivity/appAddActivityUserWantgo.do", p -> mark("wants", p, "activityId", "events", true));
        resultRoute("/appActivity/deleteActivityUserWantgo.do", p -> mark("wants", p, "activityId", "events", false));
        route("/appActivity/appCmsActivityUserWantgoList.do", p -> list("0", page(wanting(one("events", "activityId", p.s("activityId")).s("activityId")), p)));
        route("/appActivity/activityAppComment.do", p -> {
            String id = need(p, "moldId");
            List<Row> l = filter(table("comments"), c -> c.s("commentType").equals(p.s("type")) && c.s("commentRkId").equals(id));
            l = map(l, c -> {
                Row u = find("users", "userId", c.s("commentUserId"));
                return c.with("commentUserNickName", u == null ? "" : u.s("userName"), "userHeadImgUrl", u == null ? "" : u.s("userHeadImgUrl"));
            });
            Collections.reverse(l);
            return row("status", "0", "pageTotal", "" + l.size(), "data", page(l, p));
        });
        resultRoute("/appActivity/addComment.do", p -> {
            one("users", "userId", p.s("commentUserId"));
            String id = need(p, "commentRkId", "commentRemark");
            if (find("events", "activityId", id) == null && find("venues", "venueId", id) == null && find("videos", "videoId", id) == null)
                throw new Fail("评论对象不存在");
            table("comments").add(new Row(p).set("commentTime", now("yyyy.MM.dd HH:mm")));
            return "评论成功";
        });
    }

    /** Answers an event as the given user sees it; distance from the Lat/Lon (or lat/lon) sent, in km. */
    private Row eventFor(Row e, Row p) {
        String id = e.s("activityId");
        Row v = find("venues", "venueId", e.s("venueId"));
        return e.with("distance", distance(e.s("activityLat"), e.s("activityLon"), p), "activityAbleCount", e.s("availableCount"),
                "activityIsCollect", has("collects", p.s("userId"), id), "activityIsWant", has("wants", p.s("userId"), id),
                "wantCount", "" + of("wants", "relateId", id).size(), "venueName", v == null ? "" : v.s("venueName"));
    }

    private List<Row> events(List<Row> l, Row p) {
        l = map(l, e -> eventFor(e, p));
        switch (p.s("sortType")) {
            case "2": sort(l, e -> of("wants", "relateId", e.s("activityId")).size(), true); break;
            case "3": sort(l, e -> e.s("activityStartTime"), true); break;
            case "4": sort(l, e -> e.s("activityEndTime"), false); break;
            case "5": sort(l, e -> Double.valueOf(e.s("distance")), false); break;
        }
        return page(l, p);
    }

    private Row venueFor(Row v, Row p) {
        String id = v.s("venueId");
        return v.with("distance", distance(v.s("venueLat"), v.s("venueLon"), p),
                "venueIsCollect", has("collects", p.s("userId"), id), "venueIsWant", has("wants", p.s("userId"), id));
    }

    private List<Row> venues(List<Row> l, Row p) {
        l = map(l, v -> venueFor(v, p));
        if ("1".equals(p.s("sortType"))) sort(l, v -> of("wants", "relateId", v.s("venueId")).size(), true);
        else sort(l, v -> Double.valueOf(v.s("distance")), false);
        return page(l, p);
    }

    private static String distance(String lat, String lon, Row p) {
        try {
            double a = Math.toRadians(Double.parseDouble(p.s("Lat") + p.s("lat"))), b = Math.toRadians(Double.parseDouble(lat));
            double d = Math.toRadians(Double.parseDouble(lon) - Double.parseDouble(p.s("Lon") + p.s("lon")));
            double c = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(d);
            return String.format(Locale.US, "%.3f", 6371 * Math.acos(Math.min(1, c)));
        } catch (NumberFormatException e) {
            return "0.000";
        }
    }

    private String look(Row x) {
        x.set("browseCount", "" + (x.i("browseCount") + 1));
        return x.s("browseCount");
    }

    /** Collect / want-to-go / like (on) or undo it (off) for user userId and the row of table whose id is p[key]. */
    private String mark(String table, Row p, String key, String target, boolean on) {
        String user = one("users", "userId", p.s("userId")).s("userId");
        String k = target.equals("videos") ? "videoId" : key, id = one(target, k, p.s(key)).s(k);
        table(table).removeIf(x -> x.s("userId").equals(user) && x.s("relateId").equals(id));
        if (on) table(table).add(row("userId", user, "relateId", id));
        return on ? "操作成功" : "已取消";
    }

    private String has(String table, String user, String id) {
        return table(table).stream().anyMatch(x -> x.s("userId").equals(user) && x.s("relateId").equals(id)) ? "1" : "0";
    }

    private List<Row> wanting(String id) {
        List<Row> l = new ArrayList<>();
        for (Row w : of("wants", "relateId", id)) {
            Row u = find("users", "userId", w.s("userId"));
            if (u != null) l.add(row("userId", u.s("userId"), "userName", u.s("userName"), "userHeadImgUrl", u.s("userHeadImgUrl")));
        }
        return l;
    }

    // ---- Home

    private void home() {
        route("/advertRecommend/pageAdvertRecommend", p -> list("1", where(table("banners"), p, "advertPostion", "advertType")));
        route("/wechat/getPersonalizeContent.do", p -> table("homeContent"));
        route("/wechat/getPersonalizeSquare.do", p -> page(table("homeSquare"), p));
        route("/activity/recommendActivity", p -> {
            Row u = find("users", "userId", p.s("userId"));
            String tags = u == null ? "" : u.s("userSelectTag");
            return list("1", events(tags.isEmpty() ? table("events")
                    : filter(table("events"), e -> Arrays.stream(tags.split(",")).anyMatch(x -> in(e.s("tagId"), x))), p));
        });
        route("/wechatVenue/wcNearVenueList.do", p -> list("1", venues(table("venues"), p)));
        route("/wxApplet/list.do", p -> {
            List<Row> l = map(table("videos"), v -> v.with("wantCount", "" + of("wants", "relateId", v.s("videoId")).size(),
                    "commentCount", "" + of("comments", "commentRkId", v.s("videoId")).size(), "userIsWant", has("wants", p.s("userId"), v.s("videoId"))));
            if (!p.s("videoId").isEmpty()) {
                Row first = one("videos", "videoId", p.s("videoId"));
                sort(l, v -> v.s("videoId").equals(first.s("videoId")) ? 0 : 1, false);
            }
            return list("1", page(l, p));
        });
        resultRoute("/wechatUser/addUserWantgo.do", p -> mark("wants", p, "relateId", "videos", true));
        resultRoute("/wechatUser/deleteUserWantgo.do", p -> mark("wants", p, "relateId", "videos", false));
    }

    // ---- Venues, antiques, rooms

    private void space() {
        route("/appVenue/appVenueList.do", p -> list("1", venues(filter(where(table("venues"), p, "venueType", "venueArea", "venueMood"),
                v -> !"2".equals(p.s("venueIsReserve")) || "2".equals(v.s("venueIsReserve"))), p)));
        route("/appActivity/getAllArea.do", p -> list("200", table("areas")));
        route("/appVenue/appVenueListIndex.do", p -> list("0", venues(table("venues"), p)));
        route("/appVenue/cmsVenueAppDetail.do", p -> list("0", Collections.singletonList(venueFor(one("venues", "venueId", p.s("venueId")), p))));
        route("/appVenue/venueAppCmsActivity.do", p -> list("0", events(of("events", "venueId", one("venues", "venueId", p.s("venueId")).s("venueId")), p)));
        route("/appVenue/appVenueCountInfo.do", p -> {
            String id = one("venues", "venueId", p.s("venueId")).s("venueId");
            return row("status", "1", "data", row("roomCount", "" + of("rooms", "venueId", id).size(), "actCount", "" + of("events", "venueId", id).size()));
        });
        resultRoute("/appVenue/appCmsVenueBrowseCount.do", p -> look(one("venues", "venueId", p.s("venueId"))));
        resultRoute("/appUserCollect/appCollectVenue.do", p -> mark("collects", p, "venueId", "venues", true));
        resultRoute("/appUserCollect/appDelCollectVenue.do", p -> mark("collects", p, "venueId", "venues", false));
        resultRoute("/appVenue/appAddVenueUserWantgo.do", p -> mark("wants", p, "venueId", "venues", true));
        resultRoute("/appVenue/appDeleteVenueUserWantgo.do", p -> mark("wants", p, "venueId", "venues", false));
        route("/appVenue/appVenueUserWantgoList.do", p -> list("0", page(wanting(one("venues", "venueId", p.s("venueId")).s("venueId")), p)));
        Handler antiques = p -> {
            List<Row> all = of("antiques", "venueId", one("venues", "venueId", p.s("venueId")).s("venueId"));
            return row("status", "0", "data", page(where(all, p, "antiqueTypeName", "antiqueDynasty"), p),
                    "data1", distinct(all, "antiqueTypeName", "antique"), "data2", distinct(all, "antiqueDynasty", "dynasty"));
        };
        route("/appAntique/antiqueAppIndex.do", antiques);
        route("/appAntique/screenAppAntiqueTypeName.do", antiques);
        route("/appAntique/screenAppAntiqueDynasty.do", antiques);
        route("/appAntique/antiqueAppDetail.do", p -> {
            Row a = one("antiques", "antiqueId", p.s("antiqueId"));
            return list("0", Collections.singletonList(a.with("venueName", one("venues", "venueId", a.s("venueId")).s("venueName"))));
        });
        route("/appVenue/activityAppRoom.do", p -> list("0", page(map(of("rooms", "venueId", one("venues", "venueId", p.s("venueId")).s("venueId")),
                x -> x.with("bookList", of("books", "roomId", x.s("roomId")))), p)));
        route("/appRoom/roomAppDetail.do", p -> {
            Row x = one("rooms", "roomId", p.s("roomId"));
            return row("status", "0", "data", x.with("venueName", one("venues", "venueId", x.s("venueId")).s("venueName"), "bookList", of("books", "roomId", x.s("roomId"))));
        });
        route("/appRoom/roomBook.do", p -> {
            Row u = one("users", "userId", p.s("userId")), x = one("rooms", "roomId", p.s("roomId")), b = free(p.s("bookId"));
            if (!b.s("roomId").equals(x.s("roomId"))) throw new Fail("时段不属于该活动室");
            return row("status", "0", "data", x.with("cmsVenueName", one("venues", "venueId", x.s("venueId")).s("venueName"),
                    "date", b.s("date"), "openPeriod", b.s("openPeriod"), "orderName", u.s("userName"), "orderTel", u.s("userMobileNo"),
                    "teamList", of("teams", "userId", u.s("userId"))));
        });
        route("/appRoom/roomOrderConfirm.do", p -> {
            Row u = one("users", "userId", p.s("userId")), b = free(p.s("bookId"));
            need(p, "orderName", "orderTel");
            if (!p.s("tuserId").isEmpty()) one("teams", "tuserId", p.s("tuserId"));
            Row o = row("roomOrderId", id("ro"), "userId", u.s("userId"), "bookId", b.s("bookId"), "orderName", p.s("orderName"),
                    "orderTel", p.s("orderTel"), "purpose", p.s("purpose"), "tuserId", p.s("tuserId"), "tuserName", p.s("tuserName"),
                    "tuserIsDisplay", p.s("tuserId").isEmpty() ? "0" : "1", "bookStatus", "2".equals(u.s("userType")) ? "1" : "0",
                    "checkStatus", "1", "orderNumber", "R" + seq, "orderValidateCode", String.format(Locale.US, "%06d", random.nextInt(1000000)),
                    "orderTime", "" + System.currentTimeMillis() / 1000, "roomQrcodeUrl", "@/img/qr-" + seq + ".png");
            table("roomOrders").add(o);
            b.set("bookStatus", "1");
            return row("status", "0", "data", roomOrder(o).with("cmsRoomOrderId", o.s("roomOrderId"), "userType", u.s("userType")));
        });
    }

    private Row free(String bookId) {
        Row b = one("books", "bookId", bookId);
        if (!"0".equals(b.s("bookStatus"))) throw new Fail("该时段已被预订");
        return b;
    }

    private Row roomOrder(Row o) {
        Row b = one("books", "bookId", o.s("bookId")), x = one("rooms", "roomId", b.s("roomId"));
        Row r = new Row(one("venues", "venueId", x.s("venueId")));
        r.putAll(x);
        r.putAll(b);
        r.putAll(o);
        return r;
    }

    private static List<Row> distinct(List<Row> l, String key, String as) {
        return l.stream().map(x -> x.s(key)).distinct().map(v -> row(as, v)).collect(Collectors.toList());
    }

    // ---- User: collections, comments, orders, scores, feedback, payment

    private void user() {
        route("/appUserCollect/userAppCollectAct.do", p -> list("0", page(filter(table("events"), e -> has("collects", p.s("userId"), e.s("activityId")).equals("1")), p)));
        route("/appUserCollect/userAppCollectVen.do", p -> list("0", page(filter(table("venues"), v -> has("collects", p.s("userId"), v.s("venueId")).equals("1")), p)));
        route("/appActivity/appActivityCommentList.do", p -> list("0", page(myComments(p, "events", "activityId"), p)));
        route("/appVenue/appVenueCommentList.do", p -> list("0", page(myComments(p, "venues", "venueId"), p)));
        route("/appUserOrder/userActivityOrderDetail.do", p -> row("status", "200", "data", eventOrder(mine("eventOrders", "activityOrderId", p))));
        route("/appUserOrder/userRoomOrderDetail.do", p -> row("status", "200", "data", roomOrder(mine("roomOrders", "roomOrderId", p))));
        resultRoute("/appUserActivity/removeAppActivity.do", p -> {
            Row o = mine("eventOrders", "activityOrderId", p), e = one("events", "activityId", o.s("activityId"));
            if (!"1".equals(o.s("orderPayStatus"))) throw new Fail("该订单不能取消");
            o.set("orderPayStatus", "2");
            e.set("availableCount", "" + (e.i("availableCount") + o.i("orderVotes")));
            return "订单已取消";
        });
        resultRoute("/appUserVenue/removeAppRoomOrder.do", p -> {
            Row o = mine("roomOrders", "roomOrderId", p);
            if (!in("0,1", o.s("bookStatus"))) throw new Fail("该订单不能取消");
            o.set("bookStatus", "2");
            one("books", "bookId", o.s("bookId")).set("bookStatus", "0");
            return "订单已取消";
        });
        route("/appUserOrder/appUserHistoryOrder.do", p -> orders(p, "2,3,4,5,6", "0,1,2,3,4", "2,3,4,6"));
        route("/appUserOrder/appUserCheckOrder.do", p -> orders(p, "", "", "0"));
        route("/wechatUser/userPayOrder.do", p -> orders(p, "1", "1", ""));
        route("/appUserOrder/appUserOrder.do", p -> orders(p, "1", "0,2", "1,5"));
        resultRoute("/alipay/preapppay", p -> {
            Row o = one("eventOrders", "activityOrderId", p.s("orderId"));
            if (!"1".equals(o.s("orderPayStatus")) || !"1".equals(o.s("orderPaymentStatus"))) throw new Fail("该订单无需支付");
            if (paid) o.set("orderPaymentStatus", "2", "orderPayType", "1", "orderPayTime", "" + System.currentTimeMillis() / 1000);
            return "orderId=" + o.s("activityOrderId") + "&totalAmount=" + o.i("activityPayPrice") * o.i("orderVotes")
                    + "&tradeStatus=" + (paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        });
        resultRoute("/integral/checkDayIntegral", p -> {
            Row u = one("users", "userId", p.s("userId"));
            String today = LocalDate.now().toString();
            if (table("scores").stream().anyMatch(s -> s.s("userId").equals(u.s("userId")) && s.s("integralFrom").equals("每日签到")
                    && s.s("createTime").startsWith(today))) throw new Fail("今日已签到");
            return score(u, "每日签到", 5);
        });
        resultRoute("/appUser/forwardingIntegral.do", p -> {
            Row u = one("users", "userId", p.s("userId"));
            need(p, "shareLink");
            return score(u, "分享", 10);
        });
        route("/appUser/appUserIntegralDetailList.do", p -> list("0", page(scores(p, ""), p)));
        route("/appUser/appUserIntegralDetail.do", p -> list("0", page(scores(p, LocalDate.now().minusDays(30).toString()), p)));
        resultRoute("/appUser/appFeedInformation.do", p -> {
            one("users", "userId", p.s("userId"));
            need(p, "feedContent");
            table("feedbacks").add(new Row(p).set("createTime", now("yyyy-MM-dd HH:mm:ss")));
            return "感谢您的反馈";
        });
    }

    private Row mine(String table, String key, Row p) {
        for (Row o : table(table)) if (!p.s(key).isEmpty() && o.s(key).equals(p.s(key)) && o.s("userId").equals(p.s("userId"))) return o;
        throw new Fail("订单不存在");
    }

    private Row eventOrder(Row o) {
        Row e = eventFor(one("events", "activityId", o.s("activityId")), new Row());
        e.putAll(o);
        return e;
    }

    private Object orders(Row p, String pay, String payment, String book) {
        String user = one("users", "userId", p.s("userId")).s("userId");
        List<Row> l = new ArrayList<>();
        for (Row o : of("eventOrders", "userId", user))
            if (in(pay, o.s("orderPayStatus")) && in(payment, o.s("orderPaymentStatus"))) {
                Row e = eventOrder(o);
                l.add(row("type", "0", "orderId", e.s("activityOrderId"), "name", e.s("activityName"), "imgUrl", e.s("activityIconUrl"),
                        "venueName", e.s("venueName"), "date", e.s("activityEventDateTime"), "orderNumber", e.s("orderNumber"), "orderStatus", e.s("orderPayStatus")));
            }
        for (Row o : of("roomOrders", "userId", user))
            if (in(book, o.s("bookStatus"))) {
                Row x = roomOrder(o);
                l.add(row("type", "1", "orderId", x.s("roomOrderId"), "name", x.s("roomName"), "imgUrl", x.s("roomPicUrl"),
                        "venueName", x.s("venueName"), "date", x.s("date") + " " + x.s("openPeriod"), "orderNumber", x.s("orderNumber"), "orderStatus", x.s("bookStatus")));
            }
        return list("0", page(l, p));
    }

    private List<Row> myComments(Row p, String table, String key) {
        List<Row> l = new ArrayList<>();
        for (Row c : of("comments", "commentUserId", one("users", "userId", p.s("userId")).s("userId"))) {
            Row x = find(table, key, c.s("commentRkId"));
            if (x != null) l.add(x.with("commentRemark", c.s("commentRemark"), "commentTime", c.s("commentTime")));
        }
        Collections.reverse(l);
        return l;
    }

    private String score(Row u, String from, int n) {
        table("scores").add(row("userId", u.s("userId"), "integralFrom", from, "integralChange", "" + n, "createTime", now("yyyy-MM-dd HH:mm:ss")));
        return "+" + n;
    }

    private List<Row> scores(Row p, String since) {
        List<Row> l = filter(of("scores", "userId", one("users", "userId", p.s("userId")).s("userId")), s -> s.s("createTime").compareTo(since) >= 0);
        sort(l, s -> s.s("createTime"), true);
        return l;
    }

    // ---- Store helpers

    private List<Row> table(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private Row find(String table, String key, String value) {
        for (Row x : table(table)) if (!value.isEmpty() && x.s(key).equals(value)) return x;
        return null;
    }

    private Row one(String table, String key, String value) {
        Row x = find(table, key, value);
        if (x == null) throw new Fail(value.isEmpty() ? "缺少参数 " + key : "无效的 " + key + ": " + value);
        return x;
    }

    private List<Row> of(String table, String key, String value) {
        return filter(table(table), x -> x.s(key).equals(value));
    }

    private String id(String prefix) {
        return prefix + ++seq;
    }

    /** Keeps the rows matching each key sent ("param=field" when the names differ; a field may hold a comma list). */
    private static List<Row> where(List<Row> l, Row p, String... keys) {
        for (String k : keys) {
            String[] f = (k + "=" + k).split("=");
            String v = p.s(f[0]);
            if (!v.isEmpty()) l = filter(l, x -> in(x.s(f[1]), v));
        }
        return l;
    }

    /** pageIndex is the offset of the first row, pageNum the row count (0: all). */
    private static List<Row> page(List<Row> l, Row p) {
        int from = Math.min(Math.max(0, p.i("pageIndex")), l.size()), n = p.i("pageNum");
        return new ArrayList<>(l.subList(from, n > 0 ? Math.min(l.size(), from + n) : l.size()));
    }

    private static String need(Row p, String... keys) {
        for (String k : keys) if (p.s(k).trim().isEmpty()) throw new Fail("缺少参数 " + k);
        return p.s(keys[0]);
    }

    private static boolean in(String set, String v) {
        return !v.isEmpty() && ("," + set + ",").contains("," + v + ",");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void sort(List<Row> l, Function<Row, Comparable> key, boolean desc) {
        Comparator<Row> c = Comparator.comparing(key);
        l.sort(desc ? c.reversed() : c);
    }

    private static List<Row> filter(List<Row> l, Predicate<Row> f) {
        return l.stream().filter(f).collect(Collectors.toList());
    }

    private static List<Row> map(List<Row> l, UnaryOperator<Row> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    private static Row row(Object... kv) {
        return new Row().set(kv);
    }

    private static Row list(String status, Object data) {
        return row("status", status, "data", data);
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /** "@D+n" in the data file becomes the date n days from today, "@S+n" that day's 10:00 in epoch seconds. */
    private static String dates(String s) {
        Matcher m = Pattern.compile("@([DS])([+-]\\d+)").matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            LocalDate d = LocalDate.now().plusDays(Long.parseLong(m.group(2)));
            m.appendReplacement(b, m.group(1).equals("D") ? d.toString() : "" + d.atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        }
        return m.appendTail(b).toString();
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
