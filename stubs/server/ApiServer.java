/*
 * Construction reads member.json, products.json (keyed by "kode"), schedules.json and news.json
 * before binding, so a missing or malformed file fails start() and no port is opened. Each request
 * body is split on "&" and URL-decoded into a map, then passes three stages in order: the member
 * check (field 1001 decrypted with the default key, and 1011 with the member's kunci when
 * present), the minversion check on V1002, and dispatch on D0001. Fields sent by the app are
 * decrypted with dec(), while reply messages are hex-encrypted with the default key by enc(). Any
 * exception becomes a 500 with an empty body. Because handle is synchronized, the schedule list
 * changes one request at a time.
 */
package server;

import com.quasarix.otoreport.library.Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the reseller's API server for local runs and tests. It listens on 127.0.0.1,
 * keeps one member, the products, the stored schedules and the news from the files in its data
 * folder (stubs/data) in memory, and answers the app's POST /api requests by their D0001 command.
 * Every reply is computed from the request and that data; changes last until the server stops.
 */
public class ApiServer {

    private static final int SCHEDULE_PAGE = 20;
    private static final int NEWS_PAGE = 10;
    private static final String[] DAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

    private final HttpServer http;
    private final Cipher cipher = new Cipher();
    private final JSONObject member;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final List<JSONObject> schedules = new ArrayList<>();
    private final List<JSONObject> news = new ArrayList<>();

    private ApiServer(int port, File dataDir) throws Exception {
        member = new JSONObject(read(dataDir, "member.json"));
        JSONArray list = new JSONArray(read(dataDir, "products.json"));
        for (int i = 0; i < list.length(); i++) {
            products.put(list.getJSONObject(i).getString("kode"), list.getJSONObject(i));
        }
        list = new JSONArray(read(dataDir, "schedules.json"));
        for (int i = 0; i < list.length(); i++) {
            schedules.add(list.getJSONObject(i));
        }
        list = new JSONArray(read(dataDir, "news.json"));
        for (int i = 0; i < list.length(); i++) {
            news.add(list.getJSONObject(i));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::handle);
        http.start();
    }

    // Port 0 picks a free port.
    public static ApiServer start(int port, File dataDir) throws Exception {
        return new ApiServer(port, dataDir);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        ApiServer server = start(port, new File("stubs/data"));
        System.out.println("ApiServer on http://127.0.0.1:" + server.getPort() + "/api");
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    // One request at a time, so the stored data stays consistent.
    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> request = new HashMap<>();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> request) throws Exception {
        JSONObject reply = new JSONObject();
        String idmem = member.getString("idmem");
        String kunci = member.getString("kunci");

        // Unknown member or wrong member key: the app shows its logout dialog.
        if (!idmem.equals(dec(request.get("1001"), ""))
                || (request.containsKey("1011") && !idmem.equals(dec(request.get("1011"), kunci)))) {
            reply.put("0001", "04");
            reply.put("0101", enc("Sesi berakhir"));
            reply.put("0102", enc("Akun Anda tidak dikenali. Silakan masuk kembali."));
            return reply;
        }

        // An app older than minversion gets the update prompt only: title, message, button label.
        if (number(request.get("V1002")) < member.getInt("minversion")) {
            reply.put("0101", enc("Pembaruan tersedia"));
            reply.put("0102", enc("Versi aplikasi Anda sudah tidak didukung. Silakan perbarui aplikasi."));
            reply.put("0103", enc("Perbarui"));
            return reply;
        }

        for (String key : new String[]{"saldo", "level", "komisi", "poin", "nama", "flashnews"}) {
            reply.put(key, member.getString(key));
        }

        String command = String.valueOf(request.get("D0001"));
        if (command.equals("jdwl")) {
            listSchedules(request, reply);
        } else if (command.equals("nws")) {
            listNews(request, reply);
        } else if (command.equals("1001j")) {
            saveSchedule(request, reply, kunci);
        } else if (command.equals("1001s")) {
            changeStatus(request, reply, kunci);
        } else {
            fail(reply, "Perintah tidak dikenal: " + command);
        }
        return reply;
    }

