/*
 * Stand-in for the app's backend (app-server/backend/service/portal/members.example), which
 * can't be reached here. HTTPS on 127.0.0.1:443: POST /api/member/<name> (url-encoded form or
 * multipart), GET of uploaded files (/uploads/..) and of generated images (/img/..).
 * Works in memory on the data in data.json beside it (system property backend.data, default
 * stubs/server/backend/data.json); TLS key: PKCS12 file named by system property https.keystore
 * (password changeit). Replies: {"status":"1"|"0","message":..,"data":..}.
 */
package backend;

import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import org.json.*;

import static java.nio.charset.StandardCharsets.*;

public final class Backend {
    static HttpsServer server;
    static JSONObject db;
    static final Map<String, String> otps = new HashMap<>();
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final SecureRandom rnd = new SecureRandom();
    static int seq = 1000;

    /**
     * Starts the server once per JVM (a system property marks it, since Robolectric may load this
     * class once per sandbox); returns when it listens. Each call starts again from the data file,
     * so that each test sees the same data.
     */
    public static synchronized void start() {
        try {
            db = new JSONObject(Files.readString(Path.of(System.getProperty("backend.data", "stubs/server/backend/data.json"))));
            if (System.getProperty("backend.started") != null) return;
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("https.keystore"))) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            Thread t = new Thread(s::start); // from a daemon thread, so its dispatcher thread is one too
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
            System.setProperty("backend.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("backend: " + e, e);
        }
    }

    /** The OTP last issued by checknip for nip: the same value printed to the log. */
    public static String otp(String nip) { return System.getProperty("backend.otp." + nip); }

    /** Start command: runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend listening on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    static void handle(HttpExchange x) throws IOException {
        String type = "application/json; charset=utf-8", p = x.getRequestURI().getPath();
        byte[] out = files.get(p);
        int code = 200;
        try {
            if (p.startsWith("/api/member/")) {
                Map<String, String> f = new HashMap<>();
                Map<String, byte[]> up = new LinkedHashMap<>();
                read(x, f, up);
                synchronized (Backend.class) { out = api(p.substring(12), f, up).toString().getBytes(UTF_8); }
            } else if (out != null || p.startsWith("/img/")) {
                type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(p), "application/octet-stream");
                if (out == null) out = png(p);
            } else {
                code = 404;
                out = no("Not found").toString().getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = e.toString().getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        try (OutputStream o = x.getResponseBody()) { o.write(out); }
    }

    /** Fills f with the query and the form or multipart fields, and up with uploaded files by file name. */
    static void read(HttpExchange x, Map<String, String> f, Map<String, byte[]> up) throws Exception {
        byte[] b = x.getRequestBody().readAllBytes();
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (x.getRequestURI().getRawQuery() != null) form(x.getRequestURI().getRawQuery(), f);
        if (!ct.startsWith("multipart/")) { form(new String(b, UTF_8), f); return; }
        String bd = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(b, ISO_8859_1).split(Pattern.quote(bd))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), body = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) up.put(file, body.getBytes(ISO_8859_1));
            else if (name != null) f.put(name, new String(body.getBytes(ISO_8859_1), UTF_8));
        }
    }

    static String attr(String head, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static void form(String s, Map<String, String> f) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static JSONObject api(String op, Map<String, String> f, Map<String, byte[]> up) throws Exception {
        String nip = v(f, "nip"), id = v(f, "id");
        JSONObject m = find("members", "nip", nip), u = find("umkm", "id", id), r;
        if (m == null && f.containsKey("nip")) return no("NIP " + nip + " tidak terdaftar");
        switch (op) {
            case "checknip": {
                String hp = v(f, "hp");
                if ("1".equals(f.get("mode")) ? !hp.equalsIgnoreCase(m.getString("email")) : !digits(hp).equals(digits(m.getString("hp"))))
                    return no("1".equals(f.get("mode")) ? "Email tidak sesuai dengan NIP" : "Nomor HP tidak sesuai dengan NIP");
                // The reply tells of sending the code to hp, but this stub only keeps it, logs it
                // and sets it as a system property.
                String otp = String.format("%04d", rnd.nextInt(10000));
                otps.put(nip, otp);
                System.setProperty("backend.otp." + nip, otp);
                System.out.println("OTP for " + nip + ": " + otp);
                return ok("Kode verifikasi dikirim ke " + hp, new JSONObject().put("countdown", 120));
            }
            case "verify": {
                if (!v(f, "kode").equals(otps.get(nip))) return no("Kode verifikasi salah");
                otps.remove(nip);
                m.put("key", new BigInteger(64, rnd).toString(16));
                return ok("Selamat datang " + m.getString("nama"), pick(m, "nip", "nama", "hp", "email", "image", "key").put("iduser", m.get("id")));
            }
            case "getconfig": // public lists, so no check of key/iduser
                return ok("OK", pick(db, "kategori", "kecamatan", "golongan", "unit"));
            case "home": {
                JSONArray near = search(f), rec = recent(nip), r3 = new JSONArray(), kec = new JSONArray();
                for (int i = 0; i < Math.min(3, rec.length()); i++) r3.put(rec.get(i));
                for (JSONObject k : all("kecamatan"))
                    kec.put(pick(k, "kode", "nama").put("id", k.get("kode")).put("jumlah", "" + search(Map.of("kecid", k.getString("kode"))).length()).put("image", "/img/kec-" + k.get("kode") + ".png"));
                return ok("OK", new JSONObject().put("umkm", near).put("semua1", "" + near.length()).put("recent", r3).put("semua2", "" + rec.length()).put("kecamatan", kec));
            }
            case "cariumkm":
                return ok("OK", search(f));
            case "detailumkm": {
                if (u == null) return no("UMKM tidak ditemukan");
                JSONObject c = find("members", "nip", u.optString("nip"));
                Set<String> buyers = new LinkedHashSet<>();
                JSONArray imgs = new JSONArray().put(u.getString("image")), mem = new JSONArray();
                for (JSONObject t : all("trans")) if (t.getString("idumkm").equals(id)) {
                    buyers.add(t.getString("nip"));
                    if (t.has("foto")) imgs.put(t.getString("foto"));
                }
                for (String b : buyers) if ((r = find("members", "nip", b)) != null) mem.put(r.getString("image"));
                return ok("OK", item(u).put("deskripsi", u.optString("deskripsi")).put("asnbeli", "" + buyers.size()).put("nkategori", nama("kategori", "id", u.getString("kategori")))
                        .put("kontributor", c == null ? "-" : c.getString("nama")).put("imgcreator", c == null ? "" : c.getString("image"))
                        .put("myrating", ratings(u).optInt(nip)).put("members", mem).put("images", imgs));
            }
            case "saverating": {
                int rating = (int) num(f.get("rating"));
                if (u == null || rating < 1 || rating > 5) return no("Rating tidak valid");
                ratings(u).put(nip, rating);
                if (!nip.equals(u.optString("nip"))) note(u.optString("nip"), "Rating baru", m.getString("nama") + " memberi bintang " + rating + " untuk " + u.getString("nama"));
                return ok("Terima kasih, bintang " + rating + " untuk " + u.getString("nama") + " tersimpan", null);
            }
            case "umkm": { // id "0": new (status "0", waiting for verification), else update by its creator
                for (String k : List.of("nama", "kategori", "kecamatan", "kelurahan"))
                    if (v(f, k).isEmpty()) return no("Data " + k + " belum diisi");
                boolean add = id.isEmpty() || id.equals("0");
                if (!add && (u == null || !nip.equals(u.optString("nip")))) return no("UMKM tidak ditemukan");
                if (add) db.getJSONArray("umkm").put(u = new JSONObject().put("id", "" + ++seq).put("nip", nip).put("status", "0").put("image", "/img/umkm-" + seq + ".png"));
                for (String k : List.of("nama", "alamat", "deskripsi", "kategori", "kecamatan", "kelurahan")) u.put(k, v(f, k));
                u.put("lat", num(f.get("lat"))).put("lng", num(f.get("lng")));
                if (!up.isEmpty()) u.put("image", upload(up));
                if (add) note(nip, "UMKM baru", u.getString("nama") + " ditambahkan, menunggu verifikasi");
                return ok("Data UMKM " + u.getString("nama") + " berhasil disimpan", pick(u, "id", "image", "status"));
            }
            case "getumkm":
                if (u == null || !nip.equals(u.optString("nip"))) return no("UMKM tidak ditemukan");
                r = find("kecamatan", "kode", u.getString("kecamatan"));
                return ok("OK", pick(u, "id", "nama", "alamat", "deskripsi", "kategori", "kecamatan", "kelurahan", "lat", "lng", "image", "status")
                        .put("nkategori", nama("kategori", "id", u.getString("kategori"))).put("nkecamatan", r == null ? "" : r.getString("nama"))
                        .put("nkelurahan", r == null ? "" : nama(r.getJSONArray("item"), "kode", u.getString("kelurahan"))));
            case "delumkm": {
                JSONArray a = db.getJSONArray("umkm");
                for (int i = 0; i < a.length(); i++)
                    if (a.get(i) == u && nip.equals(u.optString("nip"))) { a.remove(i); return ok("Data UMKM " + u.getString("nama") + " dihapus", null); }
                return no("UMKM tidak ditemukan");
            }
            case "getprofile":
                return ok("OK", pick(m, "nip", "nama", "gol", "unit", "email", "hp", "image")
                        .put("ngol", nama("golongan", "id", m.optString("gol"))).put("nunit", nama("unit", "id", m.optString("unit"))));
            case "saveprofile": // the app reads "image" at the top level
                if (v(f, "nama").isEmpty()) return no("Nama belum diisi").put("image", m.getString("image"));
                for (String k : List.of("nama", "gol", "email", "unit", "hp")) m.put(k, f.getOrDefault(k, m.optString(k)).trim());
                if (!up.isEmpty()) m.put("image", upload(up));
                return ok("Profil berhasil disimpan", null).put("image", m.getString("image"));
            case "savetrans": {
                long total = Long.parseLong("0" + digits(f.get("total")));
                if ((u = find("umkm", "id", v(f, "idumkm"))) == null) return no("UMKM tidak ditemukan");
                if (v(f, "nama").isEmpty() || v(f, "tanggal").isEmpty() || total <= 0) return no("Data transaksi belum lengkap");
                JSONObject t = new JSONObject().put("id", "" + ++seq).put("nip", nip).put("idumkm", u.get("id")).put("nama", f.get("nama").trim()).put("tanggal", f.get("tanggal")).put("total", total);
                if (!up.isEmpty()) t.put("foto", upload(up));
                db.getJSONArray("trans").put(t);
                if (!nip.equals(u.optString("nip"))) note(u.optString("nip"), "Transaksi baru", m.getString("nama") + " berbelanja di " + u.getString("nama"));
                return ok("Transaksi " + notrans(t) + " tersimpan, +" + total / 10000 + " poin", new JSONObject().put("id", t.get("id")));
            }
            case "detailtrans": {
                JSONObject t = find("trans", "id", id);
                if (t == null) return no("Transaksi tidak ditemukan");
                u = find("umkm", "id", t.getString("idumkm"));
                r = trans(t);
                return ok("OK", r.put("umkm", u == null ? "-" : u.getString("nama")).put("notrans", notrans(t)).put("point", "" + t.getLong("total") / 10000).put("image", r.get("foto")));
            }
            case "laporan": {
                JSONArray a = new JSONArray();
                for (JSONObject t : mine(nip)) a.put(trans(t));
                return ok("OK", a);
            }
            case "recent":
                return ok("OK", recent(nip));
            case "ringkasan": {
                long tot = 0, month = 0, pt = 0, target = db.optLong("target", 1000000);
                Set<String> um = new HashSet<>();
                String level = "", ym = LocalDate.now().toString().substring(0, 7);
                List<JSONObject> l = mine(nip);
                for (JSONObject t : l) {
                    tot += t.getLong("total");
                    pt += t.getLong("total") / 10000;
                    um.add(t.getString("idumkm"));
                    if (t.getString("tanggal").startsWith(ym)) month += t.getLong("total");
                }
                for (JSONObject o : all("level")) if (pt >= o.getLong("min")) level = o.getString("nama");
                int persen = (int) Math.min(100, month * 100 / Math.max(1, target));
                return ok("OK", pick(m, "nama", "image").put("level", level).put("jumlah", "" + l.size()).put("pengeluaran", rp(month))
                        .put("jumlahumkm", "" + um.size()).put("kontribusi", "" + kontribusi(nip).length()).put("point", "" + pt).put("total", rp(tot)).put("target", rp(target))
                        .put("progres", persen + "%").put("persen", persen).put("deskripsi", "Belanja bulan ini " + rp(month) + " dari target " + rp(target)));
            }
            case "kontribusi": // asked by ContributionLoader (written beside the app): the member's own UMKMs
                return ok("OK", kontribusi(nip));
            case "notifikasi": { // asked by NotificationLoader (written beside the app): own and general notes, newest first
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : all("notifikasi")) if (o.optString("nip").isEmpty() || nip.equals(o.optString("nip")))
                    l.add(0, pick(o, "id", "judul", "isi", "tanggal"));
                return ok("OK", new JSONArray(l));
            }
        }
        return no("Unknown endpoint " + op);
    }

    /** UMKMs by txt (name, address, category), catid, kecid, or radius km around lat/lng (nearest first; lat=lng=0: whole city). */
    static JSONArray search(Map<String, String> f) throws Exception {
        double lat = num(f.get("lat")), lng = num(f.get("lng"));
        boolean geo = f.containsKey("radius") && (lat != 0 || lng != 0);
        String txt = f.get("txt"), cat = f.get("catid"), kec = f.get("kecid");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject u : all("umkm")) {
            double d = Math.toRadians(u.getDouble("lat") - lat), e = Math.toRadians(u.getDouble("lng") - lng);
            double km = 12742 * Math.asin(Math.sqrt(Math.pow(Math.sin(d / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(u.getDouble("lat"))) * Math.pow(Math.sin(e / 2), 2)));
            String s = (u.getString("nama") + " " + u.optString("alamat") + " " + nama("kategori", "id", u.getString("kategori"))).toLowerCase();
            if ((txt == null || s.contains(txt.trim().toLowerCase())) && (cat == null || cat.equals(u.getString("kategori")))
                    && (kec == null || kec.equals(u.getString("kecamatan"))) && (!geo || km <= num(f.get("radius"))))
                hits.add(item(u).put("jarak", geo ? String.format(Locale.US, "%.2f", km) : ""));
        }
        if (geo) hits.sort(Comparator.comparingDouble(o -> o.optDouble("jarak")));
        return new JSONArray(hits);
    }

    static JSONArray kontribusi(String nip) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : all("umkm")) if (nip.equals(o.optString("nip"))) a.put(item(o));
        return a;
    }

    /** UMKMs the member bought from, last bought first, with freq = number of purchases. */
    static JSONArray recent(String nip) throws Exception {
        Map<String, Integer> freq = new LinkedHashMap<>();
        for (JSONObject t : mine(nip)) freq.merge(t.getString("idumkm"), 1, Integer::sum);
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Integer> e : freq.entrySet()) {
            JSONObject u = find("umkm", "id", e.getKey());
            if (u != null) a.put(item(u).put("freq", "" + e.getValue()));
        }
        return a;
    }

    /** The member's purchases, newest date first (later entries first within a date). */
    static List<JSONObject> mine(String nip) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : all("trans")) if (t.getString("nip").equals(nip)) l.add(0, t);
        l.sort(Comparator.comparing((JSONObject t) -> t.optString("tanggal")).reversed());
        return l;
    }

    static JSONObject item(JSONObject u) throws Exception {
        return pick(u, "id", "nama", "alamat", "image", "lat", "lng", "status")
                .put("kategori", nama("kategori", "id", u.getString("kategori"))).put("rating", rating(u));
    }

    static JSONObject trans(JSONObject t) throws Exception {
        JSONObject u = find("umkm", "id", t.getString("idumkm"));
        return pick(t, "id", "tanggal", "nama").put("total", rp(t.getLong("total")))
                .put("foto", t.has("foto") || u == null ? t.optString("foto") : u.getString("image")).put("malpro", u != null && u.optString("status").equals("1") ? 1 : 0);
    }

    static JSONObject ratings(JSONObject u) throws Exception {
        if (!u.has("ratings")) u.put("ratings", new JSONObject());
        return u.getJSONObject("ratings");
    }

    static String rating(JSONObject u) throws Exception {
        JSONObject r = ratings(u);
        double s = 0;
        for (Iterator<String> k = r.keys(); k.hasNext(); ) s += r.getInt(k.next());
        return r.length() == 0 ? "0" : String.format(Locale.US, "%.1f", s / r.length());
    }

    static void note(String nip, String judul, String isi) throws Exception {
        db.getJSONArray("notifikasi").put(new JSONObject().put("id", "" + ++seq).put("nip", nip).put("judul", judul).put("isi", isi).put("tanggal", LocalDate.now().toString()));
    }

    /** Keeps the (first) uploaded file in memory and returns the path it is served at. */
    static String upload(Map<String, byte[]> up) {
        Map.Entry<String, byte[]> e = up.entrySet().iterator().next();
        String p = "/uploads/" + ++seq + "-" + e.getKey().replaceAll("[^\\w.-]", "_");
        files.put(p, e.getValue());
        return p;
    }

    static byte[] png(String p) throws Exception {
        BufferedImage i = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) i.setRGB(y % 8, y / 8, new Color(p.hashCode() & 0xffffff).getRGB());
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(i, "png", o);
        return o.toByteArray();
    }

    static List<JSONObject> all(String name) throws Exception {
        JSONArray a = db.getJSONArray(name);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static JSONObject find(String name, String k, String v) throws Exception { return find(db.getJSONArray(name), k, v); }

    static JSONObject find(JSONArray a, String k, String v) throws Exception {
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString(k).equals(v)) return a.getJSONObject(i);
        return null;
    }

    static String nama(String name, String k, String v) throws Exception { return nama(db.getJSONArray(name), k, v); }

    static String nama(JSONArray a, String k, String v) throws Exception {
        JSONObject o = find(a, k, v);
        return o == null ? "" : o.getString("nama");
    }

    static String notrans(JSONObject t) throws Exception { return "TRX" + digits(t.getString("tanggal")) + "-" + t.getString("id"); }

    static String rp(long n) { return "Rp " + String.format(Locale.US, "%,d", n).replace(',', '.'); }

    static String digits(String s) { return String.valueOf(s).replaceAll("\\D", ""); }

    static double num(String s) {
        try { return Double.parseDouble(s); } catch (Exception e) { return 0; }
    }

    static JSONObject ok(String message, Object data) throws Exception {
        JSONObject r = new JSONObject().put("status", "1").put("message", message);
        return data == null ? r : r.put("data", data);
    }

    static JSONObject pick(JSONObject o, String... keys) throws Exception { return new JSONObject(o, keys); }

    static String v(Map<String, String> f, String k) { return f.getOrDefault(k, "").trim(); }

    static JSONObject no(String message) throws Exception { return new JSONObject().put("status", "0").put("message", message); }
}
