// Stand-in for the app's backend, which is not available here: in-memory state from a seed file, real logic per endpoint.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static class Req {
        Map<String, String> p = new HashMap<>();
        List<SimpleEntry<String, byte[]>> files = new ArrayList<>();
        String token = "", pageHeader;

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    interface Route {
        String call(Req r) throws Exception;
    }

    interface UserRoute {
        String call(Req r, JsonObject u) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final Object LOCK = new Object();
    static final SecureRandom RND = new SecureRandom();
    static final Map<String, Route> ROUTES = new HashMap<>();
    static String seedFile = "stubs/server/seed.json", filesDir = "stubs/server/files";
    static HttpServer server;
    static ExecutorService pool;
    static JsonObject db;
    static Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    static Map<String, byte[]> uploads = new HashMap<>();
    static List<JsonObject> opinions = new ArrayList<>();
    static int uploadCount;

    public static void main(String[] args) throws Exception {
        if (args.length > 1) seedFile = args[1];
        if (args.length > 2) filesDir = args[2];
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    public static synchronized void start(int port) {
        if (server != null) return;
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", BackendServer::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public static synchronized void reset() {
        synchronized (LOCK) {
            try {
                db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            fixTimes(db, now());
            tokens.clear();
            codes.clear();
            uploads.clear();
            opinions.clear();
            uploadCount = 0;
        }
    }

    static void fixTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) fixTimes(c, now);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                JsonElement v = c.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && !c.getKey().equals("status_pro")) {
                    long n = v.getAsLong();
                    c.setValue(new JsonPrimitive(String.valueOf(n < 0 ? now + n : n)));
                } else {
                    fixTimes(v, now);
                }
            }
        }
    }

    static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                byte[] b;
                synchronized (LOCK) {
                    b = uploads.get(path);
                }
                Path f = Paths.get(filesDir, path);
                if (b == null && Files.isRegularFile(f)) b = Files.readAllBytes(f);
                if (b == null) send(x, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                else send(x, 200, type(path), b);
                return;
            }
            String rp = "/moban/Mycenter/myreport2/uid/";
            if (path.startsWith(rp) && path.endsWith(".html")) {
                String html;
                synchronized (LOCK) {
                    html = report(path.substring(rp.length(), path.length() - 5).trim());
                }
                send(x, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = ROUTES.get(path);
            if (route == null) {
                send(x, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(x);
            String body;
            synchronized (LOCK) {
                body = route.call(r);
            }
            send(x, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", "Server Error".getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        OutputStream o = x.getResponseBody();
        o.write(b);
        o.close();
    }

    static String type(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        String t = x.getRequestHeaders().getFirst("logintoken");
        r.token = t == null ? "" : t.trim();
        r.pageHeader = x.getRequestHeaders().getFirst("page");
        form(r, x.getRequestURI().getRawQuery());
        InputStream in = x.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) multipart(r, body, ct);
        else form(r, new String(body, StandardCharsets.UTF_8));
        return r;
    }

    static void form(Req r, String q) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            r.p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void multipart(Req r, byte[] body, String ct) {
        String b = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String d = "--" + b;
        int i = s.indexOf(d);
        while (i >= 0) {
            int start = i + d.length();
            if (s.startsWith("--", start)) break;
            int next = s.indexOf("\r\n" + d, start);
            if (next < 0) break;
            int h = s.indexOf("\r\n\r\n", start);
            if (h < 0 || h > next) break;
            String head = new String(s.substring(start, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(body, h + 4, next);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null) r.p.put(name, new String(part, StandardCharsets.UTF_8));
            else r.files.add(new SimpleEntry<>(name, part));
            i = next + 2;
        }
    }

    static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String a : line.split(";")) {
                a = a.trim();
                if (a.startsWith(key + "=")) return a.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static String env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return GSON.toJson(o);
    }

    static String ok(JsonElement data) {
        return env(1, "获取成功", data);
    }

    static String done(String msg) {
        return env(1, msg, null);
    }

    static String fail(String msg) {
        return env(0, msg, null);
    }

    static String page(Req r, List<JsonObject> rows) {
        List<JsonObject> part = slice(r.p("page"), rows);
        return part == null ? fail("暂无数据") : ok(obj("data", arr(part)));
    }

    static List<JsonObject> slice(String page, List<JsonObject> rows) {
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(page.trim()));
        } catch (NumberFormatException e) {
            n = 1;
        }
        int from = (n - 1) * 10;
        return from >= rows.size() ? null : rows.subList(from, Math.min(rows.size(), from + 10));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(src, k));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> rows(String coll) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(coll)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> where(String coll, String... kv) {
        List<JsonObject> l = new ArrayList<>();
        outer:
        for (JsonObject o : rows(coll)) {
            for (int i = 0; i < kv.length; i += 2) if (!s(o, kv[i]).equals(kv[i + 1])) continue outer;
            l.add(o);
        }
        return l;
    }

    static JsonObject find(String coll, String... kv) {
        List<JsonObject> l = where(coll, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    static String newId(String coll, String key) {
        long max = 0;
        for (JsonObject o : rows(coll)) max = Math.max(max, Long.parseLong(s(o, key)));
        return String.valueOf(max + 1);
    }

    static JsonObject add(String coll, JsonObject o) {
        db.getAsJsonArray(coll).add(o);
        return o;
    }

    static List<JsonObject> newest(List<JsonObject> l, final String key) {
        l = new ArrayList<>(l);
        Collections.reverse(l);
        l.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, key))).reversed());
        return l;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte c : b) sb.append(String.format("%02x", c));
        return sb.toString();
    }

    static JsonObject user(Req r) {
        String uid = tokens.get(r.token);
        return uid == null ? null : find("users", "uid", uid);
    }

    static Route login(final UserRoute f) {
        return r -> {
            JsonObject u = user(r);
            return u == null ? fail("请先登录") : f.call(r, u);
        };
    }

    static String upload(byte[] b) {
        String path = "/uploads/up/" + (++uploadCount) + ".jpg";
        uploads.put(path, b);
        return path;
    }

    static String report(String uid) {
        JsonObject u = uid.isEmpty() ? null : find("users", "uid", uid);
        String body = u != null && !s(u, "report").isEmpty() ? s(u, "report") : "<p>您没有体检信息</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"share-description\" content=\"体检报告\">"
                + "<title>体检报告</title></head><body>" + body + "</body></html>";
    }

    static boolean bought(JsonObject u, String pid) {
        return find("orders", "uid", s(u, "uid"), "type", "2", "pid", pid) != null;
    }

    static JsonObject loginRow(JsonObject u, String token) {
        JsonObject o = pick(u, "uid", "phone", "nickname");
        o.addProperty("logintoken", token);
        o.addProperty("total_money", s(u, "total_money"));
        o.addProperty("face", s(u, "face"));
        return o;
    }

    static JsonObject joinRow(JsonObject j) {
        JsonObject p = find("projects", "id", s(j, "pid")), m = find("members", "id", s(j, "member_id"));
        return obj("id", s(j, "id"), "p_id", s(j, "pid"), "p_name", s(p, "name"), "m_name", s(m, "name"),
                "sex", s(m, "sex"), "age", s(m, "age"), "phone", s(m, "phone"), "city", s(m, "city"),
                "relation", s(m, "relation"), "address", s(m, "address"), "house_city", s(m, "house_city"),
                "id_card", s(m, "id_card"), "bank_card", s(m, "bank_card"), "status", s(j, "status"),
                "content", s(j, "content"), "img", s(j, "img"), "create_time", s(j, "create_time"),
                "update_time", s(j, "update_time"));
    }

    static final String[] MEMBER = {"name", "phone", "id_card", "sex", "age", "bank_card", "address", "relation", "city", "house_city"};

    static String memberCheck(Req r) {
        if (r.p("name").isEmpty() || r.p("phone").isEmpty() || r.p("id_card").isEmpty()) return "请把必填项填写完整";
        String c = r.p("id_card");
        try {
            LocalDate.parse(c.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (RuntimeException e) {
            return "身份证号格式不正确";
        }
        return null;
    }

    static Set<String> subtree(String aid) {
        Set<String> s = new HashSet<>();
        s.add(aid);
        for (JsonObject c : where("agents", "parent_aid", aid)) s.addAll(subtree(s(c, "aid")));
        return s;
    }

    static List<JsonObject> members(Set<String> aids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : rows("users")) if (aids.contains(s(u, "agent_aid"))) l.add(u);
        return l;
    }

    static List<JsonObject> cons(List<JsonObject> users) {
        Set<String> uids = new HashSet<>();
        for (JsonObject u : users) uids.add(s(u, "uid"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : where("orders", "type", "2", "status", "1")) if (uids.contains(s(o, "uid"))) l.add(o);
        return l;
    }

    static List<JsonObject> month(List<JsonObject> orders) {
        List<JsonObject> l = new ArrayList<>();
        YearMonth ym = YearMonth.now();
        for (JsonObject o : orders) {
            if (YearMonth.from(Instant.ofEpochSecond(Long.parseLong(s(o, "create_time"))).atZone(ZoneId.systemDefault())).equals(ym)) l.add(o);
        }
        return l;
    }

    static String sum(List<JsonObject> orders) {
        double t = 0;
        for (JsonObject o : orders) t += num(s(o, "money"));
        return money(t);
    }

    static JsonObject agent(String aid) {
        return aid.isEmpty() ? null : find("agents", "aid", aid);
    }

    static String agentList(Req r, String kind) {
        JsonObject a = agent(r.p("aid"));
        if (a == null) return fail("暂无数据");
        List<JsonObject> rows = new ArrayList<>();
        if (kind.equals("arc")) {
            for (JsonObject c : newest(where("agents", "parent_aid", s(a, "aid")), "add_time")) {
                JsonObject u = find("users", "uid", s(c, "uid"));
                rows.add(obj("uid", s(c, "uid"), "nickname", s(u, "nickname"), "phone", s(u, "phone"), "sex", s(u, "sex"), "add_time", s(c, "add_time")));
            }
        } else if (kind.equals("mem")) {
            for (JsonObject u : newest(members(Collections.singleton(s(a, "aid"))), "add_time")) rows.add(pick(u, "nickname", "phone", "sex", "add_time"));
        } else {
            List<JsonObject> c = cons(members(Collections.singleton(s(a, "aid"))));
            for (JsonObject o : newest(kind.equals("month") ? month(c) : c, "create_time")) {
                JsonObject u = find("users", "uid", s(o, "uid"));
                rows.add(obj("nickname", s(u, "nickname"), "phone", s(u, "phone"), "money", s(o, "money")));
            }
        }
        List<JsonObject> part = slice(r.p("page"), rows);
        if (part == null) return fail("暂无数据");
        return ok(obj("name", obj("nickname", s(find("users", "uid", s(a, "uid")), "nickname")), "myproxyarc", arr(part)));
    }

    static void route(String path, Route r) {
        ROUTES.put(path, r);
    }

    static {
        route("/glb/api/carousel/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : rows("carousel")) l.add(pick(o, "img", "type", "p_id", "url", "title", "content"));
            return l.isEmpty() ? fail("暂无数据") : ok(arr(l));
        });
        route("/glb/api/project/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : rows("projects")) {
                JsonObject o = pick(p, "id", "name", "min_money", "person_total", "img", "type");
                JsonArray syn = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("synopsis")) syn.add(pick(e.getAsJsonObject(), "depict"));
                o.add("synopsis", syn);
                l.add(o);
            }
            return l.isEmpty() ? fail("暂无数据") : ok(obj("data", arr(l)));
        });
        route("/glb/api/project/getHomeTotal", r -> ok(arr(Collections.singletonList(
                obj("person_total", rows("users").size(), "money_total", sum(where("orders", "status", "1")))))));
        route("/glb/api/carousel/banben2", r -> ok(arr(Collections.singletonList(
                pick(db.getAsJsonObject("settings").getAsJsonObject("version"), "banben", "adress", "tishi")))));
        route("/glb/api/project/detail", r -> {
            JsonObject p = find("projects", "id", r.p("id"));
            if (p == null) return fail("暂无数据");
            JsonObject o = pick(p, "img", "min_money", "person_total", "rule");
            for (String k : new String[]{"treaty", "flow", "faq", "synopsis"}) o.add(k, p.get(k).deepCopy());
            return ok(o);
        });
        route("/glb/api/information/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : rows("information")) l.add(pick(o, "title", "url", "content"));
            return page(r, l);
        });
        route("/glb/api/activity/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : rows("activity")) l.add(pick(o, "title", "content"));
            return page(r, l);
        });
        route("/glb/api/sys_msg/index", login((r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : newest(rows("sys_msg"), "create_time")) {
                if (s(o, "uid").equals("0") || s(o, "uid").equals(s(u, "uid"))) l.add(pick(o, "context", "create_time"));
            }
            return page(r, l);
        }));
        route("/glb/api/publicg/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : rows("publicity")) {
                l.add(pick(o, "p_name", "name", "age", "house_city", "add_time", "update_time", "join_person", "join_money", "info", "process", "report", "img"));
            }
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "add_time")).reversed());
            return page(r, l);
        });

        route("/glb/api/join/statusorder", r -> {
            JsonObject u = user(r);
            return u != null && bought(u, r.p("pid")) ? env(3, "已购买", null) : fail("未购买");
        });
        route("/glb/api/glb_user/getusermoney", login((r, u) -> ok(obj("total_money", s(u, "total_money")))));
        route("/glb/api/join/addorder", login((r, u) -> {
            JsonObject p = find("projects", "id", r.p("pid"));
            if (p == null) return fail("项目不存在");
            if (bought(u, r.p("pid"))) return fail("您已购买此项目");
            double total = num(s(u, "total_money")), fee = num(s(p, "min_money"));
            if (!(total > fee)) return fail("余额不足");
            u.addProperty("total_money", money(total - fee));
            add("orders", obj("id", newId("orders", "id"), "uid", s(u, "uid"), "pid", s(p, "id"), "type", "2", "money", money(fee),
                    "pay_type", "yue", "status", "1", "create_time", now()));
            return done("购买成功");
        }));
        route("/glb/api/member/index", login((r, u) -> {
            List<JsonObject> l = where("members", "uid", s(u, "uid"));
            l.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "id"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : l) out.add(pick(m, "id", "m_num", "name", "sex", "age", "phone", "id_card", "bank_card", "address", "relation", "city", "house_city"));
            return out.isEmpty() ? fail("暂无数据") : ok(obj("data", arr(out)));
        }));
        route("/glb/api/join/addJoin", login((r, u) -> {
            JsonObject p = find("projects", "id", r.p("pid"));
            if (p == null) return fail("项目不存在");
            JsonObject m = find("members", "m_num", r.p("m_num"), "uid", s(u, "uid"));
            if (m == null) return fail("会员不存在");
            if (!bought(u, s(p, "id"))) return fail("请先购买此项目");
            if (find("joins", "pid", s(p, "id"), "member_id", s(m, "id")) != null) return fail("该会员已加入此项目");
            long t = now();
            add("joins", obj("id", newId("joins", "id"), "uid", s(u, "uid"), "pid", s(p, "id"), "member_id", s(m, "id"), "status", "0",
                    "content", "", "img", "", "create_time", t, "update_time", t));
            p.addProperty("person_total", String.valueOf(Long.parseLong(s(p, "person_total")) + 1));
            return done("加入成功");
        }));
        route("/glb/api/join/index", login((r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject j : newest(where("joins", "uid", s(u, "uid")), "create_time")) l.add(joinRow(j));
            return page(r, l);
        }));
        route("/glb/api/join/statusPro", r -> {
            JsonObject p = find("projects", "id", r.p("pid"));
            JsonObject o = new JsonObject();
            o.addProperty("status_pro", p == null ? 1 : p.get("status_pro").getAsInt());
            JsonArray a = new JsonArray();
            a.add(o);
            return ok(a);
        });
        route("/api/common/upload/uploadimgm", r -> {
            List<String> paths = new ArrayList<>();
            for (SimpleEntry<String, byte[]> f : r.files) if (f.getKey().equals("file[]")) paths.add(upload(f.getValue()));
            return paths.isEmpty() ? fail("上传失败") : ok(obj("path", String.join(",", paths)));
        });
        route("/glb/api/join/apply", login((r, u) -> {
            JsonObject j = find("joins", "id", r.p("id"), "uid", s(u, "uid"));
            if (j == null) return fail("记录不存在");
            if (!s(j, "status").equals("0")) return fail("请勿重复申请");
            if (find("projects", "id", s(j, "pid")).get("status_pro").getAsInt() != 0) return fail("该项目还在封闭期，暂不可操作");
            if (r.p("content").isEmpty() || r.p("money").isEmpty() || r.p("img").isEmpty()) return fail("请把信息填写完整");
            j.addProperty("status", "1");
            j.addProperty("content", r.p("content"));
            j.addProperty("img", r.p("img"));
            j.addProperty("update_time", String.valueOf(now()));
            return done("申请成功");
        }));

        route("/api/common/login/login", r -> {
            JsonObject u;
            String openid = r.p("openid").trim();
            if (!openid.isEmpty()) {
                u = find("users", "openid", openid);
                if (u == null) {
                    u = add("users", obj("uid", newId("users", "uid"), "phone", "", "password", "", "openid", openid, "nickname", "新用户",
                            "true_name", "", "sex", "", "age", "", "address", "", "id_card", "", "bank_card", "", "city", "", "house_city", "",
                            "face", "/uploads/face/default.png", "total_money", "0.00", "agent_aid", "", "report", "", "add_time", now()));
                }
            } else {
                if (r.p("phone").isEmpty() || r.p("password").isEmpty()) return fail("请输入手机号和密码");
                u = find("users", "phone", r.p("phone"), "password", r.p("password"));
                if (u == null) return fail("手机号或密码错误");
            }
            String token = hex(16);
            tokens.put(token, s(u, "uid"));
            if (s(u, "phone").isEmpty()) return env(1, "请绑定手机号", obj("logintoken", token));
            return env(1, "登录成功", loginRow(u, token));
        });
        route("/glb/api/glb_user/bindPhone", login((r, u) -> {
            if (r.p("phone").isEmpty()) return fail("请输入手机号");
            JsonObject other = find("users", "phone", r.p("phone"));
            if (other != null && other != u) return fail("该手机号已被绑定");
            u.addProperty("phone", r.p("phone"));
            return done("绑定成功");
        }));
        route("/api/common/login/sendcode", r -> {
            if (r.p("phone").isEmpty()) return fail("请输入手机号");
            String code = String.format("%06d", RND.nextInt(1000000));
            codes.put(r.p("phone"), code);
            System.out.println("SMS to " + r.p("phone") + ": " + code);
            return done("发送成功");
        });
        route("/api/common/login/forget", r -> {
            String phone = r.p("phone"), pw = r.p("password");
            if (phone.isEmpty() || pw.isEmpty() || r.p("password_re").isEmpty() || r.p("code").isEmpty()) return fail("请把信息填写完整");
            if (!pw.equals(r.p("password_re"))) return fail("两次密码不一致");
            if (pw.length() < 6) return fail("密码长度不能少于六位");
            if (!r.p("code").equals(codes.get(phone))) return fail("验证码错误");
            JsonObject u = find("users", "phone", phone);
            if (u == null) return fail("该手机号未注册");
            u.addProperty("password", pw);
            codes.remove(phone);
            return done("修改成功");
        });
        route("/glb/api/glb_user/getUserInfo", login((r, u) -> ok(pick(u, "nickname", "true_name", "sex", "age", "address", "phone", "id_card", "bank_card", "city", "house_city", "face"))));
        route("/glb/api/glb_user/upinfo", login((r, u) -> {
            if (!Arrays.asList("nickname", "true_name", "sex", "age", "address", "id_card", "bank_card", "city", "house_city").contains(r.p("key"))) return fail("修改失败");
            u.addProperty(r.p("key"), r.p("value"));
            return done("修改成功");
        }));
        route("/glb/api/glb_user/upface", login((r, u) -> {
            for (SimpleEntry<String, byte[]> f : r.files) {
                if (f.getKey().equals("file")) {
                    u.addProperty("face", upload(f.getValue()));
                    return done("上传成功");
                }
            }
            return fail("上传失败");
        }));
        route("/glb/api/glb_user/getUserReport", r -> {
            JsonObject u = user(r);
            return u != null && !s(u, "report").isEmpty() ? done("获取成功") : env(2, "暂无体检报告", null);
        });
        route("/glb/api/setting/getreminmoney", r -> ok(arr(Collections.singletonList(obj("value", s(db.getAsJsonObject("settings"), "min_recharge"))))));
        route("/glb/api/order/add", login((r, u) -> {
            double m = num(r.p("money"));
            if (!(m >= num(s(db.getAsJsonObject("settings"), "min_recharge")))) return fail("充值金额过低");
            String type = r.p("pay_type");
            if (!type.equals("ali") && !type.equals("wx")) return fail("支付方式不正确");
            String id = newId("orders", "id"), t = String.valueOf(now());
            add("orders", obj("id", id, "uid", s(u, "uid"), "pid", "", "type", "1", "money", money(m), "pay_type", type, "status", "0", "create_time", t));
            if (type.equals("ali")) return env(1, "下单成功", new JsonPrimitive("out_trade_no=" + id + "&total_amount=" + money(m) + "&subject=充值"));
            JsonObject d = obj("appid", s(db.getAsJsonObject("settings"), "wx_appid"), "partnerid", "1900000109", "prepayid", id,
                    "package", "Sign=WXPay", "noncestr", hex(16), "timestamp", t);
            StringBuilder sign = new StringBuilder();
            for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) sign.append(k).append('=').append(s(d, k)).append('&');
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hx = new StringBuilder();
            for (byte c : md5) hx.append(String.format("%02X", c));
            d.addProperty("sign", hx.toString());
            return env(1, "下单成功", d);
        }));
        route("/glb/api/order/index", login((r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : newest(where("orders", "uid", s(u, "uid")), "create_time")) l.add(pick(o, "money", "pay_type", "create_time"));
            if (r.pageHeader != null) r.p.put("page", r.pageHeader);
            return page(r, l);
        }));
        route("/glb/api/coupon/index", login((r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : where("coupons", "uid", s(u, "uid"), "status", r.p("status"))) {
                if (!s(c, "status").equals("0") || Long.parseLong(s(c, "num")) > 0) l.add(pick(c, "name", "num"));
            }
            return l.isEmpty() ? fail("暂无数据") : ok(arr(l));
        }));
        route("/glb/api/uc_order/add", login((r, u) -> {
            List<JsonObject> unused = where("coupons", "uid", s(u, "uid"), "status", "0");
            unused.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "id"))));
            long total = 0, want;
            for (JsonObject c : unused) total += Long.parseLong(s(c, "num"));
            try {
                want = Long.parseLong(r.p("uc_num").trim());
            } catch (NumberFormatException e) {
                want = 0;
            }
            if (want < 1 || want > total) return fail("兑换数量不正确");
            String name = null;
            long left = want;
            for (JsonObject c : unused) {
                long n = Long.parseLong(s(c, "num")), take = Math.min(n, left);
                if (take == 0) continue;
                if (name == null) name = s(c, "name");
                c.addProperty("num", String.valueOf(n - take));
                left -= take;
            }
            add("coupons", obj("id", newId("coupons", "id"), "uid", s(u, "uid"), "name", name, "num", want, "status", "1"));
            return done("兑换成功");
        }));
        route("/glb/api/invite/index", login((r, u) -> {
            JsonObject o = pick(db.getAsJsonObject("settings").getAsJsonObject("invite"), "img", "sub_title", "info", "rule", "url");
            o.addProperty("url", s(o, "url").replace("{uid}", s(u, "uid")));
            return ok(o);
        }));
        route("/glb/api/opinion/add", r -> {
            if (r.p("classify").isEmpty() || r.p("content").isEmpty() || r.p("emile").isEmpty() || r.p("phone").isEmpty()) return fail("请把信息填写完整");
            JsonObject u = user(r);
            opinions.add(obj("uid", u == null ? "" : s(u, "uid"), "classify", r.p("classify"), "content", r.p("content"),
                    "emile", r.p("emile"), "phone", r.p("phone"), "img", r.p("img"), "create_time", now()));
            return done("提交成功");
        });
        route("/glb/api/protocol/getpro", r -> {
            JsonObject pr = db.getAsJsonObject("protocols");
            return pr.has(r.p("code")) ? ok(obj("context", s(pr, r.p("code")))) : fail("暂无数据");
        });

        route("/glb/api/member/add", login((r, u) -> {
            String err = memberCheck(r);
            if (err != null) return fail(err);
            JsonObject m = obj("id", newId("members", "id"), "uid", s(u, "uid"), "m_num", newId("members", "m_num"));
            for (String k : MEMBER) m.addProperty(k, r.p(k));
            add("members", m);
            return done("添加成功");
        }));
        route("/glb/api/member/edit", login((r, u) -> {
            String err = memberCheck(r);
            if (err != null) return fail(err);
            JsonObject m = find("members", "id", r.p("id"), "uid", s(u, "uid"));
            if (m == null) return fail("会员不存在");
            for (String k : MEMBER) m.addProperty(k, r.p(k));
            return done("修改成功");
        }));

        route("/glb/api/Myproxy/Myproxy", r -> {
            JsonObject a = r.p("uid").trim().isEmpty() ? null : find("agents", "uid", r.p("uid").trim());
            if (a == null) return fail("您还不是代理商");
            String aid = s(a, "aid");
            List<JsonObject> own = cons(members(Collections.singleton(aid)));
            JsonObject tongji = obj("sum_my", members(Collections.singleton(aid)).size());
            Set<String> sub = subtree(aid);
            String[] names = {"city", "county", "salesman"};
            for (int i = 0; i < 3; i++) {
                Set<String> sx = new HashSet<>();
                for (JsonObject c : rows("agents")) if (sub.contains(s(c, "aid")) && s(c, "type").equals(String.valueOf(i + 1))) sx.add(s(c, "aid"));
                List<JsonObject> c = cons(members(sx));
                tongji.addProperty("num_" + names[i], String.valueOf(sx.size()));
                tongji.addProperty("sum_" + names[i], String.valueOf(members(sx).size()));
                tongji.addProperty("consumption_" + names[i], sum(c));
                tongji.addProperty("monthconsum_" + names[i], sum(month(c)));
            }
            return ok(obj("myproxy", obj("aid", aid, "nickname", s(find("users", "uid", s(a, "uid")), "nickname"), "qrcode", s(a, "qrcode"), "type", s(a, "type")),
                    "proxyqian", sum(own), "money_month", sum(month(own)),
                    "total", obj("number", where("agents", "parent_aid", aid).size()), "tongji", tongji));
        });
        route("/glb/api/myproxy/myproxyarc", r -> agentList(r, "arc"));
        route("/glb/api/myproxy/mymem", r -> agentList(r, "mem"));
        route("/glb/api/myproxy/mymemmoney", r -> agentList(r, "money"));
        route("/glb/api/myproxy/mymonthcon", r -> agentList(r, "month"));
        route("/glb/api/agent/index", login((r, u) -> {
            JsonObject a = find("agents", "uid", s(u, "uid"));
            return a == null ? fail("您还不是代理商") : ok(obj("qrcode", s(a, "qrcode")));
        }));
    }
}