    // jdwl: offset in 0110, "tujuan=<text>" in 0111.
    private void listSchedules(Map<String, String> request, JSONObject reply) throws Exception {
        int offset = number(request.get("0110"));
        String filter = request.getOrDefault("0111", "");
        String query = filter.toLowerCase(Locale.ROOT).startsWith("tujuan=") ? filter.substring(7).toLowerCase(Locale.ROOT) : "";

        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject schedule : schedules) {
            if (schedule.getString("tujuan").toLowerCase(Locale.ROOT).contains(query)) {
                matching.add(schedule);
            }
        }
        JSONArray rows = new JSONArray();
        for (int i = offset; i < matching.size() && rows.length() < SCHEDULE_PAGE; i++) {
            rows.put(scheduleRow(matching.get(i)));
        }
        reply.put("0001", "00");
        reply.put("0101", rows);
        reply.put("1001", matching.size());
        reply.put("0110", offset + rows.length());
        reply.put("0111", "Jadwal: " + matching.size() + (query.isEmpty() ? "" : " (tujuan " + filter.substring(7) + ")"));
    }

    private JSONObject scheduleRow(JSONObject schedule) throws Exception {
        JSONObject product = products.get(schedule.getString("kodeproduk"));
        JSONObject row = new JSONObject();
        String jenis = schedule.getString("jenis"), frekuensi = schedule.getString("frekuensi");
        String tanggal = schedule.getString("tanggal"), time = tanggal.substring(11, 16);

        String jenistxt, infowaktu;
        if (jenis.equals("1")) {
            jenistxt = "Sekali";
            infowaktu = new SimpleDateFormat("d MMM yyyy", Locale.US).format(
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(tanggal)) + " " + time;
        } else if (frekuensi.equals("1")) {
            jenistxt = "Harian";
            infowaktu = "Setiap hari " + time;
        } else if (frekuensi.equals("2")) {
            jenistxt = "Mingguan";
            infowaktu = "Setiap " + DAYS[Integer.parseInt(schedule.getString("hari")) - 1] + " " + time;
        } else {
            jenistxt = "Bulanan";
            infowaktu = "Setiap tanggal " + schedule.getString("tgl") + " " + time;
        }

        row.put("id", schedule.getString("id"));
        row.put("kode_reseller", member.getString("kode_reseller"));
        row.put("infotujuan", product.getString("nama") + " ke " + schedule.getString("tujuan"));
        row.put("jenistxt", jenistxt);
        row.put("infowaktu", infowaktu);
        for (String key : new String[]{"jenis", "frekuensi", "tanggal", "tgl", "hari", "status", "kodeproduk", "tujuan", "qty", "enduser"}) {
            row.put(key, schedule.getString(key));
        }
        row.put("namaproduk", product.getString("nama"));
        row.put("namaprovider", product.getString("provider"));
        row.put("descnotujuan", product.getString("descnotujuan"));
        row.put("textnoenduser", product.getString("textnoenduser"));
        row.put("textqty", product.getString("textqty"));
        return row;
    }

    // nws: the same list shape, 10 rows a page.
    private void listNews(Map<String, String> request, JSONObject reply) throws Exception {
        int offset = number(request.get("0110"));
        JSONArray rows = new JSONArray();
        for (int i = offset; i < news.size() && rows.length() < NEWS_PAGE; i++) {
            JSONObject item = news.get(i);
            String description = item.getString("description");
            JSONObject row = new JSONObject();
            row.put("id", item.getString("id"));
            row.put("img", item.getString("img"));
            row.put("title", item.getString("title"));
            row.put("description", description);
            row.put("isicrop", description.length() > 60 ? description.substring(0, 60) + "..." : description);
            row.put("entrydate", item.getString("entrydate"));
            row.put("link", item.getString("link"));
            rows.put(row);
        }
        reply.put("0001", "00");
        reply.put("0101", rows);
        reply.put("1001", news.size());
        reply.put("0110", offset + rows.length());
        reply.put("0111", "Berita: " + news.size());
        reply.put("1110", (offset + rows.length()) + " dari " + news.size());
    }

    // 1001j: j101 "B" adds a schedule, "E" edits the one in k001.
    private void saveSchedule(Map<String, String> request, JSONObject reply, String kunci) throws Exception {
        String mode = request.getOrDefault("j101", "");
        String id = dec(request.get("k001"), kunci);
        String kode = dec(request.get("1101"), kunci);
        String tujuan = dec(request.get("0101"), kunci);
        String date = dec(request.get("3110"), kunci);
        String time = dec(request.get("3011"), kunci);
        JSONObject product = products.get(kode);
        JSONObject schedule = mode.equals("E") ? find(id) : new JSONObject();

        if (product == null) {
            fail(reply, "Produk " + kode + " tidak dikenal.");
            return;
        } else if (tujuan.isEmpty()) {
            fail(reply, "Nomor tujuan wajib diisi.");
            return;
        } else if (time.isEmpty()) {
            fail(reply, "Waktu jadwal wajib diisi.");
            return;
        } else if (schedule == null) {
            fail(reply, "Jadwal " + id + " tidak ditemukan.");
            return;
        }

        if (date.isEmpty()) {
            date = new SimpleDateFormat("d MMM yyyy", Locale.US).format(new Date());
        }
        Date when = new SimpleDateFormat("d MMM yyyy H:m", Locale.US).parse(date + " " + time);

        if (!mode.equals("E")) {
            int max = 0;
            for (JSONObject s : schedules) {
                max = Math.max(max, Integer.parseInt(s.getString("id")));
            }
            id = String.valueOf(max + 1);
            schedule.put("id", id);
            schedule.put("status", "1");
            schedules.add(schedule);
        }
        schedule.put("kodeproduk", kode);
        schedule.put("tujuan", tujuan);
        schedule.put("qty", dec(request.get("0100"), kunci));
        schedule.put("enduser", dec(request.get("1010"), kunci));
        schedule.put("jenis", request.getOrDefault("3010", "1"));
        schedule.put("frekuensi", dec(request.get("3101"), kunci));
        schedule.put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when));
        schedule.put("tgl", dec(request.get("3111"), kunci));
        schedule.put("hari", dec(request.get("3001"), kunci));

        reply.put("0001", "00");
        reply.put("1001", enc(mode.equals("E") ? "Jadwal diubah" : "Jadwal disimpan"));
        reply.put("0101", enc("Jadwal #" + id + " " + product.getString("nama") + " ke " + tujuan + " "
                + scheduleRow(schedule).getString("infowaktu") + " berhasil disimpan."));
    }

    // 1001s: action A activates, N pauses, D deletes the schedule in k001.
    private void changeStatus(Map<String, String> request, JSONObject reply, String kunci) throws Exception {
        String action = dec(request.get("0101"), kunci);
        String id = dec(request.get("k001"), kunci);
        JSONObject schedule = find(id);
        String done;

        if (schedule == null) {
            fail(reply, "Jadwal " + id + " tidak ditemukan.");
            return;
        } else if (action.equals("A")) {
            schedule.put("status", "1");
            done = "diaktifkan";
        } else if (action.equals("N")) {
            schedule.put("status", "9");
            done = "dinonaktifkan";
        } else if (action.equals("D")) {
            schedules.remove(schedule);
            done = "dihapus";
        } else {
            fail(reply, "Aksi " + action + " tidak dikenal.");
            return;
        }
        reply.put("0001", "00");
        reply.put("1001", enc("Berhasil"));
        reply.put("0101", enc("Jadwal #" + id + " ke " + schedule.getString("tujuan") + " " + done + "."));
    }

    private JSONObject find(String id) throws Exception {
        for (JSONObject schedule : schedules) {
            if (schedule.getString("id").equals(id)) {
                return schedule;
            }
        }
        return null;
    }

    private void fail(JSONObject reply, String message) throws Exception {
        reply.put("0001", "01");
        reply.put("0101", enc(message));
    }

    // Replies are encrypted with the app's default key.
    private String enc(String text) throws Exception {
        return Cipher.decodeString(cipher.encrypt(text, ""));
    }

    // An empty or missing field, or one that does not decrypt with the key, reads as "".
    private String dec(String hex, String key) {
        try {
            return hex == null || hex.isEmpty() ? "" : new String(cipher.decrypt(hex, key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static int number(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
