/*
 * Drives MainActivity under Robolectric and checks its home figures, the screens their containers
 * start, the page buttons that swap the fragment in R.id.container, each side-menu item, logout,
 * the keluar restart and the password prompt in front of SettingsActivity. Small helpers build the
 * activity, click views and then call idle(), and read the last started intent. screen() and
 * describe() reduce that intent to a short string the tests compare. The start, next and screen
 * helpers are not private, so other classes in the package can call them.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.home.NewsFragment;

import com.quasarix.otoreport.library.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start screen: its home figures, page buttons, side menu and the balance reload. */
public class MainActivityTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume with the given intent, which may
     * be null for a plain launch; idle() runs before the activity is handed back, so assertions
     * see it after startup.
     */
    static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /**
     * Robolectric queues every started intent; this call removes and returns the oldest unread
     * one, or null when none is left. The tests rely on that null to show a pick started nothing.
     */
    static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Keeps only the simple class name: for com.quasarix.otoreport.MainActivity, lastIndexOf('.')
     * finds the last dot and the substring after it is "MainActivity". Only explicit intents have
     * a component; describe() handles ACTION_VIEW links before reaching this.
     */
    static String screen(Intent intent) {
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * The click runs the view's own listener. idle() follows, as in start(), before the caller
     * reads next().
     */
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private DatabaseHandler db() {
        return DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeShowsTheSessionFiguresAndOpensTheirScreens() throws Exception {
        // next() is read right after each click, so each assertion sees only the intent that click
        // started.
        MainActivity main = start(null);
        assertEquals(member.getString("saldo"), text(main, R.id.balanceText));
        assertEquals(member.getString("komisi"), text(main, R.id.commissionText));
        assertEquals(member.getString("poin"), text(main, R.id.pointsText));
        click(main, R.id.balanceContainer);
        assertEquals("TiketDepositActivity", screen(next(main)));
        click(main, R.id.commissionContainer);
        assertEquals("TukarKomisiActivity", screen(next(main)));
        click(main, R.id.pointsContainer);
        assertEquals("TukarPoinSaldoActivity", screen(next(main)));
    }

    @Test
    public void jadwalReplyAndReloadHomeRefreshTheFiguresAndResumeRereadsThem() throws Exception {
        // Seeds the session row with 1, 2 and 3, so the home texts can be told apart from member's
        // figures until a reply rewrites them.
        db().update("user", "saldo='1', komisi='2', poin='3'", "1");
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        idle();
        assertEquals("1", text(main, R.id.balanceText));

        // The schedule list reply carries the member's figures and writes them to the user row.
        JadwalTrxActivity jadwal = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        ListView list = jadwal.findViewById(R.id.listJadwal);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The schedule reply alone does not repaint the home screen. The balance still reads 1
        // until the toolbar button below is pressed.
        assertEquals("1", text(main, R.id.balanceText));
        Toolbar toolbar = jadwal.findViewById(R.id.toolbar);
        // The toolbar button is found by type, not by id, so every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertEquals(member.getString("saldo"), text(main, R.id.balanceText));
        assertEquals(member.getString("komisi"), text(main, R.id.commissionText));

        // Writes new figures straight to the database. A pause and resume with no request must
        // then show them, which proves the figures are reread on resume.
        db().update("user", "saldo='5', komisi='6', poin='7'", "1");
        home.pause().resume();
        // One joined string, so a failure shows all three figures at once.
        assertEquals("5 6 7", text(main, R.id.balanceText) + " " + text(main, R.id.commissionText)
                + " " + text(main, R.id.pointsText));
    }

    @Test
    public void buttonsSwitchThePages() {
        MainActivity main = start(null);
        assertEquals(HomeFragment.class, page(main).getClass());
        click(main, R.id.buttonHome2);
        assertEquals(HomeFragment2.class, page(main).getClass());
        click(main, R.id.buttonHome3);
        assertEquals(HomeFragment3.class, page(main).getClass());
        click(main, R.id.buttonNews);
        assertEquals(NewsFragment.class, page(main).getClass());
        // The news page sends a list request. Waiting for its rows lets that reply land before the
        // page is left.
        ListView news = main.findViewById(R.id.newsList);
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
        click(main, R.id.buttonHome);
        assertEquals(HomeFragment.class, page(main).getClass());
        // Each button replaces the page rather than adding one, so after four switches one
        // fragment remains.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    /**
     * The fragment now in R.id.container, or null when there is none.
     */
    private static Object page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Picks a side-menu item from the toolbar's options menu, as a tap on it does. */
    private static Intent pick(MainActivity main, int id) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction runs the same handler a tap would. It returns false when no item
        // has that id, and assertTrue turns that into a failure.
        assertTrue(menu.performIdentifierAction(id, 0));
        idle();
        // Null when the item started nothing, as when the settings item shows its password prompt.
        return next(main);
    }

    private static String describe(Intent intent) {
        // For links opened with ACTION_VIEW, only the host is compared. Other intents give the
        // simple class name plus the title extra, or the target extra when there is no title, e.g.
        // "TransferSaldoActivity Transfer Saldo".
        if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent.getData().getHost();
        String extra = intent.hasExtra("title") ? intent.getStringExtra("title") : intent.getStringExtra("target");
        return screen(intent) + (extra == null ? "" : " " + extra);
    }

    private static void assertRestartsWithKeluar(Intent intent) {
        assertEquals("MainActivity", screen(intent));
        assertTrue(intent.getBooleanExtra("keluar", false));
        // The mask ignores any other flags the intent carries. All three of these must be set.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY;
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void sideMenuOpensItsScreensLinksLogoutAndExit() {
        MainActivity main = start(null);
        // Eleven items: the nine rows below plus the logout and exit items tested after the loop.
        assertEquals(11, ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size());
        Object[][] cases = {
                {R.id.sidemenu37146, "SettingsActivity"},
                {R.id.sidemenu37145, "Settings2Activity"},
                {R.id.sidemenu37148, "DaftarkanAgenActivity Daftarkan Agen"},
                {R.id.sidemenu37149, "TransferSaldoActivity Transfer Saldo"},
                {R.id.sidemenu37147, "ListPengirim Pengirim Terdaftar"},
                {R.id.sidemenu37154, "WebViewActivity https://shop.example/privacypolicy.php"},
                {R.id.sidemenu37150, "linktr.ee"},
                {R.id.sidemenu37152, "www.shop.example"},
                {R.id.sidemenu37153, "play.google.com"},
        };
        for (Object[] c : cases) {
            assertEquals(c[1], describe(pick(main, (Integer) c[0])));
        }

        // The logout item restarts MainActivity. Running that intent clears the session, so
        // getUserDetails then gives null.
        Intent logout = pick(main, R.id.sidemenu37144);
        assertEquals("MainActivity", screen(logout));
        start(logout);
        assertNull(db().getUserDetails());

        Intent exit = pick(main, R.id.sidemenu37151);
        assertRestartsWithKeluar(exit);
        // MainActivity started with the keluar extra finishes itself during setup.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }

    private static AlertDialog prompt(MainActivity main) {
        // Once a password is stored, the settings item shows a dialog instead of starting a
        // screen, so next() must be null.
        assertNull(pick(main, R.id.sidemenu37146));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Types into the prompt and presses its negative button, which this prompt uses to confirm.
     * Returns whichever dialog is latest afterwards: the prompt again, or a new error dialog.
     */
    private static AlertDialog answer(AlertDialog prompt, String password) {
        ((EditText) prompt.findViewById(R.id.passwordInput)).setText(password);
        return press(prompt, DialogInterface.BUTTON_NEGATIVE);
    }

    private static AlertDialog press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
        // The latest dialog shown, so a caller can tell when a press opened a new one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsPasswordBranches() {
        MainActivity main = start(null);
        // Lock on but no password stored: settings open at once.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("gunakanapplock", true).commit();
        assertEquals("SettingsActivity", screen(pick(main, R.id.sidemenu37146)));
        // From here on a password is stored, so every settings pick shows the prompt.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("setpassword", "rahasia").commit();

        AlertDialog prompt = prompt(main);
        answer(prompt, "rahasia");
        assertEquals("SettingsActivity", screen(next(main)));
        // A correct password opens settings and dismisses the prompt.
        assertFalse(prompt.isShowing());

        // A wrong password, then (after retry) an empty one: the error dialog each time.
        AlertDialog error = answer(prompt(main), "rahasia ");
        assertEquals("Kata sandi salah", shadowOf(error).getMessage().toString());
        assertNull(next(main));
        // The error dialog's negative button shows a fresh prompt, not the old one, with an empty
        // field.
        AlertDialog again = press(error, DialogInterface.BUTTON_NEGATIVE);
        assertNotSame(error, again);
        assertEquals("", ((EditText) again.findViewById(R.id.passwordInput)).getText().toString());
        error = answer(again, "");
        assertEquals("Kata sandi salah", shadowOf(error).getMessage().toString());
        // The error dialog's positive button ends in the same keluar restart as the exit item.
        press(error, DialogInterface.BUTTON_POSITIVE);
        assertRestartsWithKeluar(next(main));

        // The prompt's own Cancel.
        press(prompt(main), DialogInterface.BUTTON_POSITIVE);
        assertRestartsWithKeluar(next(main));
    }
}
