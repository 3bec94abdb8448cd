// Stand-in for the app's REST server (ApiService/TokenService): JDK HttpServer + Gson, state in memory.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.security.*;
import java.text.*;
import java.util.*;
import java.util.function.*;

public class AclassServer {
  static final Gson G = new Gson();
  static final Random RND = new Random();
  static volatile AclassServer current;

  interface H { Object run(Req r) throws Exception; }

  static class Fail extends RuntimeException {
    final int code;
    Fail(int code, String msg) { super(msg); this.code = code; }
  }

  /** A table of JSON rows with an auto-increment id stored under {@code key}. */
  public static class Table {
    final String key;
    int next = 1;
    public final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
    Table(String key) { this.key = key; }
    public JsonObject add(JsonObject r) { int id = next++; r.addProperty(key, id); rows.put(id, r); return r; }
    public JsonObject get(int id) { return rows.get(id); }
    JsonObject need(int id) {
      JsonObject r = rows.get(id);
      if (r == null) throw fail("记录不存在(" + key + "=" + id + ")");
      return r;
    }
    public List<JsonObject> find(Predicate<JsonObject> p) {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject r : rows.values()) if (p.test(r)) l.add(r);
      return l;
    }
    public JsonObject first(Predicate<JsonObject> p) {
      for (JsonObject r : rows.values()) if (p.test(r)) return r;
      return null;
    }
    void removeIf(Predicate<JsonObject> p) { rows.values().removeIf(p); }
  }

  final HttpServer http;
  final Map<String, H> routes = new HashMap<>();
  final Set<String> open = new HashSet<>();
  final Map<String, Table> db = new HashMap<>();
  final Map<String, Integer> tokens = new HashMap<>();
  final Map<String, String> codes = new HashMap<>();
  final Map<String, byte[]> blobs = new HashMap<>();
  final Map<String, String> blobTypes = new HashMap<>();
  JsonObject upgrade;
  int seq;

  AclassServer(int port) throws IOException {
    // Bound to the loopback address only, so only clients on the same machine can connect, unlike
    // the app's remote service.
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", this::serve);
    Accounts.register(this);
    Classes.register(this);
    Cloud.register(this);
    Market.register(this);
  }

  public static synchronized AclassServer start(int port) {
    try {
      AclassServer s = new AclassServer(port);
      s.http.start();
      current = s;
      log("listening on " + s.url());
      return s;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public void stop() { http.stop(0); }

  public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

  public static void main(String[] args) throws InterruptedException {
    start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    Thread.currentThread().join(); // serves until the process is stopped
  }

  // ---- static helpers for tests (they act on the most recently started server) ----

  /** Last verification code issued for a mobile phone or e-mail address. */
  public static String lastCode(String account) {
    synchronized (current) { return current.codes.get(account.trim().toLowerCase()); }
  }

  /** Adds a start-up advert (status 1 = shown by the splash screen). */
  public static JsonObject addAdvert(String fromUrl, String toUrl) {
    synchronized (current) {
      return current.t("advert").add(o("fromUrl", fromUrl, "toUrl", toUrl, "status", 1, "pv", 0, "uv", 0,
          "createTime", fmt(now(), "yyyy-MM-dd HH:mm:ss")));
    }
  }

  /** Makes device/getUpgradeInfo announce a newer build; if not currentSupported, other calls answer -14. */
  public static void setUpgrade(String version, int versionNumber, boolean currentSupported, String downloadUrl) {
    synchronized (current) {
      current.upgrade = o("newVersion", version, "newVersionNumber", versionNumber, "newVersionDescription",
          "新版本 " + version, "currentSupported", currentSupported, "newDownloadUrl", downloadUrl);
    }
  }

  /** Creates an account with a plain-text password (stored as the app's MD5); returns its userId. */
  public static int addUser(String mobilePhone, String email, String password, String nickName) {
    synchronized (current) {
      JsonObject u = Accounts.newUser(current, o("mobilePhone", mobilePhone, "email", email, "nickName", nickName));
      if (password != null) {
        u.addProperty("password", md5(password));
        u.addProperty("needChangePassword", false);
      }
      return I(u, "userId");
    }
  }

  /** Raw rows of a table (user, class, member, lesson, homework, order, coupon, ...) for test set-up. */
  public static Table table(String name) {
    synchronized (current) { return current.t(name); }
  }

  // ---- plumbing ----

  /** Tables whose id field is not the table name + "Id". */
  static final String[] KEYS = {"advert", "id", "setting", "id", "qdir", "directoryId", "examQ", "questionId",
      "recording", "lessonRecordingId", "media", "mediaId", "goods", "productId", "vodType", "typeId"};

  Table t(String name) {
    Table t = db.get(name);
    if (t == null) {
      String key = name + "Id";
      for (int i = 0; i < KEYS.length; i += 2) if (KEYS[i].equals(name)) key = KEYS[i + 1];
      db.put(name, t = new Table(key));
    }
    return t;
  }

  void on(H h, String... paths) { for (String p : paths) routes.put(p, h); }

  void open(String... paths) { open.addAll(java.util.Arrays.asList(paths)); }

  void serve(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      byte[] raw = readAll(ex.getRequestBody());
      int fi = path.indexOf("/files/");
      if (fi >= 0) {
        files(ex, path.substring(fi + 7), raw);
        return;
      }
      String[] seg = path.replaceAll("^/+|/+$", "").split("/");
      String key = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : seg[0];
      if (seg.length >= 3 && seg[seg.length - 3].equals("users") && key.endsWith("/token")) key = "users/token";
      JsonObject res;
      synchronized (this) { res = call(key, ex, raw); }
      send(ex, 200, "application/json;charset=UTF-8", res.toString().getBytes(StandardCharsets.UTF_8));
    } catch (RuntimeException e) {
      e.printStackTrace();
      send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  JsonObject call(String key, HttpExchange ex, byte[] raw) {
    JsonObject out = new JsonObject();
    try {
      H h = routes.get(key);
      if (h == null) {
        log("UNKNOWN PATH " + key);
        throw new Fail(404, "接口不存在: " + key);
      }
      Req r = new Req(this, key, ex, raw);
      if (!open.contains(key) && !open.contains(key.split("/")[0] + "/*")) {
        r.me();
        String v = ex.getRequestHeaders().getFirst("User-App-Version");
        if (upgrade != null && !B(upgrade, "currentSupported") && !S(upgrade, "newVersion").equals(v))
          throw new Fail(-14, "当前版本已停止使用，请升级到 " + S(upgrade, "newVersion"));
      }
      Object data = h.run(r);
      out.addProperty("code", 0);
      out.addProperty("message", "success");
      put(out, "data", data);
    } catch (Fail f) {
      out.addProperty("code", f.code);
      out.addProperty("message", f.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
      out.addProperty("code", 500);
      out.addProperty("message", "服务器错误: " + e);
    }
    log(key + " -> " + out.get("code") + (out.get("code").getAsInt() == 0 ? "" : " " + out.get("message")));
    return out;
  }

  synchronized void files(HttpExchange ex, String key, byte[] raw) throws IOException {
    String m = ex.getRequestMethod();
    if (m.equals("PUT") || m.equals("POST")) {
      blobs.put(key, raw);
      blobTypes.put(key, ex.getRequestHeaders().getFirst("Content-Type"));
      send(ex, 200, "application/json", "{\"code\":0,\"message\":\"success\"}".getBytes(StandardCharsets.UTF_8));
      return;
    }
    byte[] d = blobs.get(key);
    if (d == null) log("missing file " + key);
    String type = blobTypes.get(key);
    send(ex, d == null ? 404 : 200, type == null ? "application/octet-stream" : type, d == null ? new byte[0] : d);
  }

  String saveBlob(String prefix, String name, String type, byte[] data) {
    String suffix = suffix(name);
    String key = prefix + "/" + (++seq) + (suffix.isEmpty() ? "" : "." + suffix);
    blobs.put(key, data);
    blobTypes.put(key, type);
    return key;
  }

  static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream os = ex.getResponseBody()) { os.write(body); }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
    return bo.toByteArray();
  }

  /** One request: the JSON body, the caller (from the User-Token header) and small readers. */
  static class Req {
    final AclassServer sv;
    final String path;
    final HttpExchange ex;
    final byte[] raw;
    final JsonObject b;
    final String token;
    final JsonObject me;

    Req(AclassServer sv, String path, HttpExchange ex, byte[] raw) {
      this.sv = sv;
      this.path = path;
      this.ex = ex;
      this.raw = raw;
      token = ex.getRequestHeaders().getFirst("User-Token");
      Integer uid = token == null ? null : sv.tokens.get(token);
      me = uid == null ? null : sv.t("user").get(uid);
      JsonObject body = null;
      try {
        JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        if (e.isJsonObject()) body = e.getAsJsonObject();
      } catch (Exception ignored) {
      }
      b = body == null ? new JsonObject() : body;
    }

    JsonObject me() {
      if (me == null) throw new Fail(-5, "登录已失效，请重新登录");
      return me;
    }

    int uid() { return I(me(), "userId"); }
    String str(String k) { return S(b, k); }
    int num(String k) { return I(b, k); }
    long lng(String k) { return L(b, k); }

    JsonArray arr(String k) {
      JsonElement e = b.get(k);
      return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    String need(String k, String msg) {
      String v = str(k);
      if (blank(v)) throw fail(msg);
      return v.trim();
    }
  }

  // ---- JSON and misc helpers ----

  static Fail fail(String msg) { return new Fail(1, msg); }

  static void check(boolean ok, String msg) { if (!ok) throw fail(msg); }

  static JsonElement el(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? null : e;
  }

  static String S(JsonObject o, String k) {
    JsonElement e = el(o, k);
    return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static long L(JsonObject o, String k) {
    String v = S(o, k);
    try {
      return v == null ? 0 : (long) Double.parseDouble(v);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static int I(JsonObject o, String k) { return (int) L(o, k); }

  static boolean B(JsonObject o, String k) {
    String v = S(o, k);
    return "true".equals(v) || "1".equals(v);
  }

  static String nick(AclassServer s, int uid) { return S(s.t("user").get(uid), "nickName"); }

  static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

  static JsonObject o(Object... kv) {
    JsonObject r = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) put(r, (String) kv[i], kv[i + 1]);
    return r;
  }

  static void put(JsonObject r, String k, Object v) {
    if (v != null) r.add(k, v instanceof JsonElement ? ((JsonElement) v).deepCopy() : G.toJsonTree(v));
  }

  /** Puts "" under each key the object lacks (for fields the app declares non-null). */
  static JsonObject fill(JsonObject r, String... keys) {
    for (String k : keys) if (el(r, k) == null) r.addProperty(k, "");
    return r;
  }

  static JsonObject pick(JsonObject src, String... keys) {
    JsonObject r = new JsonObject();
    for (String k : keys) put(r, k, el(src, k));
    return r;
  }

  /** Copies the given keys from the request body into a row when the body has them. */
  static void set(JsonObject row, JsonObject body, String... keys) {
    for (String k : keys) if (el(body, k) != null) put(row, k, body.get(k));
  }

  static JsonArray arr(Collection<?> l) {
    JsonArray a = new JsonArray();
    for (Object x : l) a.add(x instanceof JsonElement ? (JsonElement) x : G.toJsonTree(x));
    return a;
  }

  static JsonObject page(List<? extends JsonElement> all, int cur, int size, String key) {
    if (cur < 1) cur = 1;
    if (size < 1) size = 10;
    int n = all.size(), from = Math.min(n, (cur - 1) * size), to = Math.min(n, from + size);
    return o(key, arr(all.subList(from, to)), "total", n, "size", size, "current", cur, "pages", (n + size - 1) / size);
  }

  static JsonObject catalog(JsonObject p, String key) {
    return o("catalog", pick(p, "current", "pages", "size", "total"), key, p.get(key));
  }

  static long now() { return System.currentTimeMillis() / 1000; }

  static String fmt(long sec, String pattern) { return new SimpleDateFormat(pattern).format(new Date(sec * 1000)); }

  static String suffix(String name) {
    int i = name == null ? -1 : name.lastIndexOf('.');
    return i < 0 ? "" : name.substring(i + 1).toLowerCase();
  }

  static String rnd(int len) {
    String c = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < len; i++) sb.append(c.charAt(RND.nextInt(c.length())));
    return sb.toString();
  }

  static String md5(String s) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
        sb.append(String.format("%02x", x & 0xff));
      return sb.toString();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  static void log(String msg) { System.out.println("[aclass-server] " + msg); }
}
