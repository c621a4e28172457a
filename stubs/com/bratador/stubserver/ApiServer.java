// Stands in for the app's own HTTP API server, which can't be had here: keeps its state in memory on 127.0.0.1.
package com.bratador.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    /** The salt of the phone's hash; the app's code names it under three placeholders. */
    static final List<String> SMS_SALTS = List.of("YOUR_SMS_SALT", "examplesalt", "YOUR_SALT_HERE");
    static final long CODE_TTL = 5 * 60_000L, ACCESS_TTL = 2 * 3600_000L, REFRESH_TTL = 30 * 86400_000L;
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\""), FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    interface Route { Object handle(Req r) throws ApiError; }

    static final class ApiError extends Exception {
        final String code;
        ApiError(String code, String msg) { super(msg); this.code = code; }
    }

    static final class Req {
        final Map<String, String> params = new HashMap<>();
        /** The uploaded files of a multipart request, by part name. */
        final Map<String, byte[]> files = new HashMap<>();
        /** The file name that each uploaded file came with, by part name. */
        final Map<String, String> fileNames = new HashMap<>();
        String token, path;
        String p(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
    }

    static final class User {
        final int id, sungoId; final String phone; String nickname = "", headPortrait = "";
        User(int id, String phone) { this.id = id; this.sungoId = 80_000_000 + id; this.phone = phone; }
    }

    static final class Session {
        final User user; final String access, refresh; final long accessExp, refreshExp;
        /** The sign-in that this session belongs to, counted up across the server; a refresh keeps it. */
        final int signIn;
        Session(User u, long now, int signIn) {
            user = u; access = randomToken(); refresh = randomToken();
            accessExp = now + ACCESS_TTL; refreshExp = now + REFRESH_TTL; this.signIn = signIn;
        }
    }

    /** An answer sent as it is, not wrapped in the app's envelope (a file, or another service's JSON). */
    static final class Raw {
        final byte[] body; final String type;
        Raw(byte[] body, String type) { this.body = body; this.type = type; }
    }

    private static final SecureRandom RND = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    /** What the app uploads (sync, measurements), per user and type. */
    final DataStore data = new DataStore();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    final List<Map<String, Object>> patches = new ArrayList<>();
    private Map<String, Object> latest;
    private int latestCode, updateIds, userIds, signIns;
    private long clockOffset;
    private HttpServer server;

    private ApiServer() {
        routes.put("/thirdpart/sms/sendCodeEncryption", this::sendCode);
        routes.put("/user/login", this::login);
        routes.put("/user/getPersonalInfo", r -> personalInfo(user(r)));
        routes.put("/user/savePersonalInfo", this::savePersonalInfo);
        routes.put("/auth/refresh", this::refresh);
        routes.put("/user/checkingVersion", this::checkVersion);
        routes.put("/user/hotfix/selectPatchBytarget", this::selectPatch);
        // each area's endpoints, in a class of its own
        area(new AccountApi(this));
        area(new PointsApi(this));
        area(new UploadApi(this));
        area(new VipApi(this));
        area(new HomeApi(this));
        area(new OrderApi(this));
        area(new ReportApi(this));
        area(new FriendsApi(this));
        area(new PromotionApi(this));
        area(new UpgradeApi(this));
        area(new ServicesApi(this));
        area(new MineApi(this));
        area(new MeasureApi(this));
        area(new DeviceApi(this));
    }

    /** Adds an endpoint; the areas call this from their constructors. */
    void route(String path, Route r) { routes.put(path, r); }

    private void area(Object a) { areas.put(a.getClass(), a); }

    /** The answer that another endpoint gives to this request, for an area that reads what the app reads there. */
    Object answer(String path, Req r) throws ApiError { return routes.get(path).handle(r); }

    /** One area's endpoints and state, for a test's own calls on it. */
    public <T> T area(Class<T> type) { return type.cast(areas.get(type)); }

    /**
     * An area's data file (what only the service's operator creates): the system property
     * stub.data.AREA names it, else stubs/data/AREA.json.
     */
    static com.google.gson.JsonObject areaData(String area) {
        java.io.File f = new java.io.File(System.getProperty("stub.data." + area, "stubs/data/" + area + ".json"));
        try {
            return JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no data file for " + area + ": " + f, e);
        }
    }

    /** Serves bytes under /files/NAME and returns their full URL. */
    public synchronized String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "/files/" + name;
    }

    public static ApiServer start() {
        return start(0);
    }

    /** Starts on the given port (0: any free one). */
    public static ApiServer start(int port) {
        ApiServer s = new ApiServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** Moves the server's clock on, so codes and tokens can expire. */
    public synchronized void advanceClock(long millis) { clockOffset += millis; }

    /** Makes versionCode the latest app version; clients sending a lower version are told to update. */
    public synchronized void setLatestVersion(int versionCode, String versionName, String content, String urlAddress, boolean force) {
        latestCode = versionCode;
        latest = map("cache", 0, "content", content, "forceUpdate", force ? 1 : 0, "isShow", "1", "type", "android",
                "updateId", ++updateIds, "updateTime", date(), "urlAddress", urlAddress, "version", versionName);
    }

    /** Registers a patch for the app version name targetVersion and returns its id. */
    public synchronized int addPatch(String targetVersion, String fileName, String fileUrl) {
        int id = patches.size() + 1;
        patches.add(map("createTime", date(), "fileName", fileName, "fileUrl", fileUrl, "id", id, "state", 1,
                "targetVersion", targetVersion, "updateTime", date()));
        return id;
    }

    long now() { return System.currentTimeMillis() + clockOffset; }

    private Object sendCode(Req r) throws ApiError {
        String phone;
        try {
            phone = new String(Base64.getMimeDecoder().decode(r.p("reversibleStr")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw new ApiError("400", "bad phone encoding");
        }
        if (!phone.matches("1\\d{10}")) throw new ApiError("400", "bad phone number");
        if (SMS_SALTS.stream().noneMatch(salt -> md5(md5(phone) + salt).equalsIgnoreCase(r.p("irreversibleStr")))) throw new ApiError("400", "phone check failed");
        codes.put(phone, new String[]{String.format("%04d", RND.nextInt(10000)), String.valueOf(now() + CODE_TTL)});
        return null;
    }

    private Object login(Req r) throws ApiError {
        String phone = r.p("phone"), code = r.p("code");
        if (phone.isEmpty() || code.isEmpty()) throw new ApiError("10060001", "phone and code are required");
        useCode(phone, code);
        return signIn(userFor(phone));
    }

    /** Checks the SMS code sent to phone and uses it up. */
    void useCode(String phone, String code) throws ApiError {
        String[] sent = codes.get(phone);
        if (sent == null) throw new ApiError("10060004", "wrong code");
        if (now() > Long.parseLong(sent[1])) throw new ApiError("10060011", "code expired");
        if (!sent[0].equals(code)) throw new ApiError("10060004", "wrong code");
        codes.remove(phone);
    }

    /** The account of phone, made on its first sign-in. */
    User userFor(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> new User(10_000 + ++userIds, p));
    }

    /** A new session of u, as the login answers give it. */
    Map<String, Object> signIn(User u) {
        Session s = newSession(u, ++signIns);
        return map("accessToken", s.access, "refreshToken", s.refresh, "accessExpire", s.accessExp,
                "refreshExpire", s.refreshExp, "userId", u.id);
    }

    private Object savePersonalInfo(Req r) throws ApiError {
        User u = user(r);
        if (r.params.containsKey("nickname")) u.nickname = r.p("nickname");
        if (r.params.containsKey("headPortrait")) u.headPortrait = r.p("headPortrait");
        return map("info", "success");
    }

    private Object personalInfo(User u) {
        // real-name authentication (the face check) isn't part of this program: no user is authenticated
        return map("username", u.phone, "nickname", u.nickname, "headPortrait", u.headPortrait, "sungoId", u.sungoId, "authStatus", "0",
                "member", area(VipApi.class).memberInfo(u),
                "groupIds", new ArrayList<String>());
    }

    private Object refresh(Req r) throws ApiError {
        Session old = byRefresh.get(r.p("refreshToken"));
        if (old == null || now() > old.refreshExp || usersByPhone.get(old.user.phone) != old.user) throw new ApiError("401", "refresh token invalid");
        byRefresh.remove(old.refresh);
        byAccess.remove(old.access);
        Session s = newSession(old.user, old.signIn);
        return map("accessToken", s.access, "refreshToken", s.refresh, "accessExpire", s.accessExp,
                "refreshExpire", s.refreshExp, "userId", String.valueOf(s.user.id));
    }

    private Object checkVersion(Req r) throws ApiError {
        int current;
        try {
            current = Integer.parseInt(r.p("version"));
        } catch (NumberFormatException e) {
            throw new ApiError("400", "bad version");
        }
        boolean update = latest != null && current < latestCode;
        return map("code", update ? "1" : "0", "msg", update ? "new version available" : "already latest",
                "version", update ? latest : null);
    }

    private Object selectPatch(Req r) throws ApiError {
        String target = r.p("targetVersion");
        if (target.isEmpty()) throw new ApiError("400", "targetVersion is required");
        for (int i = patches.size() - 1; i >= 0; i--) {
            if (target.equals(patches.get(i).get("targetVersion"))) return patches.get(i);
        }
        return null;
    }

    private Session newSession(User u, int signIn) {
        Session s = new Session(u, now(), signIn);
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    User user(Req r) throws ApiError {
        return session(r).user;
    }

    /** The live session whose token r carries. */
    Session session(Req r) throws ApiError {
        Session s = r.token == null ? null : byAccess.get(r.token);
        // a cancelled account's sessions end with it (refresh too)
        if (s == null || now() > s.accessExp || usersByPhone.get(s.user.phone) != s.user) throw new ApiError("99990401", "token invalid");
        return s;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object env;
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath();
                Route route = routes.get(path);
                if (path.startsWith("/files/")) {
                    byte[] f = files.get(path.substring(7));
                    if (f == null) status = 404;
                    env = new Raw(f == null ? new byte[0] : f, "application/octet-stream");
                } else if (route == null) {
                    status = 404;
                    env = envelope("404", null, "not found: " + path);
                } else {
                    Object answer = route.handle(parse(ex));
                    env = answer instanceof Raw ? answer : envelope("200", answer, "success");
                }
            }
        } catch (ApiError e) {
            env = envelope(e.code, null, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            env = envelope("500", null, String.valueOf(e));
        }
        byte[] out = env instanceof Raw ? ((Raw) env).body : gson.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", env instanceof Raw ? ((Raw) env).type : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && !auth.isEmpty()) r.token = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) {
            String s = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : s.split(Pattern.quote("--" + b.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = h < 0 ? null : PART_NAME.matcher(part.substring(0, h));
                if (n == null || !n.find()) continue;
                String v = part.substring(h + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                Matcher fn = FILE_NAME.matcher(part.substring(0, h));
                if (fn.find()) {
                    r.files.put(n.group(1), v.getBytes(StandardCharsets.ISO_8859_1));
                    r.fileNames.put(n.group(1), new String(fn.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    continue;
                }
                r.params.put(n.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (type.contains("json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> envelope(String code, Object data, String message) {
        return map("code", code, "data", data, "message", message, "time", now());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomToken() {
        byte[] b = new byte[24];
        RND.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String date() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now())); }
}
