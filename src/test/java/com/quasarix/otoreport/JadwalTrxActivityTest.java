/*
 * Drives JadwalTrxActivity under Robolectric against the local API server that AppTest starts,
 * covering the schedule list, search, the row popup, the add and edit form, the services sheet and
 * toolbar, the server's reply dialogs and status broadcasts. Each test opens the activity through
 * open, which waits until the list has an adapter, then acts through the helpers at the end: popup
 * and pick drive a row's menu, shown waits for an alert with a given title, click presses its
 * positive button, and reload and showMore wait for the list to change. Requests run off the main
 * thread, so each step that sends one is followed by a waitFor-based helper before anything is
 * asserted. Tests needing other server data call restart, which moves the server onto an edited
 * copy of the data directory.
 */
package com.quasarix.otoreport;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quasarix.otoreport.library.DatabaseHandler;
import com.quasarix.otoreport.library.setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ApiServer;

/** The schedule screen (issue 4): list, search, row popup, form, sheet, reply dialogs, status broadcasts. */
@Config(shadows = JadwalTrxActivityTest.Searchable.class)
public class JadwalTrxActivityTest extends AppTest {

    /** Robolectric's SearchManager knows no searchable activity; this one reads the manifest's, as Android does. */
    @Implements(SearchManager.class)
    public static class Searchable {
        /**
         * Answers SearchManager.getSearchableInfo from the manifest's meta-data, so the toolbar
         * SearchView gets searchable info and submitting a query starts the ACTION_SEARCH intent
         * that searchListsOnlyTheMatchingDestinations reads back.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            Context c = RuntimeEnvironment.getApplication();
            // getActivityInfo throws NameNotFoundException for a component the manifest lacks,
            // which is why the method declares throws Exception.
            return SearchableInfo.getActivityMetaData(c, c.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA), 0);
        }
    }

    // Spinners select as on a device (Robolectric's default calls the listener before any layout).
    @Before
    public void realSpinners() {
        // JUnit runs AppTest's @Before first, so the server and session exist before this; the
        // property is set per test and cleared again so it does not leak into other test classes
        // sharing the JVM.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ---- jobs ----

    @Test
    public void searchListsOnlyTheMatchingDestinations() {
        // An intent with no search action lists every schedule.
        JadwalTrxActivity a = open(new Intent());
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query; the activity is not restarted in place, so the started
        // ACTION_SEARCH intent is taken from the shadow and opened as a new activity.
        search.setQuery("0812345", true);
        Intent query = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, query.getAction());

        ListView l = list(open(query));
        // The header carries the count and the query; five schedules in the server data have a
        // destination containing 0812345.
        assertEquals("Jadwal: 5 (tujuan 0812345)", text(l.getRootView(), R.id.headerText));
        assertEquals(5, l.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(text(row(l, i), R.id.keterangan).contains("0812345"));
        }

        // Dialogs shown so far are counted so the empty search can be checked to add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Built directly rather than through open, because open waits for an adapter and an empty
        // query never sets one, so it would time out.
        JadwalTrxActivity empty = Robolectric.buildActivity(JadwalTrxActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "")).setup().get();
        idle();
        assertEquals("no loading dialog, no request", dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(list(empty).getAdapter());
    }

    @Test
    public void rowPopupFollowsTheStatusAndChangesIt() throws Exception {
        // Only the first match in schedules.json is replaced, which is schedule 1, so row 0 gets
        // status "0" and its popup offers delete but neither pause nor activate.
        restart("schedules.json", "\"status\": \"1\"", "\"status\": \"0\""); // schedule 1 gets another status
        ListView l = list(open(new Intent()));
        PopupMenu other = popup(l, 0);
        assertNotNull(other.getMenu().findItem(R.id.item_delete));
        assertNull(other.getMenu().findItem(R.id.item_pause));
        assertNull(other.getMenu().findItem(R.id.item_active));

        // Row 5 is schedule 6 with status "9": its popup offers activate and not pause, and after
        // activation and reload it offers pause; after pausing and reloading, activate appears
        // again.
        assertNull(popup(l, 5).getMenu().findItem(R.id.item_pause)); // schedule 6, status "9"
        pick(popup(l, 5), R.id.item_active);
        AlertDialog done = shown("Berhasil");
        assertEquals("Jadwal #6 ke 081298765432 diaktifkan.", shadowOf(done).getMessage());
        // Clicking the success dialog makes the activity reload the list; reload waits for the new
        // adapter before the next popup is read.
        reload(l, () -> click(done));
        pick(popup(l, 5), R.id.item_pause);
        assertEquals("Jadwal #6 ke 081298765432 dinonaktifkan.", shadowOf(shown("Berhasil")).getMessage());
        reload(l, () -> click(shown("Berhasil")));
        assertNotNull(popup(l, 5).getMenu().findItem(R.id.item_active));

        // Delete goes through a confirmation dialog before the request, then a success dialog
        // whose click reloads the list.
        pick(popup(l, 0), R.id.item_delete);
        click(shown(str(R.string.confirmation)));
        assertEquals("Jadwal #1 ke 081234567890 dihapus.", shadowOf(shown("Berhasil")).getMessage());
        reload(l, () -> click(shown("Berhasil")));
        // The list held 25 schedules, so one delete leaves 24 and the former second row moves up
        // to row 0.
        assertEquals("Jadwal: 24", text(l.getRootView(), R.id.headerText));
        assertEquals("Telkomsel 25.000 ke 081234567890", text(row(l, 0), R.id.keterangan));
    }

    @Test
    public void copyPutsTheDestinationOnTheClipboard() {
        ListView l = list(open(new Intent()));
        pick(popup(l, 0), R.id.item_copy);
        // Copy puts the row's keterangan text on the clipboard and toasts it with "disalin"
        // appended.
        assertEquals("Telkomsel 10.000 ke 081234567890", clip());
        assertEquals("Telkomsel 10.000 ke 081234567890 disalin", ShadowToast.getTextOfLatestToast());

        View r = row(l, 2);
        // A long click copies the same way; returning true means the listener consumed the click.
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, r, 2, 2));
        assertEquals("Indosat 10.000 ke 085711223344", clip());
        assertEquals("Indosat 10.000 ke 085711223344 disalin", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newScheduleOnceIsSavedAndListed() {
        // Product extras make the activity open the add form at once, filled with the product name
        // and destination.
        JadwalTrxActivity a = open(product("S10", "Telkomsel 10.000", "089900001111"));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.tambah_jadwal), text(form, R.id.formTitle));
        assertEquals("Telkomsel 10.000", text(form, R.id.productName));
        assertEquals("089900001111", text(form, R.id.destination));

        form.findViewById(R.id.startDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the field shows "15 Mar 2099".
        date.updateDate(2099, 2, 15);
        click(date);
        form.findViewById(R.id.timeOnce).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 are shown zero-padded as "09:05".
        time.updateTime(9, 5);
        click(time);
        assertEquals("15 Mar 2099", text(form, R.id.startDate));

        ListView l = list(a);
        save(form);
        AlertDialog saved = shown("Jadwal disimpan");
        // The server already holds schedules 1 to 25, so the new one gets id 26.
        assertEquals("Jadwal #26 Telkomsel 10.000 ke 089900001111 15 Mar 2099 09:05 berhasil disimpan.", shadowOf(saved).getMessage());
        reload(l, () -> click(saved));
        assertFalse(form.isShowing());
        // The new schedule lands at index 25, past the first page, so the show-more row is tapped
        // first.
        showMore(l);
        assertEquals("Telkomsel 10.000 ke 089900001111", text(row(l, 25), R.id.keterangan));
        assertEquals("15 Mar 2099 09:05", text(row(l, 25), R.id.waktujadwal));
    }

    @Test
    public void editFromThePopupFillsTheFormAndSavesAsEdit() {
        ListView l = list(open(new Intent()));
        // Schedule 13 is row 12 in the unfiltered list.
        pick(popup(l, 12), R.id.item_edit); // schedule 13: weekly on Friday 06:45
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.edit_jadwal), text(form, R.id.formTitle));
        assertTrue(((RadioButton) form.findViewById(R.id.radioRepeat)).isChecked());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layoutWeekly).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layoutMonthly).getVisibility());
        assertEquals("11 Jul 2025", text(form, R.id.startDate));
        assertEquals("06:45", text(form, R.id.timeWeekly));
        Spinner day = form.findViewById(R.id.spinnerDayOfWeek);
        // Friday at position 4 means the day spinner starts at Monday as 0; setSelection(2) below
        // picks Wednesday, which the list shows as "Rabu".
        assertEquals(4, day.getSelectedItemPosition());

        day.setSelection(2);
        // With real spinner selection the listener runs from the main looper, so it must be idled
        // before saving.
        idle();
        save(form);
        AlertDialog saved = shown("Jadwal diubah");
        reload(l, () -> click(saved));
        // An edit keeps the count at 25 and changes only the schedule's own row.
        assertEquals("Jadwal: 25", text(l.getRootView(), R.id.headerText));
        assertEquals("Setiap Rabu 06:45", text(row(l, 12), R.id.waktujadwal));
    }

    @Test
    public void servicesSheetAndToolbar() {
        // reloadHome is cleared first so assertMain proves this screen set it.
        MainActivity.reloadHome.setValue(false);
        // The "back" extra of "main" sends back and the toolbar's up button to MainActivity, as
        // the end of this test checks.
        JadwalTrxActivity a = open(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "0812345").putExtra("back", "main"));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(a.findViewById(R.id.bottomSheet));
        shadowOf(a).clickMenuItem(R.id.action_add_schedule);
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        a.findViewById(R.id.btnCloseSheet).performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        // Walks every id from card434502 to card434564 and counts only those that exist and have a
        // click listener, since the range may hold other ids.
        int tiles = 0; // no tile lists a level, so every tile shows
        for (int id = R.id.card434502; id <= R.id.card434564; id++) {
            View tile = a.findViewById(id);
            if (tile != null && tile.hasOnClickListeners()) {
                tiles++;
                assertEquals(View.VISIBLE, tile.getVisibility());
            }
        }
        assertEquals(34, tiles);
        // A service tile starts the purchase form with modejadwal "1", the mode that leads back
        // into scheduling.
        a.findViewById(R.id.card434509).performClick();
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("modejadwal"));

        ListView l = list(a);
        // Refresh replaces the adapter; the list then holds 21 rows, against the five the search
        // showed.
        reload(l, () -> shadowOf(a).clickMenuItem(R.id.action_refresh));
        assertEquals(21, l.getAdapter().getCount());

        shadowOf(a).clickMenuItem(R.id.action_add_schedule);
        idle();
        // The first back press only collapses the expanded sheet and starts nothing; the second
        // leaves for MainActivity.
        a.onBackPressed();
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        assertMain(a);
        Toolbar bar = a.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child; clicking it must also land on
        // MainActivity with reloadHome set.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertMain(a);
    }

    @Test
    public void repliesGiveTheirDialogs() throws Exception {
        MainActivity.reloadHome.setValue(false);
        JadwalTrxActivity a = open(new Intent());
        ListView l = list(a);
        // The success dialog is cancelled rather than clicked, so the list still shows schedule 1
        // and the pause request that follows gets the server's not-found error.
        pick(popup(l, 0), R.id.item_delete); // deleted, but the list is not reloaded
        click(shown(str(R.string.confirmation)));
        shown("Berhasil").cancel();
        pick(popup(l, 0), R.id.item_pause);
        AlertDialog error = shown(str(R.string.caution));
        assertEquals("Jadwal 1 tidak ditemukan.", shadowOf(error).getMessage());
        click(error);

        // With the server stopped the refresh gets no reply, giving the failure dialog; clicking
        // it returns to MainActivity.
        server.stop(); // no reply
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        AlertDialog failure = shown(str(R.string.failure));
        assertEquals(str(R.string.failback), shadowOf(failure).getMessage());
        click(failure);
        assertMain(a);

        // Raising minversion in member.json makes the next reply ask for an update; its button
        // starts the store intent.
        restart("member.json", "\"minversion\": 20", "\"minversion\": 99");
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        AlertDialog update = shown("Pembaruan tersedia");
        assertEquals("Perbarui", update.getButton(BUTTON_POSITIVE).getText().toString());
        click(update);
        assertEquals("market://details?id=com.quasarix.otoreport", shadowOf(a).getNextStartedActivity().getDataString());

        // A member id the server does not know ends the session: the dialog's click starts
        // MainActivity with the logout extra set.
        DatabaseHandler.getInstance(a).getWritableDatabase().execSQL("UPDATE user SET idmem = 'X1' WHERE id = 1");
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        click(shown("Sesi berakhir"));
        Intent logout = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), logout.getComponent().getClassName());
        assertTrue(logout.getBooleanExtra("logout", false));
    }

    @Test
    public void statusBroadcastsShowAlerts() {
        // commit writes the preference at once; with alerts off, a status broadcast adds no
        // dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pesanalertaktif", false).commit();
        JadwalTrxActivity quiet = open(new Intent());
        int dialogs = ShadowDialog.getShownDialogs().size();
        broadcast(quiet, "judul", "Info", "pesan", "Saldo masuk");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pesanalertaktif", true).commit();

        JadwalTrxActivity a = open(new Intent());
        // An idtrx of "0" gives a plain alert whose negative button is hidden.
        broadcast(a, "judul", "Info", "pesan", "Saldo masuk", "idtrx", "0");
        AlertDialog plain = shown("Info");
        assertEquals("Saldo masuk", shadowOf(plain).getMessage());
        assertEquals(View.GONE, plain.getButton(BUTTON_NEGATIVE).getVisibility());
        click(plain);

        // A real idtrx makes the negative button open StrukTransaksi with that id as kodedata.
        broadcast(a, "judul", "Transaksi", "pesan", "Transaksi SUKSES", "idtrx", "12345");
        shown("Transaksi").getButton(BUTTON_NEGATIVE).performClick();
        idle();
        Intent receipt = shadowOf(a).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), receipt.getComponent().getClassName());
        assertEquals("12345", receipt.getStringExtra("kodedata"));

        // An image (gbc) switches to the custom image dialog; tb1 and tb2 label its buttons, and
        // with trgbc "1" the primary button opens the lbc link in WebViewActivity.
        broadcast(a, "judul", "Promo", "pesan", "Diskon", "gbc", setting.baseUrl + "promo.png",
                "lbc", "https://example.com/promo", "tb1", "Lihat", "tb2", "Nanti", "trgbc", "1");
        Dialog image = ShadowDialog.getLatestDialog();
        assertEquals("Promo", text(image, R.id.titleAlert));
        assertEquals("Diskon", text(image, R.id.messageAlert));
        Button open = image.findViewById(R.id.btnAlertPrimary), close = image.findViewById(R.id.btnAlertSecondary);
        assertEquals("Lihat", open.getText().toString());
        open.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/promo", web.getStringExtra("target"));
        assertEquals("Nanti", close.getText().toString());
        close.performClick();
        assertFalse(image.isShowing());

        // Without tb1, tb2 and trgbc the primary button is gone, and tapping the image opens the
        // link with ACTION_VIEW instead.
        broadcast(a, "judul", "Promo", "pesan", "Diskon", "gbc", setting.baseUrl + "promo.png", "lbc", "https://example.com/x");
        Dialog bare = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, bare.findViewById(R.id.btnAlertPrimary).getVisibility());
        bare.findViewById(R.id.imageAlert).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/x", view.getDataString());
    }

    // ---- the two slips of DESIGN §5 ----

    @Test
    public void editingANoonScheduleKeepsItsHour() {
        // Schedule 1 is a one-time schedule at 12:30; saving it unchanged must keep 12:30 rather
        // than shift the hour.
        ListView l = list(open(new Intent()));
        pick(popup(l, 0), R.id.item_edit); // schedule 1: once, 2026-01-05 12:30
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("12:30", text(form, R.id.timeOnce));
        save(form);
        reload(l, () -> click(shown("Jadwal diubah")));
        assertEquals("5 Jan 2026 12:30", text(row(l, 0), R.id.waktujadwal));
    }

    @Test
    public void switchingBackToRepeatingSavesWeekly() {
        ListView l = list(open(new Intent()));
        // Toggling once then repeat must show the weekly layout and save a weekly schedule; stored
        // day of week 2 reads back as "Selasa".
        pick(popup(l, 1), R.id.item_edit); // schedule 2: monthly on the 1st, day of week 2
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.radioOnce).performClick();
        form.findViewById(R.id.radioRepeat).performClick();
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layoutWeekly).getVisibility());
        save(form);
        reload(l, () -> click(shown("Jadwal diubah")));
        assertEquals("Setiap Selasa 08:00", text(row(l, 1), R.id.waktujadwal));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void repeatingSchedulesSendTheirFrequencyAndDay() {
        // The three frequency chips are daily, weekly and monthly in that order, as the three
        // resulting rows show.
        JadwalTrxActivity a = open(product("X25", "XL 25.000", "087700002222"));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ListView l = list(a);
        form.findViewById(R.id.radioRepeat).performClick();
        idle();
        // The time is never set, so the form's default is read and expected in each row.
        String time = text(form, R.id.timeDaily);
        RecyclerView chips = form.findViewById(R.id.frequencyList);

        chips.findViewHolderForAdapterPosition(0).itemView.performClick();
        save(form);
        // Cancelling the saved dialog, instead of clicking it, keeps the form open so the next
        // frequency can be saved from it.
        shown("Jadwal disimpan").cancel();
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((Spinner) form.findViewById(R.id.spinnerDayOfWeek)).setSelection(2);
        idle();
        save(form);
        shown("Jadwal disimpan").cancel();
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((Spinner) form.findViewById(R.id.spinnerDayOfMonth)).setSelection(9);
        idle();
        save(form);
        reload(l, () -> click(shown("Jadwal disimpan")));

        // The three new schedules take ids 26 to 28, which are rows 25 to 27 after the second page
        // is loaded.
        showMore(l);
        assertEquals("Setiap hari " + time, text(row(l, 25), R.id.waktujadwal));
        assertEquals("Setiap Rabu " + time, text(row(l, 26), R.id.waktujadwal));
        assertEquals("Setiap tanggal 10 " + time, text(row(l, 27), R.id.waktujadwal));
    }

    @Test
    public void outputExtraPicksTheProductAndAnIncompleteFormSendsNothing() {
        // The output extra maps a key to products; the form picks the entry whose kode equals the
        // id extra and takes its nama and bnama, even though namaproduk is empty.
        open(product("PLN50", "", "14123456789").putExtra("output", "{\"0101\":["
                + "{\"kode\":\"S10\",\"bnama\":\"Telkomsel\",\"nama\":\"Telkomsel 10.000\"},"
                + "{\"kode\":\"PLN50\",\"bnama\":\"PLN\",\"nama\":\"Token PLN 50.000\"}]}"));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Token PLN 50.000", text(form, R.id.productName));
        assertEquals("PLN", text(form, R.id.providerName));
        assertEquals("14123456789", text(form, R.id.destination));

        // A product with an empty kode leaves the form incomplete: after confirming, only a toast
        // appears and no loading dialog or request follows.
        open(new Intent().putExtra("output", "{\"0101\":[{\"kode\":\"\",\"bnama\":\"\",\"nama\":\"\"}]}"));
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        empty.findViewById(R.id.btnSimpan).performClick();
        AlertDialog confirm = shown(str(R.string.confirmation));
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(confirm);
        assertEquals(str(R.string.form_incomplete), ShadowToast.getTextOfLatestToast());
        assertEquals("no loading dialog, no request", dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---- helpers ----

    private static JadwalTrxActivity open(Intent intent) {
        // setClass gives the search and product intents a component; the adapter wait covers the
        // first list request.
        JadwalTrxActivity a = Robolectric.buildActivity(JadwalTrxActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), JadwalTrxActivity.class)).setup().get();
        waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static Intent product(String id, String name, String tujuan) {
        // Every extra the form reads is supplied, with blanks where the product has no quantity or
        // end user.
        return new Intent().putExtra("id", id).putExtra("namaproduk", name).putExtra("namaprovider", "")
                .putExtra("tujuan", tujuan).putExtra("qty", "").putExtra("enduser", "")
                .putExtra("descnotujuan", "Nomor tujuan").putExtra("titleqty", "").putExtra("titlenoenduser", "");
    }

    // Starts the server again on a copy of stubs/data with one text replaced in one file.
    private void restart(String file, String from, String to) throws Exception {
        // Stops the old server first; restart is also called after the server was already stopped.
        server.stop();
        File dir = Files.createTempDirectory("data").toFile();
        // deleteOnExit deletes in reverse order of registration, so each copied file goes before
        // the directory, which is empty by then.
        dir.deleteOnExit();
        for (File f : new File("stubs/data").listFiles()) {
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            File copy = new File(dir, f.getName());
            // replaceFirst treats from as a regular expression, so the text must not contain
            // unescaped metacharacters; only setting.api_url is moved to the new port, not
            // baseUrl.
            Files.write(copy.toPath(), (f.getName().equals(file) ? s.replaceFirst(from, to) : s).getBytes(StandardCharsets.UTF_8));
            copy.deleteOnExit();
        }
        server = ApiServer.start(0, dir);
        setting.api_url = "http://127.0.0.1:" + server.getPort() + "/api";
    }

    private static ListView list(JadwalTrxActivity a) {
        return a.findViewById(R.id.listJadwal);
    }

    private static View row(ListView l, int i) {
        // Inflates a fresh row view from the adapter rather than reading the one on screen, which
        // is enough to read its texts and to pass to performItemClick.
        return l.getAdapter().getView(i, null, l);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String clip() {
        ClipboardManager c = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return c.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static PopupMenu popup(ListView l, int i) {
        // Position and id are both i; the activity's item click shows the row's popup, which
        // Robolectric records as the latest popup menu.
        l.performItemClick(row(l, i), i, i);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu p, int item) {
        assertNotNull(p.getMenu().findItem(item));
        // Calls the popup's listener directly, since Robolectric does not lay out a popup menu to
        // tap; the item must exist or the assertion fails first.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
    }

    // The latest alert dialog, once it shows with this title.
    private static AlertDialog shown(String title) {
        // Waits up to the 15 seconds of waitFor; String.valueOf guards a null title, which would
        // never equal the one sought.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog d) {
        // Idles so work posted by the click, such as a dismissal or a new request, starts before
        // the caller continues.
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void save(AlertDialog form) {
        form.findViewById(R.id.btnSimpan).performClick();
        // Every save asks for confirmation, and the request is sent only after its positive
        // button.
        click(shown(str(R.string.confirmation)));
    }

    // Runs the action and waits for the list it reloads.
    private static void reload(ListView l, Runnable action) {
        // A reload is recognised by the activity setting a different adapter object, so an action
        // that reuses the adapter would time out here.
        Object before = l.getAdapter();
        action.run();
        waitFor(() -> l.getAdapter() != before);
    }

    // Taps the show-more row and waits for the second page.
    private static void showMore(ListView l) {
        int rows = l.getAdapter().getCount();
        // The last row is the show-more row, marked by iddata "showmore"; after the tap the count
        // must exceed the data rows there were before.
        assertEquals("showmore", text(row(l, rows - 1), R.id.iddata));
        l.performItemClick(row(l, rows - 1), rows - 1, rows - 1);
        waitFor(() -> l.getAdapter().getCount() > rows - 1);
    }

    private static void broadcast(JadwalTrxActivity a, String... extras) {
        // The action is the package name plus ".updsts" with act "alert"; extras come as key and
        // value pairs, so an odd count would throw.
        Intent i = new Intent(a.getPackageName() + ".updsts").putExtra("act", "alert");
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        a.sendBroadcast(i);
        idle();
    }

    private static void assertMain(JadwalTrxActivity a) {
        // Takes the next started activity and clears reloadHome again, so a later assertMain in
        // the same test proves its own navigation.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.reloadHome.getValue());
        MainActivity.reloadHome.setValue(false);
    }
}
