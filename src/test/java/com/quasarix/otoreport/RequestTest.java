/*
 * Checks the screens that send requests, and what they show, for each case in the test names
 * below. The last three tests call library code directly: the Cipher round trip,
 * Functions.isSuccess and DatabaseHandler.update. Two tests start their own server on a free port,
 * point setting.api_url at it and stop it in finally. The others use whatever endpoint AppTest has
 * set up.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import com.quasarix.otoreport.library.Cipher;
import com.quasarix.otoreport.library.DatabaseHandler;
import com.quasarix.otoreport.library.Functions;
import com.quasarix.otoreport.library.setting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.ApiServer;

/** The request jobs (schedule list, news list, logout on an unknown member) and the rules they rest on. */
public class RequestTest extends AppTest {

    @Test
    public void scheduleListLoadsAPageAndShowMoreAppendsTheNext() {
        JadwalTrxActivity jadwal = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        ListView list = jadwal.findViewById(R.id.listJadwal);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // stubs/data has 25 schedules: a page of 20, then the show-more row.
        assertEquals("Jadwal: 25", text(jadwal, R.id.headerText));
        assertEquals(21, list.getAdapter().getCount());
        HashMap first = row(list, 0);
        assertEquals("Sekali", first.get("jenisjadwal"));
        assertEquals("Telkomsel 10.000 ke 081234567890", first.get("keterangan"));
        assertEquals("5 Jan 2026 12:30", first.get("waktujadwal"));
        // The last row is not data. Its iddata is the marker "showmore" and its label is the
        // show_more string.
        assertEquals("showmore", row(list, 20).get("iddata"));
        assertEquals(jadwal.getString(R.string.show_more), row(list, 20).get("jenisjadwal"));

        // Clicking the marker row asks for the next page.
        click(list, 20);
        // 20 rows plus the 5 left gives 25. Had the marker row stayed, the count would be 26.
        waitFor(() -> list.getAdapter().getCount() == 25);
        // The next page follows in order and no show-more row remains.
        for (int i = 0; i < 25; i++) {
            // iddata counts from 1, so row i holds id i + 1.
            assertEquals(String.valueOf(i + 1), row(list, i).get("iddata"));
        }
    }

    @Test
    public void newsListLoadsAndARowOpensItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openNews(main);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Jadwal transaksi kini bisa diulang tiap bulan", row(list, 0).get("judul"));
        assertEquals("2025-06-02 09:15:00", row(list, 0).get("tanggal"));

        click(list, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The row opens WebViewActivity, and its URL travels in the target extra.
        assertEquals(setting.baseUrl + "berita/52", started.getStringExtra("target"));
    }

    @Test
    public void anEmptyNewsReplyShowsTheNoDataText() throws Exception {
        // A fresh folder holding copies of the member, products and schedules files, with
        // news.json set to an empty array, so only the news reply changes.
        File data = Files.createTempDirectory("nonews").toFile();
        for (String name : new String[]{"member.json", "products.json", "schedules.json"}) {
            Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath());
        }
        Files.write(new File(data, "news.json").toPath(), "[]".getBytes());
        // Port 0 lets the system choose a free port, which getPort() reads back.
        ApiServer empty = ApiServer.start(0, data);
        try {
            setting.api_url = "http://127.0.0.1:" + empty.getPort() + "/api";
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = openNews(main);
            View noData = main.findViewById(R.id.empty);
            // The no-data view turns visible once the empty reply is handled. The list then has no
            // adapter or an empty one.
            waitFor(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals(main.getString(R.string.noData), text(main, R.id.empty));
            assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
        } finally {
            empty.stop();
        }
    }

