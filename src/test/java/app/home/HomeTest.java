/*
 * Drives MainActivity under Robolectric and checks the home pages through their views. Each page
 * is shown by clicking its button, the main looper is advanced by fixed amounts of fake time, and
 * results are read back from the pager, the dot row, the started intents and, by reflection, each
 * page's menuItems list. SLIDERS ties each of the three pages to its button, pager, dot row and
 * selected-dot drawable, so the slider tests run the same steps on all of them. The last test
 * builds history rows directly through HistoryAdapter in a bare ListView.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.AppTest;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.Functions;
import com.quasarix.otoreport.library.MenuEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The three home pages (cards, banner sliders) and the history list adapter. */
public class HomeTest extends AppTest {

    /** Page button, pager, dot row and the selected dot's drawable of each home page. */
    private static final int[][] SLIDERS = {
            {R.id.buttonHome, R.id.slider, R.id.dotHolder, R.drawable.dot_selected},
            {R.id.buttonHome2, R.id.autoViewPager, R.id.sliderDotspanel, R.drawable.bubblehome},
            {R.id.buttonHome3, R.id.sliderImage, R.id.indicatorLayout, R.drawable.dot_selected},
    };

    /**
     * Kept so a test can pause and resume the activity after start returns.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void seconds(double s) {
        // Moves the main looper's clock forward by s seconds and runs the tasks that fall due in
        // that span; 2.5 becomes 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (s * 1000)));
    }

    private static void show(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // The click commits the container replace asynchronously, so the new page is only in place
        // after the looper has run.
        idle();
    }

    private static Intent next(MainActivity main) {
        // Takes the oldest recorded activity start off the queue, or null, so each check sees only
        // the intent started by its own action.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String uri(Intent intent) {
        // Intents are compared as URI strings because Intent has no value equality; the URI covers
        // the component, action, data and extras.
        return intent == null ? null : intent.toUri(0);
    }

    @Test
    public void cardsOpenTheirMenuRouterTargets() throws Exception {
        MainActivity main = start();
        Map<String, Intent> opened = new HashMap<>();
        for (int[] page : SLIDERS) {
            show(main, page[0]);
            // Reads the page's tiles from its private menuItems field by reflection, on whichever
            // fragment the container holds now.
            Field field = main.getSupportFragmentManager().findFragmentById(R.id.container).getClass()
                    .getDeclaredField("menuItems");
            field.setAccessible(true);
            for (Object item : (List<?>) field.get(main.getSupportFragmentManager().findFragmentById(R.id.container))) {
                MenuEntry entry = (MenuEntry) item;
                assertEquals(entry.getKey(), View.VISIBLE, entry.getView().getVisibility());
                entry.getView().performClick();
                Intent intent = next(main);
                // The tile's click must have started exactly the intent that openMenu builds for
                // the same key with no user map.
                new MenuRouter(main, null).openMenu(entry.getKey());
                assertEquals(entry.getKey(), uri(next(main)), uri(intent));
                opened.put(entry.getKey(), intent);
            }
        }
        // Counts distinct keys over the three pages, 33 + 17 + 7 = 57, so a key repeated on two
        // pages would make the count smaller.
        assertEquals(33 + 17 + 7, opened.size());

        Intent pulsa = opened.get("434509");
        assertEquals(com.quasarix.otoreport.IsiPulsaActivity.class.getName(), pulsa.getComponent().getClassName());
        assertEquals("TLPSMS", pulsa.getStringExtra("jenis"));
        assertEquals("0", pulsa.getStringExtra("modejadwal"));
        Intent mutasi = opened.get("434569");
        assertEquals(com.quasarix.otoreport.HistoryMutasiActivity.class.getName(), mutasi.getComponent().getClassName());
        assertEquals("tambahsaldo", mutasi.getStringExtra("jenis"));
        Intent facebook = opened.get("434588");
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/exampleshop/", facebook.getDataString());
        Intent web = opened.get("434602");
        assertEquals(com.quasarix.otoreport.WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://", web.getStringExtra("target"));
    }

    @Test
    public void levelCheckMatchesWholeEntriesOnly() {
        // isHidden is a plain substring test, so whole-entry matching depends on both strings
        // being wrapped in bars: "|2|" is not inside "|12|" or "|1|21|" because a digit stands
        // where the bar would be.
        assertTrue(Functions.isHidden("|1|2|", "|2|"));
        assertTrue(Functions.isHidden("|2|", "|2|"));
        assertFalse(Functions.isHidden("|12|", "|2|"));
        assertFalse(Functions.isHidden("|1|21|", "|2|"));
        assertFalse(Functions.isHidden("", "|2|"));
        assertFalse(Functions.isHidden(null, "|2|"));
    }

    /** The pager shows item and only its dot is the selected one. */
    private static void assertShows(MainActivity main, int[] page, int item) {
        assertEquals(item, ((ViewPager) main.findViewById(page[1])).getCurrentItem());
        LinearLayout dots = main.findViewById(page[2]);
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            int drawable = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // Dot i uses the selected drawable exactly when i is the current item, so one dot is
            // selected and the other two are not.
            assertEquals(i == item, drawable == page[3]);
        }
    }

    private static void touch(MainActivity main, int[] page) {
        ViewPager pager = main.findViewById(page[1]);
        // Delivers a lone ACTION_DOWN to a banner page; that is the event on which a banner's
        // touch listener pauses the slider.
        pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void bannersSlideWrapFollowTheDotsPauseOnTouchAndOpenTheirLink() {
        MainActivity main = start();
        HomeViewModel model = new ViewModelProvider(main).get(HomeViewModel.class);
        for (int[] page : SLIDERS) {
            show(main, page[0]);
            assertShows(main, page, 0);
            // Steps of 5 s move the pager 0, 1, 2 and then back to 0 after the last banner.
            seconds(5);
            assertShows(main, page, 1);
            seconds(5);
            assertShows(main, page, 2);
            seconds(5);
            assertShows(main, page, 0);
            ((LinearLayout) main.findViewById(page[2])).getChildAt(2).performClick();
            // Clicking the third dot jumps straight to item 2.
            assertShows(main, page, 2);
            // The touch comes 3 s after the dot click. At 5 s after the click the pager must still
            // show item 2, and only five seconds later has it moved one step, wrapping to 0.
            seconds(3);
            touch(main, page);
            seconds(2);
            assertShows(main, page, 2);
            seconds(1 + 4);
            assertShows(main, page, 0);

            // A code posted to the shared model must open that code's screen and leave the code
            // reset to "".
            model.setActionCode("434569");
            Intent opened = next(main);
            assertEquals(com.quasarix.otoreport.HistoryMutasiActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("tambahsaldo", opened.getStringExtra("jenis"));
            assertEquals("", model.getActionCode().getValue());
        }
    }

    @Test
    public void sliderPauseTimerRunsFromTheFirstTouchAndStopsWhileInTheBackground() {
        MainActivity main = start();
        for (int[] page : SLIDERS) {
            show(main, page[0]);
            seconds(1);
            // Touches come at 1 s and 3.5 s after the page appears. By 5 s the pager must have
            // moved once, so the second touch must not push the next step past that mark.
            touch(main, page);
            seconds(2.5);
            touch(main, page);
            seconds(1.5);
            assertShows(main, page, 1);
            // Five seconds pass while the activity is paused without a slide; after resuming, five
            // more seconds bring exactly one step.
            controller.pause();
            seconds(5);
            assertShows(main, page, 1);
            controller.resume();
            seconds(5);
            assertShows(main, page, 2);
        }
    }

    @Test
    public void aPageWhoseViewIsRebuiltSlidesOnlyTheNewBanner() {
        MainActivity main = start();
        FragmentManager pages = main.getSupportFragmentManager();
        for (int[] page : SLIDERS) {
            show(main, page[0]);
            ViewPager old = main.findViewById(page[1]);
            Fragment fragment = pages.findFragmentById(R.id.container);
            // Detaching and re-attaching the fragment destroys its view and builds a new one, so a
            // fresh pager replaces old.
            pages.beginTransaction().detach(fragment).commitNow();
            pages.beginTransaction().attach(fragment).commitNow();
            idle();
            seconds(5);
            // The discarded pager stays at 0 while the new one advances, so the timer moves only
            // the current view.
            assertEquals(0, old.getCurrentItem());
            assertShows(main, page, 1);
        }
    }

    private static HashMap<String, String> row(String id, String jenis, String status) {
        HashMap<String, String> row = new HashMap<>();
        row.put("iddata", id);
        row.put("tgl", "2024-05-0" + id);
        row.put("pesan", "pesan " + id);
        row.put("jenis", jenis);
        row.put("status", status);
        // Every row gets the same kode text; only the show-more row is expected to display it.
        row.put("kode", "Tampilkan lebih banyak");
        return row;
    }

    /** What a row shows: show-more text, or the bubble's side, background and status mark. */
    private static String describe(View row) {
        TextView code = row.findViewById(R.id.code);
        View bubble = row.findViewById(R.id.gbrbox);
        View divider = row.findViewById(R.id.divider);
        // A visible code view marks the show-more row. Its text block must be gone and its divider
        // carries the background.
        if (code.getVisibility() == View.VISIBLE) {
            assertEquals(View.GONE, row.findViewById(R.id.tulisan).getVisibility());
            return "more " + code.getText() + " " + name(row, divider.getBackground());
        }
        RelativeLayout.LayoutParams block = (RelativeLayout.LayoutParams) row.findViewById(R.id.tulisan).getLayoutParams();
        int gravity = ((LinearLayout.LayoutParams) bubble.getLayoutParams()).gravity;
        // The bubble, date and message share one gravity, so a row cannot mix sides.
        assertEquals(gravity, ((LinearLayout.LayoutParams) row.findViewById(R.id.tgl).getLayoutParams()).gravity);
        assertEquals(gravity, ((LinearLayout.LayoutParams) row.findViewById(R.id.pesan).getLayoutParams()).gravity);
        assertNull(divider.getBackground());
        // Builds strings such as "right R gadcb pesan 1": the parent side the text block is
        // aligned to, the gravity letter, the bubble drawable's name, "mark" when gbv is visible,
        // and then the message.
        return (block.getRule(RelativeLayout.ALIGN_PARENT_LEFT) != 0 ? "left" : "")
                + (block.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0 ? "right" : "")
                + (gravity == Gravity.LEFT ? " L " : gravity == Gravity.RIGHT ? " R " : " ? ")
                + name(row, bubble.getBackground())
                + (row.findViewById(R.id.gbv).getVisibility() == View.VISIBLE ? " mark" : "")
                + " " + ((TextView) row.findViewById(R.id.pesan)).getText();
    }

    private static String name(View row, android.graphics.drawable.Drawable drawable) {
        // Names a drawable by the resource it was created from, which Robolectric's shadow
        // records.
        return row.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    @Test
    public void historyRowsShowTheirSideBubbleAndShowMoreAndChannelsAreBuilt() {
        MainActivity main = start();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row("1", "inbox", "1"));
        rows.add(row("2", "outbox", "9"));
        rows.add(row("3", "inbox", "9"));
        // The id "showmore" turns the fourth row into the show-more row.
        rows.add(row("showmore", "", ""));
        ListView list = new ListView(main);
        HistoryAdapter adapter = new HistoryAdapter(main, rows);
        list.setAdapter(adapter);
        main.setContentView(list);
        idle();
        // Inbox rows sit on the right and outbox rows on the left. Status 9 on an inbox row adds
        // the mark and swaps the bubble, while on an outbox row it shows neither.
        String[] expected = {"right R gadcb pesan 1", "left L gadci pesan 2", "right R gadchb mark pesan 3",
                "more Tampilkan lebih banyak btabo"};
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], describe(list.getChildAt(i)));
        }
        // A recycled row takes on the new row's look in full.
        assertEquals(expected[0], describe(adapter.getView(0, list.getChildAt(3), list)));
        // Item 0 is an inbox row rebuilt here from an outbox row, and item 1 below is rebuilt from
        // a marked inbox row, so side, gravity and mark must each be set in both directions.
        assertEquals(expected[0], describe(adapter.getView(0, list.getChildAt(1), list)));
        assertEquals(expected[1], describe(adapter.getView(1, list.getChildAt(2), list)));

        // createChannel must carry the id, name and importance into the channel unchanged.
        NotificationChannel channel = NotificationChannels.createChannel("trx", "Transaksi",
                NotificationManager.IMPORTANCE_HIGH);
        assertEquals("trx Transaksi " + NotificationManager.IMPORTANCE_HIGH,
                channel.getId() + " " + channel.getName() + " " + channel.getImportance());
    }
}
