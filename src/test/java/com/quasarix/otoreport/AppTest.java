package com.quasarix.otoreport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.DatabaseHandler;
import com.quasarix.otoreport.library.setting;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * What every test of the app starts from: the server stand-in on a free port of 127.0.0.1 with
 * the data of stubs/data, setting.api_url pointed at it, and the session row of its member, as a
 * signed-in member's would be.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected JSONObject member;

    @Before
    public void startServerAndSession() throws Exception {
        server = ApiServer.start(0, new File("stubs/data"));
        setting.api_url = "http://127.0.0.1:" + server.getPort() + "/api";
        setting.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        member = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/member.json").toPath())));
        // The handler is a singleton; each test has a new application and database.
        Field instance = DatabaseHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO user (id, idmem, kunci, level, saldo, komisi, poin, nama, flashnews, pengirim)"
                        + " VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{member.getString("idmem"), member.getString("kunci"), member.getString("level"),
                        member.getString("saldo"), member.getString("komisi"), member.getString("poin"),
                        member.getString("nama"), member.getString("flashnews"), "08123456789"});
    }

    @After
    public void stopServer() {
        server.stop();
        Glide.tearDown();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (requests and Glide run on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
