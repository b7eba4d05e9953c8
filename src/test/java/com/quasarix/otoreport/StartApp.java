/*
 * Prints what the home page, the news page and the schedule list show, and saves a PNG of the home
 * screen to target/home.png. It runs as a test with native graphics and a 411x891 dp screen, so
 * the drawing is real. Cards are found by walking the view tree for visible views whose resource
 * entry name is card followed by digits.
 */
package com.quasarix.otoreport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The start command (README "Start"): shows what the app's screens show, against the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.balanceText) != null);
        System.out.println("Saldo: " + text(main, R.id.balanceText) + "  Komisi: " + text(main, R.id.commissionText)
                + "  Poin: " + text(main, R.id.pointsText));
        List<View> cards = new ArrayList<>();
        collectCards(main.findViewById(R.id.container), cards);
        System.out.println("Visible cards: " + cards.size());
        for (View card : cards) {
            // Entry names look like card12. substring(4) drops "card" and keeps "12".
            String code = main.getResources().getResourceEntryName(card.getId()).substring(4);
            System.out.println("  " + code + " " + firstText(card));
        }

        View decor = main.getWindow().getDecorView();
        // Waits until every card that has an image has its drawable, so the screenshot shows
        // loaded pictures.
        waitFor(() -> cards.stream().allMatch(c -> firstImage(c) == null || firstImage(c).getDrawable() != null));
        // A window that was never laid out has width 0, and createBitmap rejects a zero size. So
        // the decor view is measured and laid out at 1080x1920 pixels first.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");

        main.findViewById(R.id.buttonNews).performClick();
        waitFor(() -> {
            // The list is looked up again on every check, because the news page's views appear
            // only after the switch.
            ListView list = main.findViewById(R.id.newsList);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView news = main.findViewById(R.id.newsList);
        System.out.println("News:");
        for (int i = 0; i < news.getAdapter().getCount(); i++) {
            HashMap row = (HashMap) news.getAdapter().getItem(i);
            System.out.println("  " + row.get("tanggal") + "  " + row.get("judul"));
        }

        JadwalTrxActivity jadwal = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        ListView rows = jadwal.findViewById(R.id.listJadwal);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        System.out.println("Schedules header: " + text(jadwal, R.id.headerText));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            HashMap row = (HashMap) rows.getAdapter().getItem(i);
            System.out.println("  " + row.get("jenisjadwal") + " | " + row.get("keterangan") + " | " + row.get("waktujadwal"));
        }
    }


    private static void collectCards(View view, List<View> cards) {
        // Hidden views, and everything inside them, are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource ids, are looked up by name.
        // View.NO_ID is -1, and -1 >>> 24 is 0xff, so views without an id never reach
        // getResourceEntryName. A matching card is added without searching inside it.
        if (view.getId() >>> 24 == 0x7f && view.getResources().getResourceEntryName(view.getId()).matches("card\\d+")) {
            cards.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCards(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Depth-first in child order, so the first TextView found wins. Null when the view holds
        // none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        // Same search as firstText, but for the first ImageView. Null means the card has no image,
        // which the wait in start() counts as done.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = firstImage(((ViewGroup) view).getChildAt(i));
            if (image != null) {
                return image;
            }
        }
        return null;
    }
}
