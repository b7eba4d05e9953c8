package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTest {

    @Test
    public void mainActivityShowsTheSessionFigures() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.balanceText) != null);
        assertEquals(member.getString("saldo"), ((TextView) main.findViewById(R.id.balanceText)).getText().toString());
        assertEquals(member.getString("komisi"), ((TextView) main.findViewById(R.id.commissionText)).getText().toString());
        assertEquals(member.getString("poin"), ((TextView) main.findViewById(R.id.pointsText)).getText().toString());
    }

    @Test
    public void jadwalTrxActivityStartsWithItsViews() {
        JadwalTrxActivity jadwal = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        assertNotNull((Toolbar) jadwal.findViewById(2131297482));
        assertNotNull(jadwal.findViewById(R.id.card434511));
        assertNotNull(jadwal.findViewById(R.id.card434564));
        ListView list = jadwal.findViewById(2131296985);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }
}