    @Test
    public void aFirstNewsReplyOfMoreThanTenRowsIsListed() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            // Eleven news rows with ids 1 to 11 and titles "Berita 1" to "Berita 11". All other
            // fields are empty.
            rows.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"img\":\"\",\"title\":\"Berita ")
                    .append(i).append("\",\"description\":\"\",\"isicrop\":\"\",\"entrydate\":\"\",\"link\":\"\"}");
        }
        // A server whose first reply counts 11, which the stand-in (10 rows a page) never sends.
        byte[] reply = ("{\"0001\":\"00\",\"0101\":[" + rows + "],\"1001\":11,\"0110\":11,\"0111\":\"\",\"1110\":\"\","
                + "\"saldo\":\"1\",\"level\":\"2\",\"komisi\":\"0\",\"poin\":\"0\",\"nama\":\"Toko\",\"flashnews\":\"\"}")
                .getBytes(StandardCharsets.UTF_8);
        // A plain HttpServer on a free port answers every /api request with the same fixed bytes.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/api", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        other.start();
        try {
            setting.api_url = "http://127.0.0.1:" + other.getAddress().getPort() + "/api";
            ListView list = openNews(Robolectric.buildActivity(MainActivity.class).setup().get());
            // All 11 rows must be listed. Index 10 is the last one, "Berita 11".
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
            assertEquals("Berita 11", row(list, 10).get("judul"));
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void leavingTheNewsPageBeforeItsReplyKeepsTheAppRunning() {
        List<Runnable> background = new ArrayList<>();
        // Queued AsyncTask bodies are added to this list instead of running, so the test decides
        // when the background part runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openNews(main);
        background.forEach(Runnable::run); // the reply is in; its handling waits on the main thread
        // The page switch is applied by executePendingTransactions while the reply's handling is
        // still queued. idle() then runs that handling after the news page is gone.
        main.findViewById(R.id.buttonHome).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        idle();
        // Reaching this line with HomeFragment shown means the late reply did not stop the
        // activity.
        assertEquals(app.home.HomeFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void aRequestUnderAnUnknownMemberEndsInTheLogoutDialog() {
        // Sets the session row's idmem to one the server does not recognise, so the schedule
        // screen's first request gets the session-ended answer.
        DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE user SET idmem = 'R99999' WHERE id = 1");
        JadwalTrxActivity jadwal = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Sesi berakhir".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Akun Anda tidak dikenali. Silakan masuk kembali.",
                shadowOf(dialog).getMessage().toString());

        // The dialog's positive button starts MainActivity with the logout extra, from the
        // schedule screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(jadwal).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("logout", false));
    }

    @Test
    public void cipherRoundTripsWithTheDefaultAndAMemberKey() throws Exception {
        Cipher cipher = new Cipher();
        String text = "R10023 Toko Sinar Jaya: 1.250.000";
        // The empty key and the member's kunci are both tried. Each must give back the exact text.
        for (String key : new String[]{"", member.getString("kunci")}) {
            // Cipher.decodeString turns encrypt's result into lowercase hex, the form decrypt
            // accepts.
            String hex = Cipher.decodeString(cipher.encrypt(text, key));
            assertTrue(hex.matches("[0-9a-f]+"));
            assertEquals(text, new String(cipher.decrypt(hex, key), "UTF-8"));
        }
        String hex = Cipher.decodeString(cipher.encrypt(text, member.getString("kunci")));
        String wrong;
        try {
            // Decrypting with the wrong key may throw or may give other text. Either way the text
            // must not come back.
            wrong = new String(cipher.decrypt(hex, ""), "UTF-8");
        } catch (Exception e) {
            wrong = null;
        }
        assertNotEquals(text, wrong);
        assertEquals("", Cipher.decodeString(cipher.encrypt(null, "")));
    }

    @Test
    public void isSuccessTakesOnlyARowsArray() throws Exception {
        Functions functions = new Functions();
        // A JSON array counts as success, even an empty one. An encrypted error text and the empty
        // string do not.
        assertTrue(functions.isSuccess("[{\"id\":\"1\"}]"));
        assertTrue(functions.isSuccess("[]"));
        assertFalse(functions.isSuccess(Cipher.decodeString(new Cipher().encrypt("Perintah tidak dikenal", ""))));
        assertFalse(functions.isSuccess(""));
    }

    @Test
    public void updateRunsTheEscapedSetClauseOnTheSessionRowOnly() {
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // A second user row shows that update touches only the row whose id is passed, here "1".
        db.getWritableDatabase().execSQL("INSERT INTO user (id, idmem, nama) VALUES (2, 'R2', 'Other')");
        // sqlEscapeString wraps each value in quotes and doubles every inner single quote. The
        // name, with its quotes, semicolon and comment marker, is stored as plain text.
        db.update("user", "saldo=" + DatabaseUtils.sqlEscapeString("99") + ", nama="
                + DatabaseUtils.sqlEscapeString("Toko O'Neil'; DROP TABLE user; --"), "1");

        HashMap<String, String> user = db.getUserDetails();
        assertEquals("99", user.get("saldo"));
        assertEquals("Toko O'Neil'; DROP TABLE user; --", user.get("nama"));
        // idmem is not in the set clause, so it keeps its seeded value.
        assertEquals("R10023", user.get("idmem"));
        // Row 2 is read with its own query. Its nama must still be Other.
        assertEquals("Other", DatabaseUtils.stringForQuery(db.getReadableDatabase(), "SELECT nama FROM user WHERE id = 2", null));
    }

    private static ListView openNews(MainActivity main) {
        main.findViewById(R.id.buttonNews).performClick();
        // The news list exists only once the news fragment's view is created, so the lookup waits
        // for it.
        waitFor(() -> main.findViewById(R.id.newsList) != null);
        return main.findViewById(R.id.newsList);
    }

    private static HashMap row(ListView list, int position) {
        // These adapters hold one HashMap per row, keyed by the app's field names.
        return (HashMap) list.getAdapter().getItem(position);
    }

    private static void click(ListView list, int position) {
        // performItemClick needs a view. getView builds one for that position, and the position is
        // passed as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

}
