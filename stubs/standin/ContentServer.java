// Stand-in for the app's content servers (content, share, log, push, ad, award and quiz services); see the class comment.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content services: the servers behind every address Constant names
 * (BASE_URL, SHARE_URL, LOG_URL, PUSH_URL, AD_URL, AWARD_URL, the quiz service's QUIZ_URL, ...),
 * which can't be reached here. One server answers every endpoint of CommonAPI, ShareAPI,
 * AwardApi, LogAPI, PushAPI, UploadAPI, AdMobAPI and MillionaireApi in one path space. It serves the seed content of
 * content.json and the media files next to it, and keeps in memory what the app sends (users,
 * comments, likes, follows, uploads, posts, check-ins, quiz answers, logs), so every read
 * reflects the writes before it.
 *
 * Answers: beans that carry status fields get HTTP 200 with the error in those fields
 * (status/code/succ, or scode/sinfo); calls typed Void or String get an HTTP 4xx with a JSON
 * body. Status 100 means not logged in or unknown user, 404 an unknown id, 501 a missing field.
 * GET standin/{events|ads|pushes|reports|feedback|...} shows what was sent that no app call
 * reads back. Run alone with: java standin.ContentServer PORT.
 */
public final class ContentServer {

    private static final String[] LANGS = {"en", "hi", "mr", "ta"};
    private static final String[] LANG_NAMES = {"English", "Hindi", "Marathi", "Tamil"};
    private static final Set<String> LIST_MODES = new HashSet<>(Arrays.asList("pulldown", "pullup", "autorefresh", "history", "top", "list"));
    private static final Set<String> FEED_TYPES = new HashSet<>(Arrays.asList("article", "a", "g", "v", "d"));
    private static final Pattern SIZE_SUFFIX = Pattern.compile("^(.*?)[-_][A-Za-z0-9]+(\\.[A-Za-z0-9]+)$");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final long started = System.currentTimeMillis();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject cfg;
    private final JsonObject quizCfg;
    private final JsonArray channels;
    private final JsonArray ads;
    private final JsonArray pushes;
    private final JsonArray tasks;
    private final int pageSize;

    // state, guarded by this
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> wemedia = new LinkedHashMap<>();
    private final Map<String, Article> articles = new LinkedHashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, Set<String>> delivered = new HashMap<>();
    private final Map<String, Integer> pagesServed = new HashMap<>();
    private final Map<String, Set<String>> hidden = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, JsonObject> settings = new HashMap<>();
    private final Map<String, JsonObject> shares = new LinkedHashMap<>();
    private final Map<String, Integer> pushCursor = new HashMap<>();
    private final Map<String, Show> shows = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> applications = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> adLogs = new ArrayList<>();
    private final List<JsonObject> pushRecs = new ArrayList<>();
    private final List<JsonObject> exchanges = new ArrayList<>();
    private final List<JsonObject> withdrawals = new ArrayList<>();
    private final List<JsonObject> upgradeFeedback = new ArrayList<>();
    private int seq = 100;

    private static final class User {
        String uid, pid, did, nickname = "", avatar = "", utype = "0", inviteCode, invitedBy, phone,
                gender, birthday, education, describe = "", loginCode, account, lastCheckin;
        boolean loggedIn, registered, quizInviteUsed;
        int score, streak, lives;
        double balance, income;
        final Set<String> activeDays = new HashSet<>();
        final List<JsonObject> ledger = new ArrayList<>();
    }

    /** What articles and user posts both count. */
    private static class Item {
        String uuid, cid;
        int like, dislike, read, shareFb, shareWa, down;
        final Set<String> likedBy = new HashSet<>();
    }

    private static final class Article extends Item {
        JsonObject src;
        String wemedia;
        long rTime;
        final Set<String> readBy = new HashSet<>();
    }

    private static final class Post extends Item {
        String author, content = "", playUrl, pcode;
        int atype, contentLen, lang;
        long addTime;
        boolean deleted;
        JsonArray images = new JsonArray();
        JsonArray covers = new JsonArray();
        final Set<String> auditLikes = new HashSet<>();
        final Set<String> auditDislikes = new HashSet<>();
    }

    private static final class Comment {
        String cid, tid, rootCid, replyTo, content, uid, atype;
        JsonObject user;
        long time;
        final Set<String> diggs = new HashSet<>();
    }

    private static final class Player {
        boolean entered, online, alive = true, usedLife;
        int judged = -1, bornAgainAt = -1;
        final Map<Integer, Integer> answers = new HashMap<>();
    }

    private static final class Show {
        JsonObject src;
        int id;
        long planTime;
        boolean settled;
        final Map<String, Player> players = new HashMap<>();
        final List<JsonObject> chat = new ArrayList<>();
        final Map<String, Integer> chatCursor = new HashMap<>();
        final Map<String, Double> winners = new LinkedHashMap<>();
        final Map<Integer, Integer> survivors = new HashMap<>();
    }

    private static final class Req {
        String method;
        List<String> seg = new ArrayList<>();
        Map<String, String> p = new HashMap<>();
        Headers h;
        byte[] body = new byte[0];
        String type = "";

        String p(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String header(String k) {
            String v = h.getFirst(k);
            return v == null || v.isEmpty() ? null : v;
        }

        /** Content calls carry the uid as a query parameter; award calls send it in Mk-User-Id. */
        String uid() {
            String u = header("Mk-User-Id");
            return u == null || "-1".equals(u) ? p("uid") : u;
        }

        String did() {
            String d = header("Mk-Device-Id");
            return d != null ? d : p("did");
        }

        /** Who is reading: the uid, else the device, so per-reader paging works for guests. */
        String viewer() {
            String u = uid();
            return u != null ? u : did() != null ? "d:" + did() : "anon";
        }
    }

    private static final class Res {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private ContentServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        JsonObject content = absolutize(new JsonParser().parse(new String(resource("content.json"), StandardCharsets.UTF_8))).getAsJsonObject();
        cfg = content.getAsJsonObject("config");
        quizCfg = content.getAsJsonObject("quiz");
        channels = content.getAsJsonArray("channels");
        ads = content.getAsJsonArray("ads");
        pushes = content.getAsJsonArray("pushes");
        tasks = content.getAsJsonArray("tasks");
        pageSize = cfg.get("pageSize").getAsInt();
        for (String name : mediaNames(content, new HashSet<>())) {
            media.put(name, resource(name));
        }
        media.put("update.apk", stubApk());
        seed(content);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ContentServer start(int port) {
        try {
            return new ContentServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in content server at " + server.url());
    }

    // ---------------------------------------------------------------- loading

    private static byte[] resource(String name) throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream(name);
        if (in == null) {
            Path file = Paths.get("stubs", "standin", name);
            if (!Files.exists(file)) {
                throw new IOException("missing stand-in resource " + name);
            }
            return Files.readAllBytes(file);
        }
        try (InputStream s = in) {
            return readAll(s);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Turns every "media/..." string of the seed into an absolute URL on this server. */
    private JsonElement absolutize(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("media/")) {
            return new JsonPrimitive(base + e.getAsString());
        } else if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(absolutize(x));
            }
            return out;
        } else if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                out.add(x.getKey(), absolutize(x.getValue()));
            }
            return out;
        }
        return e;
    }

    private Set<String> mediaNames(JsonElement e, Set<String> out) {
        if (e.isJsonPrimitive() && e.getAsString().startsWith(base + "media/")) {
            out.add(mediaFile(e.getAsString().substring(base.length() + 6)));
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                mediaNames(x, out);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                mediaNames(x.getValue(), out);
            }
        }
        return out;
    }

    /** "pic1_src.png" and the app's resized "pic1-360.png" both name the file pic1.png. */
    private static String mediaFile(String name) {
        Matcher m = SIZE_SUFFIX.matcher(name);
        return m.matches() ? m.group(1) + m.group(2) : name;
    }

    private void seed(JsonObject content) {
        for (JsonElement e : content.getAsJsonArray("wemedia")) {
            wemedia.put(str(e, "id"), e.getAsJsonObject());
        }
        for (JsonElement e : content.getAsJsonArray("authors")) {
            User u = newUser(str(e, "uid"), null);
            u.nickname = str(e, "nickname");
            u.avatar = str(e, "avatar");
            u.describe = str(e, "describe");
        }
        for (JsonElement e : content.getAsJsonArray("articles")) {
            Article a = new Article();
            a.src = e.getAsJsonObject();
            a.uuid = str(e, "uuid");
            a.cid = str(e, "cid");
            a.wemedia = str(e, "wemedia");
            a.rTime = started / 1000 - e.getAsJsonObject().get("ageMin").getAsLong() * 60;
            articles.put(a.uuid, a);
        }
        for (JsonElement e : content.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.uuid = str(o, "uuid");
            p.cid = str(o, "cid");
            p.atype = o.get("atype").getAsInt();
            p.author = str(o, "author");
            p.content = str(o, "content");
            p.addTime = started - o.get("ageMin").getAsLong() * 60000;
            if (o.has("images")) {
                for (JsonElement i : o.getAsJsonArray("images")) {
                    p.images.add(image(i.getAsString()));
                }
            }
            if (o.has("video")) {
                p.playUrl = str(o, "video");
                int[] v = mp4Info(media.get(mediaFile(tail(p.playUrl))));
                JsonObject cover = image(str(o, "cover"));
                cover.addProperty("vw", v[0]);
                cover.addProperty("vh", v[1]);
                p.covers.add(cover);
                p.contentLen = v[2];
            } else if (p.images.size() > 0) {
                p.covers.add(p.images.get(0));
            }
            posts.put(p.uuid, p);
        }
        for (JsonElement e : content.getAsJsonArray("products")) {
            products.put(str(e, "itemsCode"), e.getAsJsonObject());
        }
        int delay = Integer.getInteger("standin.quizDelaySec", -1);
        for (JsonElement e : quizCfg.getAsJsonArray("shows")) {
            Show s = new Show();
            s.src = e.getAsJsonObject();
            s.id = s.src.get("id").getAsInt();
            s.planTime = started + 1000L * (delay >= 0 ? delay : s.src.get("startDelaySec").getAsInt());
            shows.put(String.valueOf(s.id), s);
        }
    }

    /** A media URL with the width, height and size of the served file. */
    private JsonObject image(String url) {
        byte[] b = media.get(mediaFile(tail(url)));
        int[] d = dims(b);
        return obj("url", url, "w", d[0], "h", d[1], "s", b == null ? 0 : b.length);
    }

    private static String tail(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Width and height from a PNG or GIF header. */
    private static int[] dims(byte[] b) {
        if (b == null || b.length < 24) {
            return new int[]{0, 0};
        }
        if ((b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return new int[]{be32(b, 16), be32(b, 20)};
        }
        if (b[0] == 'G' && b[1] == 'I') {
            return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
        }
        return new int[]{0, 0};
    }

    /** Width, height and whole seconds of an MP4, read from its tkhd and mvhd boxes. */
    private static int[] mp4Info(byte[] b) {
        int[] out = {0, 0, 0};
        if (b == null) {
            return out;
        }
        int mvhd = find(b, "mvhd".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (mvhd > 0) {
            boolean v1 = b[mvhd + 4] == 1;
            int scale = be32(b, mvhd + (v1 ? 24 : 16));
            long dur = v1 ? ((long) be32(b, mvhd + 28) << 32) | (be32(b, mvhd + 32) & 0xffffffffL) : be32(b, mvhd + 20) & 0xffffffffL;
            out[2] = scale > 0 ? (int) (dur / scale) : 0;
        }
        for (int at = 0; (at = find(b, "tkhd".getBytes(StandardCharsets.ISO_8859_1), at + 1)) > 0; ) {
            int end = at - 4 + be32(b, at - 4);
            int w = be32(b, end - 8) >>> 16;
            if (w > 0) {
                out[0] = w;
                out[1] = be32(b, end - 4) >>> 16;
                break;
            }
        }
        return out;
    }

    private static int be32(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    private static int find(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The update the upgrade check offers: a small archive, not an installable package. */
    private static byte[] stubApk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Update offered by the stand-in content server.\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = parse(ex);
            synchronized (this) {
                res = route(r);
            }
        } catch (RuntimeException e) {
            res = fail(400, "bad request: " + e);
        }
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(res.code, head || res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(res.body);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.h = ex.getRequestHeaders();
        // inner empty segments stay, so an empty path value still fills its place
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (!path.isEmpty()) {
            r.seg.addAll(Arrays.asList(path.split("/", -1)));
        }
        // a versioned base URL such as .../v30/ lands in the same path space
        if (!r.seg.isEmpty() && r.seg.get(0).matches("v\\d+")) {
            r.seg.remove(0);
        }
        form(ex.getRequestURI().getRawQuery(), r.p);
        try (InputStream in = ex.getRequestBody()) {
            r.body = readAll(in);
        }
        r.type = r.h.getFirst("Content-Type") == null ? "" : r.h.getFirst("Content-Type");
        if (r.type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(r.body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private Res json(JsonElement e) {
        return new Res(200, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP error with a JSON body, for calls whose return type reads no fields. */
    private Res fail(int http, String msg) {
        JsonObject o = obj("scode", String.valueOf(http), "sinfo", msg, "status", http, "code", http, "succ", false, "msg", msg);
        return new Res(http, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON string body, for calls typed String. */
    private Res string(String s) {
        return json(new JsonPrimitive(s));
    }

    private Res html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                continue;
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static String str(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Item item(String tid) {
        Item i = articles.get(String.valueOf(tid));
        return i != null ? i : posts.get(String.valueOf(tid));
    }

    private static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    private String next(String prefix) {
        return prefix + (++seq);
    }

    // ---------------------------------------------------------------- routes

    private Res route(Req r) {
        List<String> s = r.seg;
        String path = String.join("/", s);
        boolean get = "GET".equals(r.method) || "HEAD".equals(r.method);
        boolean post = "POST".equals(r.method);
        if (s.isEmpty()) {
            return html("Stand-in content server", "<p>" + articles.size() + " articles, " + posts.size() + " posts, " + users.size() + " users.</p>");
        }
        String head = s.get(0);
        if (get && head.equals("media") && s.size() >= 2) {
            return media(r, String.join("/", s.subList(1, s.size())));
        }
        if (get && s.size() == 2 && head.equals("page")) {
            return page(s.get(1));
        }
        if (get && s.size() == 2 && (head.equals("s") || head.equals("i"))) {
            return shareLanding(head, s.get(1));
        }
        if (get && head.equals("ugcshare") && s.size() >= 3) {
            return shareLanding("s", s.get(2));
        }
        if (head.equals("mkhq")) {
            return quiz(r, path.substring(5), get, post);
        }
        // ShareAPI: six segments, or seven under ugc/, or eight under share/userMotivation/
        if (get && s.size() == 8 && path.startsWith("share/userMotivation/")) {
            return shareInvite(s.get(6), s.get(7));
        }
        if (get && s.size() == 7 && head.equals("ugc")) {
            return share(r, s.get(4), s.get(5), s.get(6));
        }
        if (get && s.size() == 6) {
            return share(r, s.get(3), s.get(4), s.get(5));
        }
        switch ((get ? "GET" : r.method) + " " + path) {
            // CommonAPI: users
            case "POST user/areg": return areg(r);
            case "POST user/login": return login(r);
            case "POST user/logout": return logoutForm(r);
            case "POST user/award/bindingphone": return bindPhone(r);
            case "POST user/info/update": return updateUser(r);
            case "GET user/info/toupdate": return settingInfo(r);
            case "GET user/info/index": return homeInfo(r);
            case "GET lolu/article/list/foruser": return homePosts(r);
            // CommonAPI: config, device, settings
            case "GET config/global": return globalConfig();
            case "GET channel/conf/get": return channelConfig();
            case "POST device/setinfo": return deviceInfo(r);
            case "GET setup/langmode": return setting(r, "langmode", "lang", "applang", "articlelang");
            case "GET userconfig/update": return setting(r, "userconfig", "lang", "applang", "quickread", "push", "netmode");
            case "GET setup/push": setting(r, "push", "val"); return string("val=" + r.p("val"));
            case "POST exchange/feedback": return feedback(r);
            case "POST cms/apply": return joinWeMedia(r);
            // CommonAPI: comments
            case "POST comments": return postComment(r);
            case "GET comments/count/tid": return commentCount(r);
            case "GET comments/list/tid": return commentList(r);
            case "GET comments/list/reply": return commentReplies(r);
            case "POST comments/delete": return deleteComment(r);
            case "POST comments/digg": return diggComment(r);
            case "POST comments/report": return reportComment(r);
            // CommonAPI: articles and posts
            case "POST article/pushtopic": return pushTopic(r);
            case "POST article/report": return reportArticle(r, "article");
            case "GET article/ugc/audit/like": return audit(r, true);
            case "GET article/ugc/audit/dislike": return audit(r, false);
            case "GET article/ugc/audit/report": return reportArticle(r, "audit");
            case "GET lolu/article/list/related": return ugcRelated(r);
            case "GET lolu/article/getaudit": return nextAudit(r);
            case "GET lolu/article/delete": return deletePost(r);
            case "POST lolu/article/publish": return publish(r);
            case "GET push/inter": return pushData(r);
            // CommonAPI: logs
            case "GET log/video/play/recommend/list": return playLog(r, "recommend/list", false);
            case "GET log/video/play/recommend/detail": return playLog(r, "recommend/detail", true);
            case "GET log/video/play/related/detail": return playLog(r, "related/detail", true);
            case "GET log/resource/download": return downloadLog(r, "start");
            case "GET log/resource/download/feedback/cancel": return downloadLog(r, "cancel");
            case "GET log/resource/download/feedback/fail": return downloadLog(r, "fail");
            case "GET log/resource/download/feedback/succ": return downloadLog(r, "succ");
            case "GET app/upgrade/feedback": return upgradeFeedback(r, "user");
            case "GET app/upgrade/sysfeedback": return upgradeFeedback(r, "system");
            // UploadAPI
            case "GET common/file/upload/check": return uploadCheck(r);
            case "POST common/file/upload": return upload(r);
            // LogAPI and PushAPI
            case "POST log": return logEvent(r);
            case "GET stat/pushrec": return pushRec(r);
            // AdMobAPI
            case "POST ad/config": return json(obj("code", "1", "data", cfg.get("ads")));
            case "POST ad/fetch/launch": return adFetch(r, "launch");
            case "POST ad/fetch/detail": return adFetch(r, "detail");
            // AwardApi (absolute paths)
            case "POST user/register": return register(r);
            case "POST invite/add": return beInvited(r);
            case "GET user/me": return awardMe(r);
            case "GET naviconf/list": return taskList();
            case "GET broadcast/withdraw": return broadcast();
            case "GET items/list": return productList();
            case "GET items/buy": return buy(r);
            case "GET asset/recent": return recentGain(r);
            case "GET checkin/info": return checkinInfo(r);
            case "GET checkin/done": return checkin(r);
            case "GET active/open": return active(r);
            case "GET user/friend": return friends(r);
            case "GET order/excrecord": return exchangeRecords(r);
            case "GET user/logout": return awardLogout(r);
            default: break;
        }
        if (get && s.size() == 2 && head.equals("standin")) {
            return recorded(r, s.get(1));
        }
        if (get && s.size() == 3 && path.startsWith("app/upgrade/")) {
            return upgrade(r);
        }
        if (get && s.size() == 2 && head.equals("subscribe")) {
            return subscribe(r, s.get(1));
        }
        if (post && s.size() == 3 && path.startsWith("ad/log/")) {
            return adLog(r, s.get(2));
        }
        if (get && s.size() == 3 && path.startsWith("article/sc/")) {
            return lockList(r);
        }
        if (get && s.size() == 2 && head.equals("article")) {
            return articleGet(r, s.get(1));
        }
        if (get && s.size() == 3 && path.startsWith("lolu/article/")) {
            String act = s.get(2);
            return act.startsWith("detail") ? ugcDetail(r) : ugcFeed(r, act);
        }
        if (get && s.size() == 3 && head.equals("lolu") && FEED_TYPES.contains(s.get(1))) {
            return ugcFeed(r, s.get(2));
        }
        if (get && s.size() == 2 && FEED_TYPES.contains(head)) {
            return articleFeed(r, s.get(1));
        }
        return fail(404, "no route for " + r.method + " /" + path);
    }

    // ---------------------------------------------------------------- media and pages

    private Res media(Req r, String name) {
        byte[] b = media.get(name);
        if (b == null) {
            b = media.get(mediaFile(name));
        }
        if (b == null) {
            return fail(404, "no media " + name);
        }
        Res res;
        String range = r.header("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long from = m.group(1).isEmpty() ? b.length - Long.parseLong(m.group(2)) : Long.parseLong(m.group(1));
            long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? b.length - 1 : Math.min(Long.parseLong(m.group(2)), b.length - 1);
            if (from < 0 || from > to) {
                return fail(416, "bad range");
            }
            res = new Res(206, mime(b), Arrays.copyOfRange(b, (int) from, (int) to + 1));
            res.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        } else {
            res = new Res(200, mime(b), b);
        }
        res.headers.put("Accept-Ranges", "bytes");
        return res;
    }

    private static String mime(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') return "video/mp4";
        if (b.length > 2 && b[0] == 'P' && b[1] == 'K') return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static String ext(byte[] b) {
        String m = mime(b);
        return m.equals("image/png") ? ".png" : m.equals("image/jpeg") ? ".jpg" : m.equals("image/gif") ? ".gif" : m.equals("video/mp4") ? ".mp4" : ".bin";
    }

    private Res page(String id) {
        Article a = articles.get(id);
        if (a != null) {
            return html(str(a.src, "title"), articleHtml(a));
        }
        Post p = posts.get(id);
        if (p != null && !p.deleted) {
            StringBuilder b = new StringBuilder("<p>" + esc(p.content) + "</p>");
            for (JsonElement i : p.images) {
                b.append("<img src=\"").append(esc(str(i, "url"))).append("\">");
            }
            if (p.playUrl != null) {
                b.append("<video controls src=\"").append(esc(p.playUrl)).append("\"></video>");
            }
            return html(users.get(p.author).nickname, b.toString());
        }
        for (JsonElement e : ads) {
            if (id.equals(str(e, "adId"))) {
                return html(str(e, "title"), "<p>" + esc(str(e, "subtitle")) + "</p><img src=\"" + esc(str(e, "cover")) + "\">");
            }
        }
        return fail(404, "no page " + id);
    }

    private String articleHtml(Article a) {
        StringBuilder b = new StringBuilder();
        for (JsonElement i : a.src.getAsJsonArray("images")) {
            b.append("<p><img src=\"").append(esc(i.getAsString())).append("\"></p>");
        }
        if (a.src.has("video")) {
            b.append("<p><video controls src=\"").append(esc(str(a.src, "video"))).append("\"></video></p>");
        }
        return b.append("<p>").append(esc(str(a.src, "body"))).append("</p>").toString();
    }

    // ---------------------------------------------------------------- users

    private User newUser(String uid, String did) {
        User u = new User();
        u.uid = uid;
        u.pid = "p" + uid;
        u.did = did;
        u.inviteCode = Integer.toString(100000 + users.size() * 7919 % 900000, 36).toUpperCase();
        u.lives = quizCfg.get("startLifePoints").getAsInt();
        users.put(uid, u);
        return u;
    }

    /** The device's latest account (after a logout, its new guest one). */
    private User deviceUser(String did) {
        User found = null;
        for (User u : users.values()) {
            if (did != null && did.equals(u.did)) {
                found = u;
            }
        }
        return found;
    }

    private JsonObject userJson(User u) {
        return obj("uid", u.uid, "pid", u.pid, "nickname", u.nickname, "name", u.nickname, "uname", u.nickname,
                "avatar", u.avatar, "utype", u.utype, "scode", "200", "sinfo", "ok");
    }

    /**
     * user/areg: registers a guest: the reader's guest account; a device without one, or whose
     * account is signed in (as at a logout), gets a new guest account.
     */
    private Res areg(Req r) {
        User u = users.get(r.p("uid") == null ? "" : r.p("uid"));
        if (u == null) {
            u = deviceUser(r.did());
        }
        if (u == null || !"0".equals(u.utype)) {
            u = newUser(next("u"), r.did());
        }
        return json(userJson(u));
    }

    /** user/login: binds a third-party account to the caller, or finds the one bound before. */
    private Res login(Req r) {
        if (r.p("relatedacc") == null || r.p("utype") == null) {
            return json(obj("scode", "501", "sinfo", "relatedacc and utype are required"));
        }
        User u = null;
        for (User x : users.values()) {
            if (r.p("relatedacc").equals(x.account) && r.p("utype").equals(x.utype)) {
                u = x;
            }
        }
        if (u == null) {
            u = users.get(String.valueOf(r.p("uid")));
        }
        if (u == null) {
            u = newUser(next("u"), r.did());
        }
        u.account = r.p("relatedacc");
        u.utype = r.p("utype");
        u.loggedIn = true;
        if (r.p("username") != null) u.nickname = plain(r.p("username"));
        if (r.p("avatarurl") != null) u.avatar = r.p("avatarurl");
        return json(userJson(u));
    }

    private Res logoutForm(Req r) {
        User u = users.get(String.valueOf(r.p("uid")));
        if (u == null) {
            return json(obj("scode", "100", "sinfo", "unknown user"));
        }
        u.loggedIn = false;
        u.utype = "0";
        return json(userJson(u));
    }

    /** Names may arrive URL-encoded; they are kept decoded. */
    private static String plain(String s) {
        return s != null && s.matches(".*%[0-9A-Fa-f]{2}.*") ? decode(s) : s;
    }

    private Res bindPhone(Req r) {
        User u = users.get(String.valueOf(r.uid()));
        if (u == null || !u.loggedIn) {
            return json(ugc(100, 1, "not logged in", null));
        }
        String phone = r.p("phoneNum");
        if (phone == null) {
            return json(ugc(200, 501, "phoneNum is required", null));
        }
        for (User x : users.values()) {
            if (x != u && phone.equals(x.phone)) {
                return json(ugc(200, 24, "phone already bound to another account", null));
            }
        }
        u.phone = phone;
        return json(ugc(200, 0, "ok", obj("phoneAcc", phone)));
    }

    /** The envelope of BaseUgcBean and the other status/code/succ beans. */
    private static JsonObject ugc(int status, int code, String msg, JsonElement data) {
        return obj("status", status, "code", code, "succ", status == 200 && code == 0, "msg", msg, "data", data);
    }

    private Res updateUser(Req r) {
        User u = users.get(String.valueOf(r.uid()));
        if (u == null) {
            return fail(401, "unknown user");
        }
        String avatar = avatar(u, r.p("avatar"));
        if (avatar != null) u.avatar = avatar;
        if (r.p("nickname") != null) u.nickname = plain(r.p("nickname"));
        if (r.p("gender") != null) u.gender = r.p("gender");
        if (r.p("birthday") != null) u.birthday = r.p("birthday");
        if (r.p("education") != null) u.education = r.p("education");
        if (r.p("describe") != null) u.describe = plain(r.p("describe"));
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    /**
     * The avatar as the app sends it: a URL, an upload key, the hex MD5 of a URL
     * (NewEditUserInfoActivity) or its Base64 (EditUserInfoActivity), matched against the user's
     * avatar and the files served here; null, which keeps the avatar, for anything else.
     */
    private String avatar(User u, String sent) {
        if (sent == null || sent.startsWith("http")) {
            return sent;
        }
        if (uploadFile(sent) != null) {
            return base + "media/" + uploadFile(sent);
        }
        List<String> known = new ArrayList<>(Collections.singletonList(u.avatar));
        for (String name : media.keySet()) {
            known.add(base + "media/" + name);
        }
        for (String url : known) {
            if (sent.equalsIgnoreCase(md5(url.getBytes(StandardCharsets.UTF_8)))) {
                return url;
            }
        }
        try {
            String url = new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
            return url.startsWith("http") ? url : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Res settingInfo(Req r) {
        User u = users.get(String.valueOf(r.uid()));
        if (u == null) {
            return json(ugc(100, 1, "unknown user", null));
        }
        return json(ugc(200, 0, "ok", obj("uid", u.uid, "avatar", u.avatar, "nickname", encode(u.nickname), "birthday", u.birthday,
                "description", u.describe, "education", u.education == null ? "0" : u.education, "gender", u.gender == null ? "0" : u.gender,
                "phoneAcc", u.phone)));
    }

    private Res homeInfo(Req r) {
        User u = users.get(String.valueOf(r.p("authorid")));
        if (u == null) {
            return json(ugc(404, 404, "unknown author", null));
        }
        int count = 0;
        for (Post p : posts.values()) {
            if (p.author.equals(u.uid) && !p.deleted) count++;
        }
        return json(ugc(200, 0, "ok", obj("uid", u.uid, "avatar", u.avatar, "nickname", encode(u.nickname), "describe", encode(u.describe),
                "gender", u.gender, "postCount", count)));
    }

    private Res homePosts(Req r) {
        String author = r.p("authorid");
        if (author == null || !users.containsKey(author)) {
            return json(obj("code", 404, "status", 404, "succ", false, "msg", "unknown author"));
        }
        boolean self = author.equals(r.uid());
        List<Post> mine = new ArrayList<>();
        for (Post p : sortedPosts()) {
            if (p.author.equals(author) && !p.deleted && (self || visible(p))) mine.add(p);
        }
        int from = Math.max(0, r.p("from") == null ? 0 : Integer.parseInt(r.p("from")));
        int size = r.p("size") == null ? pageSize : Integer.parseInt(r.p("size"));
        List<JsonObject> items = new ArrayList<>();
        for (int i = from; i < mine.size() && items.size() < size; i++) {
            items.add(postJson(mine.get(i), r.viewer()));
        }
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "ok",
                "data", obj("total", mine.size(), "size", items.size(), "items", arr(items))));
    }

    // ---------------------------------------------------------------- config and settings

    private Res globalConfig() {
        JsonObject o = cfg.getAsJsonObject("global").deepCopy();
        o.addProperty("staturl", base + "log");
        o.addProperty("pushRecUrl", base + "stat/pushrec");
        o.addProperty("shareApiUrl", base);
        o.addProperty("inviteCodeShareUrl", base + "i/");
        o.addProperty("scode", "200");
        o.addProperty("sinfo", "ok");
        return json(o);
    }

    private Res channelConfig() {
        JsonObject v = cfg.getAsJsonObject("channelVersion");
        JsonObject data = obj("officialId", v.get("officialId"), "officialVersion", v.get("officialVersion"), "customVersion", v.get("customVersion"));
        for (int l = 0; l < LANGS.length; l++) {
            Map<Integer, JsonArray> byScope = new LinkedHashMap<>();
            for (JsonElement e : channels) {
                JsonObject c = e.getAsJsonObject();
                JsonObject title = c.getAsJsonObject("title");
                byScope.computeIfAbsent(c.get("scope").getAsInt(), k -> new JsonArray()).add(obj("id", c.get("id"),
                        "title", title.has(LANGS[l]) ? title.get(LANGS[l]) : title.get("en"), "icon", c.get("icon"),
                        "showType", c.get("showType"), "serverRoute", c.get("serverRoute"), "readOnly", c.get("readOnly")));
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, JsonArray> e : byScope.entrySet()) {
                list.add(obj("scope", e.getKey(), "topChannels", e.getValue(), "bottomChannels", new JsonArray()));
            }
            data.add("data" + LANG_NAMES[l], list);
        }
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "ok", "data", data));
    }

    private Res deviceInfo(Req r) {
        String did = r.did();
        if (did == null) {
            return json(obj("scode", "501", "sinfo", "did is required"));
        }
        JsonObject o = devices.computeIfAbsent(did, k -> new JsonObject());
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    private Res setting(Req r, String kind, String... keys) {
        JsonObject o = settings.computeIfAbsent(r.viewer(), k -> new JsonObject());
        for (String k : keys) {
            if (r.p(k) != null) {
                o.addProperty(kind + "." + k, r.p(k));
            }
        }
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    private Res feedback(Req r) {
        if (r.p("content") == null) {
            return json(obj("code", 501, "status", 501, "succ", false, "msg", "content is required"));
        }
        feedback.add(obj("uid", r.uid(), "content", r.p("content"), "contacts", r.p("contacts"), "imurl", r.p("imurl"), "time", System.currentTimeMillis()));
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "received #" + feedback.size()));
    }

    private Res joinWeMedia(Req r) {
        if (r.p("name") == null || r.p("email") == null) {
            return fail(400, "name and email are required");
        }
        applications.add(obj("uid", r.uid(), "name", r.p("name"), "email", r.p("email"), "whatsapp", r.p("whatsapp"),
                "facebook", r.p("facebook"), "instagram", r.p("instagram")));
        return json(obj("scode", "200", "sinfo", "ok", "id", applications.size()));
    }

    private Res upgrade(Req r) {
        JsonObject up = cfg.getAsJsonObject("upgrade");
        String have = r.p("mver") == null ? "0" : r.p("mver");
        if (compareVersions(str(up, "version"), have) <= 0) {
            return json(obj("scode", "100", "sinfo", "up to date"));
        }
        byte[] apk = media.get("update.apk");
        JsonObject target = obj("id", up.get("id"), "version", up.get("version"), "appName", up.get("appName"),
                "url", base + "media/update.apk", "md5Key", md5(apk), "size", apk.length);
        return json(obj("scode", "200", "sinfo", "ok", "page", obj("upgradeType", up.get("upgradeType"), "descEn", up.get("descEn"),
                "descHi", up.get("descHi"), "descMr", up.get("descMr"), "descTi", up.get("descTi"), "targetVersion", target)));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Res upgradeFeedback(Req r, String kind) {
        if (r.p("id") == null) {
            return fail(501, "id is required");
        }
        upgradeFeedback.add(obj("kind", kind, "id", r.p("id"), "from", r.p("from"), "did", r.did()));
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    // ---------------------------------------------------------------- articles

    private List<Article> sortedArticles() {
        List<Article> list = new ArrayList<>(articles.values());
        list.sort((a, b) -> Long.compare(b.rTime, a.rTime));
        return list;
    }

    private JsonObject channel(String cid) {
        for (JsonElement e : channels) {
            if (str(e, "id").equals(cid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** An article's we-media with whether this reader follows it, which the article screens show. */
    private String subscribeJson(String wemediaId, String viewer) {
        JsonObject w = new JsonParser().parse(subscribeJson(wemediaId)).getAsJsonObject();
        Set<String> mine = follows.get(viewer);
        w.addProperty("isSubscribe", mine != null && mine.contains(wemediaId) ? "1" : "0");
        return gson.toJson(w);
    }

    private String subscribeJson(String wemediaId) {
        JsonObject w = wemedia.get(wemediaId);
        if (w == null) return "{}";
        int fans = 0;
        for (Set<String> f : follows.values()) {
            if (f.contains(wemediaId)) fans++;
        }
        return gson.toJson(obj("id", wemediaId, "name", w.get("name"), "headimage", w.get("headimage"),
                "describe", w.get("describe"), "fansNumber", fans));
    }

    /** Article list items, related items, article details and we-media items all read this shape. */
    private JsonObject articleJson(Article a, String viewer) {
        JsonObject s = a.src;
        JsonArray images = s.getAsJsonArray("images");
        boolean video = s.has("video");
        JsonArray pictures = new JsonArray();
        for (JsonElement i : images) {
            pictures.add(image(i.getAsString()));
        }
        JsonObject c = channel(a.cid);
        JsonObject o = obj("uuid", a.uuid, "cid", a.cid, "title", s.get("title"), "content", s.get("title"),
                "domain", wemedia.containsKey(a.wemedia) ? wemedia.get(a.wemedia).get("name") : null,
                "author", wemedia.containsKey(a.wemedia) ? wemedia.get(a.wemedia).get("name") : null,
                "category", c == null ? null : c.getAsJsonObject("title").get("en"),
                "atime", String.valueOf(a.rTime), "rTime", String.valueOf(a.rTime),
                "image", gson.toJson(images), "imageCount", images.size(),
                "url", video ? str(s, "video") : base + "page/" + a.uuid,
                "tcontent", articleHtml(a), "importImage", gson.toJson(pictures),
                "subscribeJson", subscribeJson(a.wemedia, viewer), "sid", a.wemedia,
                "atype", s.has("atype") ? str(s, "atype") : "0", "sourceId", 1, "strategyId", "0",
                "taCount", gson.toJson(obj("likeCount", a.like, "dislikeCount", a.dislike, "readCount", a.read,
                        "commentCount", countComments(a.uuid), "shareCount", a.shareFb + a.shareWa)),
                "isRead", a.readBy.contains(viewer));
        if (video) {
            int[] v = mp4Info(media.get(mediaFile(tail(str(s, "video")))));
            o.addProperty("videoInfo", gson.toJson(obj("duration", v[2], "width", v[0], "height", v[1], "url", s.get("video"))));
        }
        return o;
    }

    private JsonObject adItem(JsonObject ad) {
        JsonObject o = ad.deepCopy();
        String cover = str(ad, "cover");
        o.remove("cover");
        if (cover != null) {
            o.add("covers", arr(Collections.singletonList(image(cover))));
            o.addProperty("coverArray", gson.toJson(arr(Collections.singletonList(new JsonPrimitive(cover)))));
        }
        o.addProperty("landingUrl", ad.has("landingUrl") ? str(ad, "landingUrl") : base + "page/" + str(ad, "adId"));
        o.addProperty("endTime", String.valueOf(System.currentTimeMillis() + cfg.getAsJsonObject("ads").get("cacheTime").getAsLong()));
        o.addProperty("showTime", "3");
        return o;
    }

    /** The next items this reader hasn't had yet, newest first; pull-down and pull-up alike. */
    private List<String> nextPage(String key, List<String> ids, int n) {
        Set<String> seen = delivered.computeIfAbsent(key, k -> new HashSet<>());
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            if (out.size() == n) break;
            if (!seen.contains(id)) out.add(id);
        }
        seen.addAll(out);
        pagesServed.merge(key, 1, Integer::sum);
        return out;
    }

    private boolean hiddenFor(String viewer, String tid) {
        Set<String> h = hidden.get(viewer);
        return h != null && h.contains(tid);
    }

    private Res articleFeed(Req r, String mode) {
        String cid = r.p("cid") == null ? "0" : r.p("cid");
        String viewer = r.viewer();
        List<String> ids = new ArrayList<>();
        for (Article a : sortedArticles()) {
            if ((cid.equals("0") || a.cid.equals(cid)) && !hiddenFor(viewer, a.uuid)) ids.add(a.uuid);
        }
        String key = viewer + "|article|" + cid;
        List<JsonObject> items = new ArrayList<>();
        for (String id : nextPage(key, ids, pageSize)) {
            items.add(articleJson(articles.get(id), viewer));
        }
        if ("1".equals(r.p("ad")) && items.size() >= 3 && ads.size() > 0) {
            items.add(3, adItem(feedAd(cid, pagesServed.get(key))));
        }
        User u = users.get(String.valueOf(r.uid()));
        if (u == null) u = deviceUser(r.did());
        return json(obj("scode", "200", "uid", u == null ? null : u.uid,
                "page", obj("index", String.valueOf(pagesServed.get(key)), "items", arr(items))));
    }

    private Res articleGet(Req r, String act) {
        switch (act) {
            case "like": return like(r);
            case "dislike": return notInterested(r);
            case "share": return shareCount(r);
            case "copylink": return copyLink(r);
            case "readscreen": return articleDetail(r);
            default: break;
        }
        if (LIST_MODES.contains(act)) {
            return articleFeed(r, act);
        }
        if (act.startsWith("read")) {
            return articleDetail(r);
        }
        return related(r, act);
    }

    private Res articleDetail(Req r) {
        Article a = articles.get(String.valueOf(r.p("tid")));
        if (a == null) {
            return json(obj("scode", "404", "sinfo", "unknown article", "page", obj("index", "0", "items", new JsonArray())));
        }
        a.read++;
        a.readBy.add(r.viewer());
        return json(obj("scode", "200", "page", obj("index", "1", "items", arr(Collections.singletonList(articleJson(a, r.viewer()))))));
    }

    /** "rel": same channel, one block; any other mode ("gethot"): most read, paged per reader. */
    private Res related(Req r, String mode) {
        Article a = articles.get(String.valueOf(r.p("tid")));
        if (a == null) {
            return json(obj("scode", "404", "sinfo", "unknown article", "page", obj("index", "0", "residual", 0, "items", new JsonArray())));
        }
        String viewer = r.viewer();
        List<Article> pool = new ArrayList<>();
        for (Article x : sortedArticles()) {
            if (x != a && !hiddenFor(viewer, x.uuid) && (mode.equals("rel") == x.cid.equals(a.cid))) pool.add(x);
        }
        List<JsonObject> items = new ArrayList<>();
        int residual = 0;
        if (mode.equals("rel")) {
            for (int i = 0; i < pool.size() && i < 5; i++) items.add(articleJson(pool.get(i), viewer));
        } else {
            pool.sort((x, y) -> Integer.compare(y.read, x.read));
            List<String> ids = new ArrayList<>();
            for (Article x : pool) ids.add(x.uuid);
            List<String> page = nextPage(viewer + "|" + mode + "|" + a.uuid, ids, 5);
            for (String id : page) items.add(articleJson(articles.get(id), viewer));
            residual = (int) ids.stream().filter(id -> !delivered.get(viewer + "|" + mode + "|" + a.uuid).contains(id)).count();
        }
        return json(obj("scode", "200", "showImage", "1", "page", obj("index", "1", "residual", residual, "showImage", "1", "items", arr(items))));
    }

    private Res lockList(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (Article a : sortedArticles()) {
            if (items.size() < pageSize && !hiddenFor(r.viewer(), a.uuid)) items.add(articleJson(a, r.viewer()));
        }
        return json(obj("scode", "200", "page", obj("index", "1", "items", arr(items))));
    }

    /** article/like: val "1" likes, "0" takes the like back, "2" dislikes; same for posts. */
    private Res like(Req r) {
        String val = r.p("val") == null ? "1" : r.p("val"), who = r.viewer();
        Item i = item(r.p("tid"));
        if (i == null) {
            return fail(404, "unknown tid " + r.p("tid"));
        }
        if (val.equals("1") && i.likedBy.add(who)) i.like++;
        if (val.equals("0") && i.likedBy.remove(who)) i.like--;
        if (val.equals("2")) i.dislike++;
        return json(obj("likeState", i.likedBy.contains(who), "likeCount", i.like));
    }

    /** article/dislike: "not interested"; the item leaves this reader's feeds. */
    private Res notInterested(Req r) {
        String tid = r.p("tid");
        if (item(tid) == null) {
            return fail(404, "unknown tid " + tid);
        }
        hidden.computeIfAbsent(r.viewer(), k -> new HashSet<>()).add(tid);
        reports.add(obj("kind", "dislike", "tid", tid, "val", r.p("val"), "by", r.viewer()));
        return string("hidden " + tid);
    }

    private Res shareCount(Req r) {
        Item i = item(r.p("tid"));
        if (i == null) {
            return fail(404, "unknown tid " + r.p("tid"));
        }
        if ("1".equals(r.p("site"))) i.shareFb++; else i.shareWa++;
        return string(String.valueOf(i.shareFb + i.shareWa));
    }

    private Res copyLink(Req r) {
        String tid = r.p("tid");
        if (item(tid) == null) {
            return fail(404, "unknown tid " + tid);
        }
        events.add(obj("act", "copylink", "tid", tid, "uid", r.p("uid"), "time", System.currentTimeMillis()));
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    private Res reportArticle(Req r, String kind) {
        String tid = r.p("tid");
        if (tid == null) {
            return fail(501, "tid is required");
        }
        if (item(tid) == null) {
            return fail(404, "unknown tid " + tid);
        }
        reports.add(obj("kind", kind, "tid", tid, "val", r.p("val"), "desc", r.p("desc"), "by", r.viewer()));
        hidden.computeIfAbsent(r.viewer(), k -> new HashSet<>()).add(tid);
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    private Res pushTopic(Req r) {
        String raw = r.p("tids");
        if (raw == null) {
            return json(obj("scode", "501", "sinfo", "tids is required"));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(raw).getAsJsonArray()) {
            Article a = articles.get(e.getAsString());
            if (a != null) {
                items.add(articleJson(a, r.viewer()));
                pushRecs.add(obj("tid", a.uuid, "event", "opened", "did", r.did(), "time", System.currentTimeMillis()));
            }
        }
        return json(obj("scode", "200", "page", obj("index", "1", "items", arr(items))));
    }

    // ---------------------------------------------------------------- we-media

    private Res subscribe(Req r, String act) {
        String viewer = r.viewer();
        Set<String> mine = follows.computeIfAbsent(viewer, k -> new HashSet<>());
        if (act.equals("sub") || act.equals("unsub")) {
            String id = r.p("tid");
            if (!wemedia.containsKey(String.valueOf(id))) {
                return json(obj("status", "0", "scode", "404", "sinfo", "unknown we-media " + id));
            }
            if (act.equals("sub")) mine.add(id); else mine.remove(id);
            return json(obj("status", "1", "scode", "200", "sinfo", "ok", "isSubscribe", mine.contains(id) ? "1" : "0"));
        }
        int index = Math.max(1, r.p("index") == null ? 1 : Integer.parseInt(r.p("index")));
        List<JsonObject> items = new ArrayList<>();
        if (act.equals("detail")) {
            String id = r.p("tid") != null ? r.p("tid") : r.p("id");
            if (!wemedia.containsKey(String.valueOf(id))) {
                return json(obj("scode", "404", "sinfo", "unknown we-media " + id, "page", obj("index", "0", "items", new JsonArray())));
            }
            List<Article> list = new ArrayList<>();
            for (Article a : sortedArticles()) {
                if (id.equals(a.wemedia)) list.add(a);
            }
            for (int i = (index - 1) * pageSize; i < list.size() && items.size() < pageSize; i++) {
                items.add(articleJson(list.get(i), viewer));
            }
        } else {
            List<JsonObject> list = new ArrayList<>(wemedia.values());
            for (int i = (index - 1) * 10; i < list.size() && items.size() < 10; i++) {
                JsonObject w = new JsonParser().parse(subscribeJson(str(list.get(i), "id"))).getAsJsonObject();
                w.addProperty("isSubscribe", mine.contains(str(w, "id")) ? "1" : "0");
                items.add(w);
            }
        }
        return json(obj("scode", "200", "page", obj("index", String.valueOf(index), "items", arr(items))));
    }

    // ---------------------------------------------------------------- posts

    private List<Post> sortedPosts() {
        List<Post> list = new ArrayList<>(posts.values());
        list.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        return list;
    }

    /** A post drops out of feeds once three reviewers voted it down, more down than up. */
    private static boolean visible(Post p) {
        return !p.deleted && !(p.auditDislikes.size() >= 3 && p.auditDislikes.size() > p.auditLikes.size());
    }

    private JsonObject author(String uid) {
        User u = users.get(uid);
        return u == null ? obj("uid", uid) : obj("uid", u.uid, "pid", u.pid, "nickname", u.nickname, "avatar", u.avatar);
    }

    private JsonObject channelTitles(String cid) {
        JsonObject c = channel(cid);
        JsonObject o = obj("id", cid == null ? 0 : Integer.parseInt(cid));
        for (int l = 0; l < LANGS.length && c != null; l++) {
            JsonObject t = c.getAsJsonObject("title");
            o.add("title" + LANG_NAMES[l], t.has(LANGS[l]) ? t.get(LANGS[l]) : t.get("en"));
        }
        return o;
    }

    /** UgcBean, UserHomePageBean, VideoResultRelated.DataBean and UgcReviewBean read this shape. */
    private JsonObject postJson(Post p, String viewer) {
        List<Comment> top = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.tid.equals(p.uuid) && c.rootCid == null) top.add(c);
        }
        top.sort((a, b) -> b.diggs.size() != a.diggs.size() ? b.diggs.size() - a.diggs.size() : Long.compare(b.time, a.time));
        List<JsonObject> hot = new ArrayList<>();
        for (int i = 0; i < top.size() && i < 2; i++) {
            Comment c = top.get(i);
            hot.add(obj("cid", c.cid, "comment", c.content, "content", c.content, "add_time", c.time / 1000,
                    "reply_count", replies(c.cid).size(), "digg_count", c.diggs.size(),
                    "user", commentUser(c)));
        }
        return obj("uuid", p.uuid, "cid", p.cid, "atype", p.atype, "content", p.content, "contentLen", p.contentLen,
                "playUrl", p.playUrl, "images", p.images, "covers", p.covers, "author", author(p.author), "authorId", p.author,
                "addTime", p.addTime, "likeCount", p.like, "dislikeCount", p.dislike, "commentCount", countComments(p.uuid),
                "readCount", p.read, "recommendCount", p.auditLikes.size(), "downCount", p.down,
                "shareInfo", obj("shareCountFacebook", p.shareFb, "shareCountWhatsApp", p.shareWa),
                "comments", arr(hot), "channels", arr(Collections.singletonList(channelTitles(p.cid))),
                "liked", p.likedBy.contains(viewer), "sourceId", 2, "strategyId", 0, "lang", p.lang,
                "status", visible(p) ? 1 : 0);
    }

    private Res ugcFeed(Req r, String mode) {
        if (!LIST_MODES.contains(mode)) {
            return fail(404, "no route for lolu/article/" + mode);
        }
        String cid = r.p("cid") == null ? "0" : r.p("cid");
        String viewer = r.viewer();
        List<String> ids = new ArrayList<>();
        for (Post p : sortedPosts()) {
            if (visible(p) && (cid.equals("0") || p.cid.equals(cid)) && !hiddenFor(viewer, p.uuid)) ids.add(p.uuid);
        }
        String key = viewer + "|ugc|" + cid;
        List<JsonObject> items = new ArrayList<>();
        for (String id : nextPage(key, ids, pageSize)) {
            items.add(postJson(posts.get(id), viewer));
        }
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "ok", "data",
                obj("pageIndex", pagesServed.get(key), "tolta", ids.size(), "size", items.size(), "items", arr(items))));
    }

    private Res ugcDetail(Req r) {
        Post p = posts.get(String.valueOf(r.p("tid")));
        if (p == null || p.deleted) {
            return json(obj("code", 404, "status", 404, "succ", false, "msg", "unknown post " + r.p("tid")));
        }
        p.read++;
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "ok", "data", postJson(p, r.viewer())));
    }

    private Res ugcRelated(Req r) {
        Post p = posts.get(String.valueOf(r.p("tid")));
        if (p == null) {
            return json(obj("code", 404, "status", 404, "succ", false, "msg", "unknown post " + r.p("tid")));
        }
        List<Post> list = new ArrayList<>();
        for (Post x : sortedPosts()) {
            if (x != p && visible(x) && x.playUrl != null && !hiddenFor(r.viewer(), x.uuid)) list.add(x);
        }
        list.sort((a, b) -> a.cid.equals(p.cid) != b.cid.equals(p.cid) ? (a.cid.equals(p.cid) ? -1 : 1) : Integer.compare(b.read, a.read));
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < list.size() && i < 12; i++) {
            JsonObject o = postJson(list.get(i), r.viewer());
            o.addProperty("type", 1000); // a video row (VideoResultRelated.DataBean.type)
            items.add(o);
        }
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "ok", "data", arr(items)));
    }

    private Res nextAudit(Req r) {
        String viewer = r.viewer();
        for (Post p : sortedPosts()) {
            if (p.pcode != null && visible(p) && !p.author.equals(r.uid()) && !p.auditLikes.contains(viewer)
                    && !p.auditDislikes.contains(viewer) && p.auditLikes.size() + p.auditDislikes.size() < 3) {
                return json(obj("code", 0, "status", 200, "succ", true, "msg", "ok", "data", postJson(p, viewer)));
            }
        }
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "nothing to review"));
    }

    private Res audit(Req r, boolean up) {
        Post p = posts.get(String.valueOf(r.p("tid")));
        if (p == null) {
            return fail(404, "unknown post " + r.p("tid"));
        }
        (up ? p.auditLikes : p.auditDislikes).add(r.viewer());
        (up ? p.auditDislikes : p.auditLikes).remove(r.viewer());
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    private Res deletePost(Req r) {
        Post p = posts.get(String.valueOf(r.p("tid")));
        if (p == null || p.deleted) {
            return json(obj("code", 404, "status", 404, "succ", false, "msg", "unknown post " + r.p("tid")));
        }
        if (!p.author.equals(r.uid())) {
            return json(obj("code", 403, "status", 403, "succ", false, "msg", "only the author can delete"));
        }
        p.deleted = true;
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "deleted"));
    }

    /** lolu/article/publish: a post from uploaded files; a retry with the same pcode gets the same uuid. */
    private Res publish(Req r) {
        User u = users.get(String.valueOf(r.uid()));
        if (u == null) {
            return json(obj("code", 1, "status", 100, "succ", false, "msg", "unknown user"));
        }
        for (Post p : posts.values()) {
            if (p.pcode != null && p.pcode.equals(r.p("pcode")) && p.author.equals(u.uid) && !p.deleted) {
                return json(obj("code", 0, "status", 200, "succ", true, "msg", "ok", "data", obj("uuid", p.uuid)));
            }
        }
        JsonObject d;
        try {
            d = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(obj("code", 400, "status", 400, "succ", false, "msg", "body is not a JSON object"));
        }
        if (r.p("pcode") == null || r.p("cid") == null || !d.has("atype")) {
            return json(obj("code", 501, "status", 501, "succ", false, "msg", "pcode, cid and atype are required"));
        }
        if (channel(r.p("cid")) == null) {
            return json(obj("code", 404, "status", 404, "succ", false, "msg", "unknown channel " + r.p("cid")));
        }
        Post p = new Post();
        p.atype = d.get("atype").getAsInt();
        p.content = d.has("content") && !d.get("content").isJsonNull() ? d.get("content").getAsString() : "";
        p.playUrl = d.has("playUrl") && !d.get("playUrl").isJsonNull() ? d.get("playUrl").getAsString() : null;
        p.contentLen = d.has("contentLen") && !d.get("contentLen").isJsonNull() ? d.get("contentLen").getAsInt() : 0;
        p.lang = d.has("lang") && !d.get("lang").isJsonNull() ? d.get("lang").getAsInt() : 0;
        for (String k : new String[]{"images", "covers"}) {
            if (d.has(k) && d.get(k).isJsonArray()) {
                for (JsonElement e : d.getAsJsonArray(k)) {
                    if (!isServedUpload(str(e, "url"))) {
                        return json(obj("code", 404, "status", 404, "succ", false, "msg", "not uploaded: " + str(e, "url")));
                    }
                    (k.equals("images") ? p.images : p.covers).add(e);
                }
            }
        }
        if (p.playUrl != null && !isServedUpload(p.playUrl)) {
            return json(obj("code", 404, "status", 404, "succ", false, "msg", "not uploaded: " + p.playUrl));
        }
        if (p.images.size() == 0 && p.playUrl == null) {
            return json(obj("code", 501, "status", 501, "succ", false, "msg", "a post needs images or a video"));
        }
        if (p.covers.size() == 0) p.covers.add(p.images.get(0));
        p.uuid = next("p");
        p.cid = r.p("cid");
        p.author = u.uid;
        p.pcode = r.p("pcode");
        p.addTime = System.currentTimeMillis();
        posts.put(p.uuid, p);
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "ok", "data", obj("uuid", p.uuid)));
    }

    private boolean isServedUpload(String url) {
        return url != null && url.startsWith(base + "media/u/") && media.containsKey(url.substring(base.length() + 6));
    }

    // ---------------------------------------------------------------- uploads

    private String uploadFile(String key) {
        for (String name : media.keySet()) {
            if (name.startsWith("u/" + key + ".")) return name;
        }
        return null;
    }

    private Res uploadCheck(Req r) {
        String key = r.p("key");
        if (key == null || r.p("size") == null) {
            return json(obj("code", 501, "status", 501, "succ", false, "msg", "key and size are required"));
        }
        String name = uploadFile(key);
        if (name != null && media.get(name).length == Long.parseLong(r.p("size"))) {
            return json(obj("code", 0, "status", 200, "succ", true, "msg", "already stored",
                    "data", obj("url", base + "media/" + name, "key", key, "size", media.get(name).length)));
        }
        return json(obj("code", 1, "status", 200, "succ", false, "msg", "not stored yet"));
    }

    private Res upload(Req r) {
        String key = r.p("key");
        byte[] file = multipartFile(r.body, r.type);
        if (key == null || file == null) {
            return json(obj("code", 501, "status", 501, "succ", false, "msg", "key and a file part are required"));
        }
        if (!md5(file).equalsIgnoreCase(key)) {
            return json(obj("code", 400, "status", 200, "succ", false, "msg", "file does not match its key"));
        }
        String name = "u/" + key + ext(file);
        media.put(name, file);
        return json(obj("code", 0, "status", 200, "succ", true, "msg", "stored",
                "data", obj("url", base + "media/" + name, "key", key, "size", file.length)));
    }

    /** The first part of a multipart body that carries a file name, or the first part. */
    private static byte[] multipartFile(byte[] body, String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return null;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] first = null;
        for (int at = find(body, delim, 0); at >= 0; ) {
            int headStart = at + delim.length + 2;
            int next = find(body, delim, headStart);
            int headEnd = find(body, crlf2, headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String headers = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (headers.contains("filename=")) return data;
            if (first == null) first = data;
            at = next;
        }
        return first;
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- comments

    private int countComments(String tid) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.tid.equals(tid)) n++;
        }
        return n;
    }

    private List<Comment> replies(String rootCid) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (rootCid.equals(c.rootCid)) out.add(c);
        }
        return out;
    }

    private JsonObject param(Req r) {
        try {
            return new JsonParser().parse(String.valueOf(r.p("param"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The commenter as now named, falling back to what the comment was sent with. */
    private JsonObject commentUser(Comment c) {
        User u = users.get(c.uid);
        String name = u != null && !u.nickname.isEmpty() ? u.nickname : str(c.user, "name");
        String avatar = u != null && !u.avatar.isEmpty() ? u.avatar : str(c.user, "avatar");
        return obj("uid", c.uid, "uname", name, "name", name, "nickname", name, "avatar", avatar);
    }

    private JsonObject replyJson(Comment c) {
        Comment to = c.replyTo == null ? null : comments.get(c.replyTo);
        return obj("cid", c.cid, "tid", c.tid, "root_cid", c.rootCid, "content", c.content, "user", commentUser(c),
                "digg_count", String.valueOf(c.diggs.size()), "add_time", String.valueOf(c.time / 1000),
                "reply_to_comment", to == null ? null : obj("cid", to.cid, "content", to.content, "user", commentUser(to)));
    }

    private JsonObject commentJson(Comment c) {
        List<Comment> rs = replies(c.cid);
        rs.sort((a, b) -> b.diggs.size() != a.diggs.size() ? b.diggs.size() - a.diggs.size() : Long.compare(b.time, a.time));
        List<JsonObject> hot = new ArrayList<>();
        for (int i = 0; i < rs.size() && i < 4; i++) hot.add(replyJson(rs.get(i)));
        JsonObject o = replyJson(c);
        o.addProperty("reply_count", String.valueOf(rs.size()));
        o.add("hot_reply", arr(hot));
        return o;
    }

    private Res postComment(Req r) {
        JsonObject q = param(r);
        if (q == null) {
            return json(obj("scode", "501", "sinfo", "param is required"));
        }
        String tid = q.has("tid") ? str(q, "tid") : null;
        String content = q.has("content") ? str(q, "content") : null;
        String uid = q.has("uid") && !str(q, "uid").isEmpty() ? str(q, "uid") : r.uid();
        if (tid == null || content == null || content.trim().isEmpty()) {
            return json(obj("scode", "501", "sinfo", "tid and content are required"));
        }
        if (item(tid) == null) {
            return json(obj("scode", "404", "sinfo", "unknown tid " + tid));
        }
        User u = users.get(String.valueOf(uid));
        if (u == null) {
            return json(obj("scode", "100", "sinfo", "unknown user"));
        }
        JsonObject target = q.has("target") && q.get("target").isJsonObject() ? q.getAsJsonObject("target") : new JsonObject();
        String targetCid = target.has("cid") ? str(target, "cid") : "";
        String rootCid = target.has("root_cid") ? str(target, "root_cid") : "";
        Comment c = new Comment();
        if (rootCid != null && !rootCid.isEmpty()) {
            Comment root = comments.get(rootCid);
            if (root == null || !root.tid.equals(tid)) {
                return json(obj("scode", "404", "sinfo", "unknown comment " + rootCid));
            }
            c.rootCid = root.rootCid == null ? root.cid : root.rootCid;
            c.replyTo = targetCid != null && comments.containsKey(targetCid) ? targetCid : root.cid;
        }
        JsonObject sent = q.has("user") && q.get("user").isJsonObject() ? q.getAsJsonObject("user") : new JsonObject();
        String name = sent.has("name") && !str(sent, "name").isEmpty() ? str(sent, "name") : u.nickname;
        String avatar = sent.has("avatar") && !str(sent, "avatar").isEmpty() ? str(sent, "avatar") : u.avatar;
        c.cid = next("c");
        c.tid = tid;
        c.uid = u.uid;
        c.content = content.trim();
        c.user = obj("name", plain(name), "avatar", avatar);
        c.atype = q.has("atype") ? str(q, "atype") : null;
        c.time = System.currentTimeMillis();
        comments.put(c.cid, c);
        return json(obj("scode", "200", "sinfo", "ok", "cid", c.cid, "comm_count", String.valueOf(countComments(tid))));
    }

    private Res commentCount(Req r) {
        String tid = r.p("tid");
        if (item(tid) == null) {
            return json(obj("scode", "404", "sinfo", "unknown tid " + tid, "comm_count", "0"));
        }
        return json(obj("scode", "200", "tid", tid, "comm_count", String.valueOf(countComments(tid))));
    }

    private static int pageArg(Req r) {
        try {
            return Math.max(1, Integer.parseInt(String.valueOf(r.p("p"))));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private Res commentList(Req r) {
        String tid = r.p("tid");
        if (item(tid) == null) {
            return json(obj("scode", "404", "sinfo", "unknown tid " + tid, "np", "-1"));
        }
        List<Comment> top = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.tid.equals(tid) && c.rootCid == null) top.add(c);
        }
        top.sort((a, b) -> Long.compare(b.time, a.time));
        int p = pageArg(r), from = (p - 1) * 10;
        List<JsonObject> items = new ArrayList<>();
        for (int i = from; i < top.size() && i < from + 10; i++) items.add(commentJson(top.get(i)));
        return json(obj("scode", "200", "comments", arr(items), "np", from + 10 < top.size() ? String.valueOf(p + 1) : "-1",
                "comm_count", String.valueOf(countComments(tid))));
    }

    private Res commentReplies(Req r) {
        Comment root = comments.get(String.valueOf(r.p("cid")));
        if (root == null) {
            return json(obj("scode", "404", "sinfo", "unknown comment " + r.p("cid"), "np", "-1"));
        }
        List<Comment> all = replies(root.cid);
        all.sort((a, b) -> Long.compare(a.time, b.time));
        int p = pageArg(r), from = (p - 1) * 10;
        List<JsonObject> normal = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + 10; i++) normal.add(replyJson(all.get(i)));
        List<JsonObject> hot = new ArrayList<>();
        if (p == 1) {
            List<Comment> liked = new ArrayList<>();
            for (Comment c : all) {
                if (!c.diggs.isEmpty()) liked.add(c);
            }
            liked.sort((a, b) -> b.diggs.size() - a.diggs.size());
            for (int i = 0; i < liked.size() && i < 3; i++) hot.add(replyJson(liked.get(i)));
        }
        return json(obj("scode", "200", "comments", obj("hot_comm", arr(hot), "normal_comm", arr(normal)),
                "np", from + 10 < all.size() ? String.valueOf(p + 1) : "-1"));
    }

    private Comment commentFor(JsonObject q) {
        return q == null || !q.has("cid") ? null : comments.get(str(q, "cid"));
    }

    private Res deleteComment(Req r) {
        JsonObject q = param(r);
        Comment c = commentFor(q);
        if (c == null) {
            return fail(404, "unknown comment");
        }
        String uid = q.has("uid") ? str(q, "uid") : r.uid();
        if (!c.uid.equals(uid)) {
            return fail(403, "only the author can delete a comment");
        }
        comments.remove(c.cid);
        comments.values().removeIf(x -> c.cid.equals(x.rootCid));
        return json(obj("scode", "200", "sinfo", "deleted", "comm_count", String.valueOf(countComments(c.tid))));
    }

    private Res diggComment(Req r) {
        JsonObject q = param(r);
        Comment c = commentFor(q);
        if (c == null) {
            return fail(404, "unknown comment");
        }
        String uid = q.has("uid") && !str(q, "uid").isEmpty() ? str(q, "uid") : r.viewer();
        c.diggs.add(uid);
        return json(obj("scode", "200", "digg_count", String.valueOf(c.diggs.size())));
    }

    private Res reportComment(Req r) {
        JsonObject q = param(r);
        Comment c = commentFor(q);
        if (c == null) {
            return fail(404, "unknown comment");
        }
        q.addProperty("kind", "comment");
        reports.add(q);
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    // ---------------------------------------------------------------- share

    private Res share(Req r, String did, String to, String uuid) {
        if (item(uuid) == null) {
            return fail(404, "unknown item " + uuid);
        }
        String code = null;
        for (Map.Entry<String, JsonObject> e : shares.entrySet()) {
            JsonObject s = e.getValue();
            if (uuid.equals(str(s, "uuid")) && to.equals(str(s, "to")) && did.equals(str(s, "did"))) code = e.getKey();
        }
        if (code == null) {
            code = next("s");
            shares.put(code, obj("uuid", uuid, "to", to, "did", did, "opened", 0));
        }
        String link = base + "s/" + code;
        return json(obj("id", link, "shortUrl", link, "scode", "200"));
    }

    private Res shareInvite(String uid, String code) {
        User u = users.get(uid);
        if (u == null || !code.equalsIgnoreCase(u.inviteCode)) {
            return fail(404, "no invite code " + code + " for user " + uid);
        }
        String link = base + "i/" + u.inviteCode;
        return json(obj("id", link, "shortUrl", link, "scode", "200"));
    }

    private Res shareLanding(String kind, String code) {
        if (kind.equals("i")) {
            for (User u : users.values()) {
                if (code.equalsIgnoreCase(u.inviteCode)) {
                    return html(u.nickname + " invites you", "<p>Invite code: <b>" + esc(u.inviteCode) + "</b></p>");
                }
            }
            return fail(404, "no invite code " + code);
        }
        JsonObject s = shares.get(code);
        String uuid = s != null ? str(s, "uuid") : code;
        if (s != null) s.addProperty("opened", s.get("opened").getAsInt() + 1);
        return page(uuid);
    }

    // ---------------------------------------------------------------- logs, push, ads

    private Res logEvent(Req r) {
        if (r.p("act") == null) {
            return fail(501, "act is required");
        }
        JsonObject e = new JsonObject();
        for (Map.Entry<String, String> x : r.p.entrySet()) e.addProperty(x.getKey(), x.getValue());
        e.addProperty("time", System.currentTimeMillis());
        events.add(e);
        return json(obj("scode", "200", "count", events.size()));
    }

    /** GET standin/{events|ads|pushes|reports|feedback|applications|upgrades|exchanges|withdrawals}:
     *  what the app sent that no app call reads back, filtered by any query field. */
    private Res recorded(Req r, String name) {
        Map<String, List<JsonObject>> lists = new HashMap<>();
        lists.put("events", events);
        lists.put("ads", adLogs);
        lists.put("pushes", pushRecs);
        lists.put("reports", reports);
        lists.put("feedback", feedback);
        lists.put("applications", applications);
        lists.put("upgrades", upgradeFeedback);
        lists.put("exchanges", exchanges);
        lists.put("withdrawals", withdrawals);
        if (!lists.containsKey(name)) {
            return fail(404, "nothing recorded as " + name);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : lists.get(name)) {
            boolean keep = true;
            for (Map.Entry<String, String> f : r.p.entrySet()) {
                keep &= e.has(f.getKey()) && f.getValue().equals(str(e, f.getKey()));
            }
            if (keep) out.add(e);
        }
        return json(obj("scode", "200", "count", out.size(), "items", arr(out)));
    }

    private Res pushRec(Req r) {
        if (r.p("tid") == null) {
            return fail(501, "tid is required");
        }
        JsonObject e = new JsonObject();
        for (Map.Entry<String, String> x : r.p.entrySet()) e.addProperty(x.getKey(), x.getValue());
        e.addProperty("event", "received");
        pushRecs.add(e);
        return string("recorded " + pushRecs.size());
    }

    /** push/inter: the next push this device hasn't had, unless push is off for it. */
    private Res pushData(Req r) {
        JsonObject timing = cfg.getAsJsonObject("push");
        JsonObject o = obj("inPushInterval", timing.get("inPushInterval"), "inPushRetryInterval", timing.get("inPushRetryInterval"),
                "timestamp", (int) (System.currentTimeMillis() / 1000), "uid", r.uid());
        JsonObject s = settings.get(r.viewer());
        boolean off = "0".equals(r.p("pushon")) || (s != null && s.has("push.val") && "0".equals(str(s, "push.val")));
        String key = r.did() != null ? r.did() : r.viewer();
        int at = pushCursor.getOrDefault(key, 0);
        while (!off && at < pushes.size()) {
            JsonObject push = pushes.get(at++).getAsJsonObject();
            Article a = articles.get(str(push, "tid"));
            if (a == null) continue;
            pushCursor.put(key, at);
            o.addProperty("tids", a.uuid);
            o.addProperty("title", str(a.src, "title"));
            o.addProperty("img", a.src.getAsJsonArray("images").get(0).getAsString());
            o.addProperty("atype", str(push, "atype"));
            o.addProperty("order", str(push, "order"));
            o.addProperty("sourceId", "1");
            o.addProperty("sroute", "0");
            o.addProperty("lang", r.p("lang") == null ? "en" : r.p("lang"));
            break;
        }
        return json(o);
    }

    private Res playLog(Req r, String kind, boolean counts) {
        String tid = r.p("tid");
        Item i = item(tid);
        if (i == null) {
            return fail(404, "unknown tid " + tid);
        }
        if (counts) i.read++;
        events.add(obj("act", "play/" + kind, "tid", tid, "cid", r.p("cid"), "uid", r.p("uid"), "time", System.currentTimeMillis()));
        return json(obj("scode", "200", "sinfo", "ok"));
    }

    private Res downloadLog(Req r, String kind) {
        String tid = r.p("tid");
        Item i = item(tid);
        if (i == null) {
            return json(obj("code", "404", "status", "404", "succ", false, "msg", "unknown tid " + tid));
        }
        if (kind.equals("succ")) i.down++;
        events.add(obj("act", "download/" + kind, "tid", tid, "uid", r.p("uid"), "time", System.currentTimeMillis()));
        return json(obj("code", "200", "status", "200", "succ", true, "msg", "ok", "data", String.valueOf(i.down)));
    }

    /** The ad service's own ads (those with a picture), for launch, detail and feed slots. */
    private List<JsonObject> ownAds() {
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement e : ads) if (str(e, "cover") != null) own.add(e.getAsJsonObject());
        return own;
    }

    /** A channel's feed ad: the Audience Network slot that names the channel ("cid"), else the own ads by page in turn. */
    private JsonObject feedAd(String cid, int page) {
        for (JsonElement e : ads) if (cid.equals(str(e, "cid"))) return e.getAsJsonObject();
        List<JsonObject> own = ownAds();
        return own.get(page % own.size());
    }

    private Res adFetch(Req r, String where) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : ownAds()) items.add(adItem(e));
        adLogs.add(obj("kind", "fetch/" + where, "did", r.p("did"), "from", r.p("from"), "count", items.size()));
        return json(obj("code", "1", "data", arr(items)));
    }

    private Res adLog(Req r, String kind) {
        if (!Arrays.asList("load", "show", "click", "op", "dislike", "arrive").contains(kind)) {
            return fail(404, "no ad log " + kind);
        }
        JsonElement result;
        try {
            result = new JsonParser().parse(String.valueOf(r.p("adresult")));
        } catch (RuntimeException e) {
            return fail(400, "adresult is not JSON");
        }
        adLogs.add(obj("kind", kind, "did", r.p("did"), "from", r.p("from"), "adresult", result));
        return string("logged " + kind);
    }

    // ---------------------------------------------------------------- award

    private User awardUser(Req r) {
        return users.get(String.valueOf(r.uid()));
    }

    private Res notLoggedIn() {
        return json(ugc(100, 1, "not logged in", null));
    }

    private void gain(User u, int atype, int taskId, int score, double reward, String operation) {
        u.score += score;
        u.balance += reward;
        u.ledger.add(0, obj("atype", atype, "initiative", 1, "operationId", operation, "beneficiaryId", u.uid,
                "reward", reward, "score", score, "taskId", taskId, "addTime", System.currentTimeMillis()));
    }

    private JsonObject asset(User u) {
        return obj("reward", String.format("%.2f", u.balance), "score", String.valueOf(u.score), "balance", String.format("%.2f", u.balance));
    }

    private JsonObject awardUserJson(User u, boolean firstLogin) {
        return obj("userId", u.uid, "uid", u.uid, "pid", u.pid, "nickname", u.nickname, "avatar", u.avatar, "inviteCode", u.inviteCode,
                "loginCode", u.loginCode, "phoneAcc", u.phone, "fLogin", firstLogin ? "1" : "0",
                "hasAddIcode", u.invitedBy != null ? "1" : "0", "utype", u.utype);
    }

    /** /user/register: the login that turns the device's guest account into a signed-in one. */
    private Res register(Req r) {
        User u = awardUser(r);
        if (u == null) u = deviceUser(r.did());
        if (u == null) {
            return json(ugc(200, 4, "unknown user; call user/areg first", null));
        }
        if (r.p("loginType") == null) {
            return json(ugc(501, 501, "loginType is required", null));
        }
        boolean first = !u.registered;
        u.registered = true;
        u.loggedIn = true;
        u.utype = r.p("loginType");
        if (u.loginCode == null) u.loginCode = Long.toHexString(Double.doubleToLongBits(Math.random()));
        if (first || u.nickname.isEmpty()) {
            if (r.p("nickname") != null) u.nickname = plain(r.p("nickname"));
            if (r.p("avatar") != null) u.avatar = r.p("avatar");
        }
        return json(ugc(200, 0, "ok", awardUserJson(u, first)));
    }

    private Res awardLogout(Req r) {
        User u = awardUser(r);
        if (u == null || !u.loggedIn) {
            return notLoggedIn();
        }
        u.loggedIn = false;
        u.utype = "0";
        return json(ugc(200, 0, "logged out", null));
    }

    private int invited(User u) {
        int n = 0;
        for (User x : users.values()) {
            if (u.uid.equals(x.invitedBy)) n++;
        }
        return n;
    }

    private JsonObject checkStatus(User u) {
        String today = LocalDate.now().toString();
        boolean done = today.equals(u.lastCheckin);
        boolean running = done || LocalDate.now().minusDays(1).toString().equals(u.lastCheckin);
        return obj("durationDay", running ? u.streak : 0, "isCheckIn", done ? 1 : 0, "score", cfg.get("checkinScores"));
    }

    private Res awardMe(Req r) {
        User u = awardUser(r);
        if (u == null) {
            return json(ugc(100, 1, "unknown user", null));
        }
        JsonArray taskList = new JsonArray();
        for (JsonElement t : tasks) {
            int earned = 0;
            for (JsonObject l : u.ledger) {
                if (l.get("taskId").getAsInt() == t.getAsJsonObject().get("taskId").getAsInt()) earned += l.get("score").getAsInt();
            }
            taskList.add(obj("taskId", t.getAsJsonObject().get("taskId"), "title", t.getAsJsonObject().get("title"), "score", earned));
        }
        return json(ugc(200, 0, "ok", obj("user", awardUserJson(u, false), "taskList", taskList, "checkIn", checkStatus(u),
                "inviteInfo", obj("invateNum", invited(u), "hasAddIcode", u.invitedBy != null ? 1 : 0), "userAsset", asset(u))));
    }

    private Res taskList() {
        JsonArray out = new JsonArray();
        for (JsonElement t : tasks) {
            JsonObject o = t.getAsJsonObject();
            out.add(obj("taskId", o.get("taskId"), "title", o.get("title"), "sequenceNumber", o.get("sequenceNumber"),
                    "imgUrl", o.get("img"), "turnUrl", o.get("turnUrl")));
        }
        return json(ugc(200, 0, "ok", out));
    }

    private Res broadcast() {
        List<JsonObject> all = new ArrayList<>(withdrawals);
        all.addAll(exchanges);
        all.sort((a, b) -> Long.compare(b.get("addTime").getAsLong(), a.get("addTime").getAsLong()));
        JsonArray lines = new JsonArray();
        for (int i = 0; i < all.size() && i < 10; i++) {
            JsonObject e = all.get(i);
            User u = users.get(str(e, "uid"));
            String who = u == null || u.nickname.isEmpty() ? "A user" : u.nickname;
            lines.add(e.has("itemsName") ? who + " exchanged " + str(e, "itemsName") : who + " withdrew Rs " + str(e, "amount"));
        }
        return json(ugc(200, 0, "ok", lines));
    }

    private Res productList() {
        JsonArray out = new JsonArray();
        for (JsonObject p : products.values()) out.add(p);
        return json(ugc(200, 0, "ok", out));
    }

    private Res buy(Req r) {
        User u = awardUser(r);
        if (u == null || !u.loggedIn) {
            return notLoggedIn();
        }
        String code = r.header("Mk-Items-Id");
        if (code == null) {
            return json(ugc(501, 501, "Mk-Items-Id is required", null));
        }
        JsonObject p = products.get(code);
        if (p == null) {
            return json(ugc(404, 404, "unknown item " + code, null));
        }
        int price = p.get("payment").getAsInt();
        if (u.score < price) {
            return json(ugc(200, 61, "not enough coins", null));
        }
        if (p.get("stock").getAsInt() <= 0) {
            return json(ugc(200, 62, "out of stock", null));
        }
        p.addProperty("stock", p.get("stock").getAsInt() - 1);
        String id = next("x");
        gain(u, 3, 0, -price, 0, id);
        exchanges.add(obj("id", id, "uid", u.uid, "itemsCode", code, "itemsName", p.get("itemsName"), "itemsImage", p.get("itemsImage"),
                "num", 1, "payment", price, "addTime", System.currentTimeMillis()));
        return json(ugc(200, 0, "ok", obj("id", id, "score", u.score)));
    }

    private Res exchangeRecords(Req r) {
        User u = awardUser(r);
        if (u == null) {
            return notLoggedIn();
        }
        JsonArray out = new JsonArray();
        for (int i = exchanges.size() - 1; i >= 0; i--) {
            if (u.uid.equals(str(exchanges.get(i), "uid"))) out.add(exchanges.get(i));
        }
        return json(ugc(200, 0, "ok", out));
    }

    private Res recentGain(Req r) {
        User u = awardUser(r);
        if (u == null) {
            return notLoggedIn();
        }
        JsonArray balance = new JsonArray(), score = new JsonArray();
        for (JsonObject l : u.ledger) {
            if (l.get("reward").getAsDouble() != 0 && balance.size() < 20) balance.add(l);
            if (l.get("score").getAsInt() != 0 && score.size() < 20) score.add(l);
        }
        return json(ugc(200, 0, "ok", obj("userAssetDto", asset(u), "balanceRecord", balance, "scoreRecord", score)));
    }

    private Res checkinInfo(Req r) {
        User u = awardUser(r);
        if (u == null) {
            return notLoggedIn();
        }
        return json(ugc(200, 0, "ok", checkStatus(u)));
    }

    private Res checkin(Req r) {
        User u = awardUser(r);
        if (u == null || !u.loggedIn) {
            return notLoggedIn();
        }
        String today = LocalDate.now().toString();
        if (today.equals(u.lastCheckin)) {
            return json(ugc(200, 41, "already checked in today", checkStatus(u)));
        }
        u.streak = LocalDate.now().minusDays(1).toString().equals(u.lastCheckin) ? u.streak + 1 : 1;
        u.lastCheckin = today;
        JsonArray scores = cfg.getAsJsonArray("checkinScores");
        gain(u, 1, 1, scores.get((u.streak - 1) % scores.size()).getAsInt(), 0, "checkin-" + today);
        return json(ugc(200, 0, "ok", checkStatus(u)));
    }

    private Res active(Req r) {
        User u = awardUser(r);
        if (u == null) {
            return notLoggedIn();
        }
        u.activeDays.add(LocalDate.now().toString());
        return json(ugc(200, 0, "ok", obj("activeDays", u.activeDays.size())));
    }

    private Res friends(Req r) {
        User u = awardUser(r);
        if (u == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (User x : users.values()) {
            if (u.uid.equals(x.invitedBy)) {
                list.add(obj("friendNum", String.valueOf(invited(x)), "nickname", x.nickname, "friend", awardUserJson(x, false)));
            }
        }
        return json(ugc(200, 0, "ok", obj("friendList", list, "userAsset", asset(u))));
    }

    /** /invite/add: 21 unknown or own code, 22 already invited, 23 same device as the inviter. */
    private Res beInvited(Req r) {
        User u = awardUser(r);
        if (u == null || !u.loggedIn) {
            return notLoggedIn();
        }
        String code = r.p("inviteCode");
        if (code == null) {
            return json(ugc(501, 501, "inviteCode is required", null));
        }
        User inviter = null;
        for (User x : users.values()) {
            if (code.equalsIgnoreCase(x.inviteCode)) inviter = x;
        }
        if (inviter == null || inviter == u) {
            return json(ugc(200, 21, "invalid invite code", null));
        }
        if (u.invitedBy != null) {
            return json(ugc(200, 22, "already invited", null));
        }
        if (u.did != null && u.did.equals(inviter.did)) {
            return json(ugc(200, 23, "same device as the inviter", null));
        }
        u.invitedBy = inviter.uid;
        gain(inviter, 2, 2, cfg.get("inviteReward").getAsInt(), 0, "invite-" + u.uid);
        return json(ugc(200, 0, "ok", obj("inviter", inviter.nickname)));
    }

    // ---------------------------------------------------------------- quiz

    private int qSec(String k) {
        return quizCfg.get(k).getAsInt();
    }

    private long roundMs() {
        return 1000L * (qSec("questionSec") + qSec("resultSec") + qSec("gapSec"));
    }

    private long showEnd(Show s) {
        return s.planTime + roundMs() * s.src.getAsJsonArray("questions").size();
    }

    /** Judges a player's answers for every question whose answer time is over. */
    private void judge(Show s, Player pl, User u, long now) {
        JsonArray qs = s.src.getAsJsonArray("questions");
        for (int i = pl.judged + 1; i < qs.size(); i++) {
            long qEnd = s.planTime + roundMs() * i + 1000L * qSec("questionSec");
            if (now < qEnd) break;
            pl.judged = i;
            boolean right = Integer.valueOf(qs.get(i).getAsJsonObject().get("answer").getAsInt()).equals(pl.answers.get(i));
            if (!right && pl.alive) {
                if (u.lives > 0 && !pl.usedLife && i < qs.size() - 1 && pl.entered) {
                    u.lives--;
                    pl.usedLife = true;
                    pl.bornAgainAt = i;
                } else {
                    pl.alive = false;
                }
            }
        }
    }

    /** Judges every player, and notes how many were still in after each closed question. */
    private void judgeAll(Show s, long now) {
        JsonArray qs = s.src.getAsJsonArray("questions");
        for (Map.Entry<String, Player> e : s.players.entrySet()) {
            judge(s, e.getValue(), users.get(e.getKey()), now);
        }
        for (int i = 0; i < qs.size() && now >= s.planTime + roundMs() * i + 1000L * qSec("questionSec"); i++) {
            if (!s.survivors.containsKey(i)) {
                int n = 0;
                for (Player x : s.players.values()) {
                    if (x.entered && x.alive) n++;
                }
                s.survivors.put(i, n);
            }
        }
    }

    private void settle(Show s, long now) {
        if (s.settled || now < showEnd(s)) return;
        s.settled = true;
        judgeAll(s, now);
        List<String> alive = new ArrayList<>();
        for (Map.Entry<String, Player> e : s.players.entrySet()) {
            if (e.getValue().entered && e.getValue().alive) alive.add(e.getKey());
        }
        double share = alive.isEmpty() ? 0 : Math.floor(100.0 * s.src.get("prizeAmount").getAsDouble() / alive.size()) / 100;
        for (String uid : alive) {
            User u = users.get(uid);
            u.income += share;
            gain(u, 4, 0, 0, share, "show-" + s.id);
            s.winners.put(uid, share);
        }
    }

    private Show currentShow(long now) {
        for (Show s : shows.values()) {
            if (now < showEnd(s) + 10 * 60000L) return s;
        }
        return null;
    }

    private Res quiz(Req r, String path, boolean get, boolean post) {
        long now = System.currentTimeMillis();
        for (Show s : shows.values()) settle(s, now);
        JsonObject ok = obj("succ", true, "code", 0, "status", 200, "msg", "ok");
        if (get && path.equals("show/info")) {
            Show s = currentShow(now);
            if (s == null) {
                return json(obj("succ", false, "code", 404, "status", 200, "msg", "no show scheduled"));
            }
            ok.add("data", obj("id", s.id, "title", s.src.get("title"), "prize", s.src.get("prize"), "planTime", s.planTime,
                    "bgImage", s.src.get("bgImage"), "state", now < s.planTime ? "READY" : now < showEnd(s) ? "STARTED" : "OVER"));
            return json(ok);
        }
        if (get && path.equals("config/info")) {
            ok.add("data", obj("groupLinkShow", quizCfg.get("groupLinkShow"), "refreshFreq", quizCfg.get("refreshFreq")));
            return json(ok);
        }
        if (get && path.equals("user/rank")) {
            List<User> list = new ArrayList<>();
            for (User u : users.values()) {
                if (u.income > 0) list.add(u);
            }
            list.sort((a, b) -> Double.compare(b.income, a.income));
            List<JsonObject> items = new ArrayList<>();
            for (User u : list) items.add(obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "income", String.format("%.2f", u.income)));
            ok.add("data", obj("items", arr(items)));
            return json(ok);
        }
        User u = users.get(String.valueOf(r.uid()));
        if (u == null) {
            return json(obj("succ", false, "code", 100, "status", 100, "msg", "unknown user"));
        }
        if (get && path.equals("user/info")) {
            ok.add("data", obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "balance", String.format("%.2f", u.balance),
                    "income", String.format("%.2f", u.income), "lifePoints", u.lives, "inviteCode", u.inviteCode,
                    "isInvite", u.quizInviteUsed || u.invitedBy != null ? 1 : 0));
            return json(ok);
        }
        if (get && path.equals("user/invite")) {
            User inviter = null;
            for (User x : users.values()) {
                if (r.p("inviteCode") != null && r.p("inviteCode").equalsIgnoreCase(x.inviteCode)) inviter = x;
            }
            if (inviter == null || inviter == u) {
                return json(obj("succ", false, "code", 21, "status", 200, "msg", "invalid invite code"));
            }
            if (u.quizInviteUsed) {
                return json(obj("succ", false, "code", 22, "status", 200, "msg", "invite code already used"));
            }
            u.quizInviteUsed = true;
            u.lives++;
            return json(ok);
        }
        if (get && path.equals("user/withdrawalapply")) {
            return withdraw(r, u, ok);
        }
        Show s = shows.get(String.valueOf(r.p(post ? "liveID" : path.startsWith("chat/") ? "live_id" : "showid")));
        if (s == null) {
            return path.equals("show/into") || path.equals("show/quit") || path.equals("chat/v1/message")
                    ? fail(404, "unknown show") : json(obj("succ", false, "code", 404, "status", 200, "msg", "unknown show"));
        }
        Player pl = s.players.computeIfAbsent(u.uid, k -> new Player());
        if (get && path.equals("show/into")) {
            if (!pl.entered && now >= s.planTime + 1000L * qSec("questionSec")) pl.alive = false;
            pl.entered = true;
            pl.online = true;
            return json(ok);
        }
        if (get && path.equals("show/quit")) {
            pl.online = false;
            return json(ok);
        }
        if (get && path.equals("show/liveinfo")) {
            int online = 0;
            for (Player x : s.players.values()) {
                if (x.online) online++;
            }
            ok.add("data", obj("lifePoints", u.lives, "onlineUsers", String.valueOf(online), "refreshFreq", quizCfg.get("infoFreq")));
            return json(ok);
        }
        if (get && path.equals("user/showrank")) {
            List<JsonObject> items = new ArrayList<>();
            for (Map.Entry<String, Double> w : s.winners.entrySet()) {
                User x = users.get(w.getKey());
                items.add(obj("uid", x.uid, "nickname", x.nickname, "avatar", x.avatar, "income", String.format("%.2f", w.getValue())));
            }
            ok.add("data", obj("items", arr(items)));
            return json(ok);
        }
        if (get && path.equals("answer/get")) {
            judgeAll(s, now);
            ok.add("data", question(s, pl, now));
            return json(ok);
        }
        if (get && path.equals("answer/put")) {
            return answer(r, s, pl, now, ok);
        }
        if (get && path.equals("chat/v1/message/live")) {
            int from = s.chatCursor.getOrDefault(u.uid, 0);
            List<JsonObject> items = new ArrayList<>();
            for (int i = from; i < s.chat.size(); i++) {
                if (!u.uid.equals(str(s.chat.get(i), "uid"))) items.add(s.chat.get(i));
            }
            s.chatCursor.put(u.uid, s.chat.size());
            ok.add("data", obj("refreshFreq", quizCfg.get("chatFreq"), "items", arr(items)));
            return json(ok);
        }
        if (post && path.equals("chat/v1/message")) {
            if (r.p("message") == null) {
                return fail(501, "message is required");
            }
            s.chat.add(obj("id", s.chat.size() + 1, "uid", u.uid, "uname", r.p("uname") != null ? r.p("uname") : u.nickname,
                    "message", r.p("message"), "time", now));
            return json(ok);
        }
        return fail(404, "no route for mkhq/" + path);
    }

    /** QuizBean.data for this moment of the show, as this player sees it. */
    private JsonObject question(Show s, Player pl, long now) {
        JsonArray qs = s.src.getAsJsonArray("questions");
        List<JsonObject> messages = new ArrayList<>();
        messages.add(obj("id", 1, "body", "Welcome to " + str(s.src, "title") + ". Prize: " + str(s.src, "prize")));
        JsonObject data = obj("refreshFreq", quizCfg.get("refreshFreq"), "alive", pl.entered && pl.alive);
        if (now >= s.planTime) {
            int i = (int) Math.min(qs.size() - 1, (now - s.planTime) / roundMs());
            long qStart = s.planTime + roundMs() * i;
            long qEnd = qStart + 1000L * qSec("questionSec");
            long rEnd = qEnd + 1000L * qSec("resultSec");
            JsonObject q = qs.get(i).getAsJsonObject();
            JsonObject info = obj("id", i, "seq", i + 1, "showId", s.id, "description", q.get("q"), "options", q.get("options"),
                    "remainQTime", Math.max(0, qEnd - now), "remainRTime", now < qEnd ? 1000L * qSec("resultSec") : Math.max(0, rEnd - now),
                    "last", i == qs.size() - 1, "bornAgain", pl.bornAgainAt == i);
            if (now >= qEnd) {
                JsonArray dist = new JsonArray();
                for (int o = 1; o <= q.getAsJsonArray("options").size(); o++) {
                    int n = 0;
                    for (Player x : s.players.values()) {
                        if (Integer.valueOf(o).equals(x.answers.get(i))) n++;
                    }
                    dist.add(obj("option", o, "chooseCount", n));
                }
                info.add("optionDistribute", dist);
                info.add("correctOption", q.get("answer"));
                info.addProperty("right", q.get("answer").getAsInt() == pl.answers.getOrDefault(i, 0));
            }
            data.add("questionInfo", info);
            for (Map.Entry<Integer, Integer> e : new TreeMap<>(s.survivors).entrySet()) {
                messages.add(obj("id", 10 + e.getKey(), "body", e.getValue() + " players still in after question " + (e.getKey() + 1)));
            }
        }
        if (s.settled) {
            data.add("winInfo", obj("winCount", s.winners.size(), "prize", s.winners.isEmpty() ? 0 : s.winners.values().iterator().next()));
        }
        data.add("messageList", arr(messages));
        return data;
    }

    /** answer/put: 401 time over, 400 eliminated, 403 not entered, 409 answered, 422 bad option. */
    private Res answer(Req r, Show s, Player pl, long now, JsonObject ok) {
        JsonArray qs = s.src.getAsJsonArray("questions");
        int qid, option;
        try {
            qid = Integer.parseInt(String.valueOf(r.p("qid")));
            option = Integer.parseInt(String.valueOf(r.p("option")));
        } catch (NumberFormatException e) {
            return json(obj("succ", false, "code", 501, "status", 200, "msg", "qid and option are required"));
        }
        long qStart = s.planTime + roundMs() * qid;
        if (qid < 0 || qid >= qs.size() || now < qStart || now >= qStart + 1000L * qSec("questionSec")) {
            return json(obj("succ", false, "code", 401, "status", 200, "msg", "time is up"));
        }
        if (!pl.entered) {
            return json(obj("succ", false, "code", 403, "status", 200, "msg", "not in the show"));
        }
        if (!pl.alive) {
            return json(obj("succ", false, "code", 400, "status", 200, "msg", "eliminated"));
        }
        if (pl.answers.containsKey(qid)) {
            return json(obj("succ", false, "code", 409, "status", 200, "msg", "already answered"));
        }
        if (option < 1 || option > qs.get(qid).getAsJsonObject().getAsJsonArray("options").size()) {
            return json(obj("succ", false, "code", 422, "status", 200, "msg", "no such option"));
        }
        pl.answers.put(qid, option);
        return json(ok);
    }

    private Res withdraw(Req r, User u, JsonObject ok) {
        for (String k : new String[]{"nickname", "bankAccount", "phoneNum", "fscCode", "applyNum"}) {
            if (r.p(k) == null) {
                return json(obj("succ", false, "code", 501, "status", 200, "msg", k + " is required"));
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(r.p("applyNum"));
        } catch (NumberFormatException e) {
            return json(obj("succ", false, "code", 422, "status", 200, "msg", "applyNum is not a number"));
        }
        if (amount <= 0) {
            return json(obj("succ", false, "code", 422, "status", 200, "msg", "applyNum must be positive"));
        }
        if (amount > u.balance + 1e-9) {
            return json(obj("succ", false, "code", 61, "status", 200, "msg", "balance too low"));
        }
        String id = next("w");
        gain(u, 5, 0, 0, -amount, id);
        withdrawals.add(obj("id", id, "uid", u.uid, "amount", String.format("%.2f", amount), "nickname", r.p("nickname"),
                "bankAccount", r.p("bankAccount"), "phoneNum", r.p("phoneNum"), "fscCode", r.p("fscCode"), "addTime", System.currentTimeMillis()));
        ok.add("data", obj("id", id, "balance", String.format("%.2f", u.balance)));
        return json(ok);
    }
}
