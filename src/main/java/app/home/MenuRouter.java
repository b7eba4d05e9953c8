/*
 * Turns a menu code string into navigation for the activity this router was built with. openMenu
 * walks one long chain of exact string comparisons. Each matching branch does one of three things:
 * it builds an explicit Intent to one of the app's screens and fills it with string extras, it
 * opens an external link with a VIEW intent, or it restarts MainActivity. The schedule mode chosen
 * at construction is forwarded as the modejadwal extra to every purchase-flow screen. The settings
 * code is the only branch that can divert into showPasswordDialog, which compares the typed text
 * with the stored password before it opens SettingsActivity or restarts the app.
 */
package app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryInboxActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.HistoryTukarPoinActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.TukarPoinActivity;
import com.quasarix.otoreport.TukarPoinSaldoActivity;
import com.quasarix.otoreport.VerifikasiAkunActivity;
import com.quasarix.otoreport.WebViewActivity;

import java.util.HashMap;

/**
 * Holds nothing beyond its constructor arguments, so openMenu and showPasswordDialog can be called
 * any number of times. Each call either starts one screen, shows one dialog, or does nothing when
 * the code matches no branch.
 */
public class MenuRouter {
    /**
     * Serves as the Context for every explicit Intent and also as the component that starts it. It
     * must therefore still be attached while menus are opened, and the password dialogs are built
     * on it as well.
     */
    Activity activity;
    HashMap extras;
    /**
     * Copied unchanged into the modejadwal extra of the purchase-flow intents. The history,
     * account, link and exit branches never read it.
     */
    String scheduleMode;
    /**
     * The two-argument form fixes the schedule mode at "0". For example, new MenuRouter(a,
     * m).openMenu("434510") starts IsiPulsaActivity with modejadwal "0".
     */
    public MenuRouter(Activity activity, HashMap extras)
    {
        this.activity = activity;
        this.extras = extras;
        this.scheduleMode = "0";
    }
    /**
     * Works like the other constructor but lets the caller choose the modejadwal value. With "1",
     * the 434510 branch forwards "1" instead of "0". A null here is put into the intents as a null
     * string extra.
     */
    public MenuRouter(Activity activity, HashMap extras,String scheduleMode)
    {
        this.activity = activity;
        this.extras = extras;
        this.scheduleMode = scheduleMode;
    }
    /**
     * Dispatches on exact, case-sensitive string equality, checked top to bottom. Each code string
     * appears in only one branch, so the order of branches never changes which one runs; it only
     * decides how many equals calls happen before a match. A code that matches nothing falls
     * through every branch and the method returns without navigating. The method returns as soon
     * as startActivity or the dialog call returns, before the next screen is visible.
     */
    public void openMenu(final String code)
    {
        // Shared by the later branches. The purchase branches near the top declare their own local
        // Intent instead, and every matched branch builds its intent and starts it straight away.
        Intent intent;
        // Each of these is assigned only inside the branches that read it. Java's
        // definite-assignment check guarantees it is set before use within that branch.
        String strtitle, st, strtype, strdescrkonsumen;
        // The same quantity prompt text is sent as textqty by every purchase branch, including the
        // one for code 434564 further down.
        String keteranganjumlah = "Silakan tentukan jumlah/nominal";
        // An empty code returns with no navigation. A null code throws NullPointerException at
        // this call, because equals is invoked on the argument itself.
        if(code.equals("")) return;
        // This branch, 434510 and 434552 are the three that target IsiPulsaActivity. All three
        // send flowmenu "5" and no grupkategori.
        if(code.equals("434509")) {//Tlpon dan SMS
            // The extras below form the common contract of the purchase screens. jenis changes per
            // branch. The title/text pairs label the destination, buyer-number and quantity
            // inputs. The three styleinput keys carry either "0" or "1".
            Intent googleplay = new Intent(activity, IsiPulsaActivity.class);
            googleplay.putExtra("jenis", "TLPSMS");
            googleplay.putExtra("title", "Telepon &amp; SMS");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            // Across this file the flowmenu value follows the target screen. PilihProdukActivity
            // gets "2", PilihKategoriActivity gets "4" and IsiPulsaActivity gets "5".
            // SubKategoriActivity gets "7", except for 434508, which sends "6".
            googleplay.putExtra("flowmenu", "5");
            googleplay.putExtra("subkategori", "0");
            // Every purchase branch sends an empty tujuan, so this router never prefills a
            // destination number.
            googleplay.putExtra("tujuan", "");
            // Only the purchase branches forward scheduleMode. The constructor's choice has no
            // effect on the history, account, link or exit codes.
            googleplay.putExtra("modejadwal",scheduleMode);
            // startActivity returns at once. The new screen appears after openMenu has finished,
            // stacked above the current activity.
            activity.startActivity(googleplay);
        } else if(code.equals("434510")) {//Paket Internet
            Intent googleplay = new Intent(activity, IsiPulsaActivity.class);
            googleplay.putExtra("jenis", "INTERNET");
            googleplay.putExtra("title", "Paket Internet");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "5");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        } else if(code.equals("434515")) {//Voucher Internet
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "MENUVOUCHERINTERNET");
            googleplay.putExtra("jenis", "VFINTERNETT");
            googleplay.putExtra("title", "Voucher Internet");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            // Sends "7", like every SubKategoriActivity branch except 434508.
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434537")) {//Transfer Bank
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "MENUTRANSFERBANK");
            googleplay.putExtra("jenis", "TRANSFERBANK");
            googleplay.putExtra("title", "Transfer Uang");
            googleplay.putExtra("descnotujuan", "Nomor Rekening:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor Tujuan:");
            // An empty string is still sent, so the key is present in the intent rather than
            // missing.
            googleplay.putExtra("textnoenduser", "");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434507")) {//Token PLN
            Intent googleplay = new Intent(activity, PilihKategoriActivity.class);
            googleplay.putExtra("jenis", "TOKEN");
            googleplay.putExtra("title", "Token PLN");
            googleplay.putExtra("descnotujuan", "Masukan ID Pelanggan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "4");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434506")) {//Voucher TV
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "VOUCHERTV");
            googleplay.putExtra("jenis", "VOUCHERTV");
            googleplay.putExtra("title", "Voucher TV");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan / ID");
            googleplay.putExtra("styleinput", "1");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "1");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "1");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434552")) {//Telkomsel Digipos
            Intent googleplay = new Intent(activity, IsiPulsaActivity.class);
            googleplay.putExtra("jenis", "DIGIPOS");
            googleplay.putExtra("title", "Telkomsel Digipos");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "5");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434551")) {//OMNI
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "OMNI");
            googleplay.putExtra("jenis", "OMNI");
            googleplay.putExtra("title", "Telkomsel Omni");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434508")) {//Aktivasi Perdana
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "AKTIVASIKARTUPERDANA");
            googleplay.putExtra("jenis", "ACTKARTU");
            googleplay.putExtra("title", "Aktivasi Perdana");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "6");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434516")) {//Aktivasi voucher fisik satuan
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "AKTIVASIVOUCHER");
            googleplay.putExtra("jenis", "ACTVCRDATA");
            googleplay.putExtra("title", "Aktivasi Voucher Fisik Satuan");
            googleplay.putExtra("descnotujuan", "Nomor Voucher:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434546")) {//Aktivasi voucher fisik masal
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "AKTIVASIVOUCHERMASAL");
            googleplay.putExtra("jenis", "ACTM");
            googleplay.putExtra("title", "Aktivasi Voucher Fisik Masal");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434518")) {//BPJS
            // All ten PilihProdukActivity branches build this same intent shape. A new one needs
            // only a different jenis, title and label.
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "PPOB_BPJS");
            googleplay.putExtra("title", "BPJS");
            googleplay.putExtra("descnotujuan", "Masukan ID Pelanggan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434517")) {//Bayar PDAM
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "PDAM");
            googleplay.putExtra("jenis", "PPOB_PDAM");
            googleplay.putExtra("title", "Pembayaran Tagihan PDAM");
            googleplay.putExtra("descnotujuan", "SIlahkan masukan ID Pelanggan:");
            // Only this field switches to style "1" in this branch. The next two style keys remain
            // "0".
            googleplay.putExtra("styleinput", "1");
            googleplay.putExtra("titlenoenduser", "Masukan No Pelanggan");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434504")) {//PLN Pascabayar
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "PPOB_PLN");
            googleplay.putExtra("title", "PLN Pascabayar");
            googleplay.putExtra("descnotujuan", "Masukan ID Pelanggan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434502")) {//Cicilan Finance
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "PPOB_MFC");
            googleplay.putExtra("title", "Cicilan Finance");
            googleplay.putExtra("descnotujuan", "Masukan ID Pelanggan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434528")) {//Telkom Speady
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "PPOB_TELKOM");
            googleplay.putExtra("title", "Telkom Speady");
            googleplay.putExtra("descnotujuan", "Nomor Pelanggan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434519")) {//Gas PGN
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "PPOB_PGN");
            googleplay.putExtra("title", "Gas PGN");
            googleplay.putExtra("descnotujuan", "Masukan ID Pelanggan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434521")) {//Kartu Pascabayar
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "PPOB_KARTUPASCA");
            googleplay.putExtra("title", "Kartu Pascabayar");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434520")) {//TV Pascabayar
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "PPOB_TVPASCA");
            googleplay.putExtra("title", "TV Pascabayar");
            googleplay.putExtra("descnotujuan", "Masukan ID Pelanggan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434544")) {//Transaksi Lainya
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "MENUPRABAYAR");
            googleplay.putExtra("jenis", "MENU_LAINNYA");
            googleplay.putExtra("title", "Transaksi Lainya");
            googleplay.putExtra("descnotujuan", "No Tujuan / ID / Kode");
            // Switches the destination input to style "1", as do the two style keys further down
            // in this branch.
            googleplay.putExtra("styleinput", "1");
            googleplay.putExtra("titlenoenduser", "ID");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "1");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "1");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434541")) {//E-Money Lainya
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "MENUEMONEY");
            googleplay.putExtra("jenis", "EMONEY_LAINNYA");
            googleplay.putExtra("title", "E-Money Lainya");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "1");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "1");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "1");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434527")) {//E-Toll Mandiri
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "EMONEY_MANDIRI");
            googleplay.putExtra("title", "E-Toll Mandiri");
            googleplay.putExtra("descnotujuan", "Nomor Kartu E-Toll:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434526")) {//BNI Tapcash
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "EMONEY_TAPCASH");
            googleplay.putExtra("title", "BNI TapCash");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434525")) {//E-Money M-Tix
            Intent googleplay = new Intent(activity, PilihProdukActivity.class);
            googleplay.putExtra("jenis", "EMONEY_MTIX");
            googleplay.putExtra("title", "M-Tix");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "2");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434529")) {//LinkAaja
            Intent googleplay = new Intent(activity, PilihKategoriActivity.class);
            googleplay.putExtra("jenis", "EMONEY_LINKAJA");
            googleplay.putExtra("title", "LinkAaja");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "4");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434540")) {//Shopeepay
            Intent googleplay = new Intent(activity, PilihKategoriActivity.class);
            googleplay.putExtra("jenis", "EMONEY_SHOPEEPAY");
            googleplay.putExtra("title", "Shopeepay");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "4");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434523")) {//DANA
            Intent googleplay = new Intent(activity, PilihKategoriActivity.class);
            googleplay.putExtra("jenis", "EMONEY_DANA");
            googleplay.putExtra("title", "DANA");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "4");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434524")) {//OVO
            Intent googleplay = new Intent(activity, PilihKategoriActivity.class);
            googleplay.putExtra("jenis", "EMONEY_OVOCASH");
            googleplay.putExtra("title", "OVO");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "4");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434522")) {//GRAB
            Intent googleplay = new Intent(activity, PilihKategoriActivity.class);
            googleplay.putExtra("jenis", "EMONEY_GRAB");
            googleplay.putExtra("title", "GRAB");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "4");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434503")) {//Isi Saldo Go-Pay
            Intent googleplay = new Intent(activity, PilihKategoriActivity.class);
            googleplay.putExtra("jenis", "EMONEY_GOJEK");
            googleplay.putExtra("title", "Isi Saldo Go-Pay");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "4");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434538")) {//Tagihan PBB
            Intent googleplay = new Intent(activity, PilihKategoriActivity.class);
            googleplay.putExtra("jenis", "PPOB_PBB");
            googleplay.putExtra("title", "Tagihan PBB");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan/ID Pelanggan:");
            googleplay.putExtra("styleinput", "0");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "0");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "0");
            googleplay.putExtra("flowmenu", "4");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434539")) {//Tagihan Lainya
            Intent googleplay = new Intent(activity, SubKategoriActivity.class);
            googleplay.putExtra("grupkategori", "MENUTAGIHAN");
            googleplay.putExtra("jenis", "TAGIHAN_LAINNYA");
            googleplay.putExtra("title", "Tagihan Lainya");
            googleplay.putExtra("descnotujuan", "Nomor Tujuan / ID");
            googleplay.putExtra("styleinput", "1");
            googleplay.putExtra("titlenoenduser", "Nomor HP Pembeli");
            googleplay.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            googleplay.putExtra("styleinputenduser", "1");
            googleplay.putExtra("titleqty", "Tentukan Jumlah");
            googleplay.putExtra("textqty", keteranganjumlah);
            googleplay.putExtra("styleinputqty", "1");
            googleplay.putExtra("flowmenu", "7");
            googleplay.putExtra("subkategori", "0");
            googleplay.putExtra("tujuan", "");
            googleplay.putExtra("modejadwal",scheduleMode);
            activity.startActivity(googleplay);
        }
        else if(code.equals("434580")) {//Poin Ke Saldo
            intent = new Intent(activity, TukarPoinSaldoActivity.class);
            strtitle = "Tukar Poin Ke Saldo";
            intent.putExtra("title", strtitle);
            // An empty jenis is still put into the intent, so the extra is present rather than
            // absent.
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434581")) {//Poin Ke Hadiah
            intent = new Intent(activity, TukarPoinActivity.class);
            strtitle = "Tukar Poin Ke Hadiah";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434568")) {//History Trx
            intent = new Intent(activity, HistoryTrxActivity.class);
            strtitle = "History Transakasi";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434569")) {//History Tambah Saldo
            intent = new Intent(activity, HistoryMutasiActivity.class);
            strtitle = "History Tambah Saldo";
            // strtype is assigned only in these three branches, and the receiving screen gets it
            // as jenis.
            strtype = "tambahsaldo";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", strtype);
            activity.startActivity(intent);
        }
        else if(code.equals("434571")) {//History Tukar Komisi
            intent = new Intent(activity, HistoryMutasiActivity.class);
            strtitle = "History Tukar Komisi";
            strtype = "tukarkomisi";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", strtype);
            activity.startActivity(intent);
        }
        else if(code.equals("434570")) {//History Transfer Saldo
            intent = new Intent(activity, HistoryMutasiActivity.class);
            strtitle = "History Transfer Saldo";
            strtype = "transfersaldo";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", strtype);
            activity.startActivity(intent);
        }
        else if(code.equals("434553")) {//History Mutasi Saldo
            intent = new Intent(activity, HistoryMutasiActivity.class);
            strtitle = "History Mutasi Saldo";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434567")) {//History Tukar Poin
            intent = new Intent(activity, HistoryTukarPoinActivity.class);
            strtitle = "Hitory Tukar Poin";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434560")) {//Info Akun
            intent = new Intent(activity, CekSaldoActivity.class);
            strtitle = "Info Akun";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434562")) {//Daftar Harga
            intent = new Intent(activity, PriceListActivity.class);
            strtitle = "Daftar Harga";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434557")) {//Kotak Masuk
            intent = new Intent(activity, HistoryInboxActivity.class);
            strtitle = "Kotak Masuk";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434556")) {//Cetak Struk
            intent = new Intent(activity, StrukActivity.class);
            strtitle = "Cetak Struk";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434555")) {//List Downline
            intent = new Intent(activity, ListDownlineActivity.class);
            strtitle = "List Downline";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434554")) {//Jml Transaksi Downline
            intent = new Intent(activity, TransaksiDownlineActivity.class);
            strtitle = "Jml Transaksi Downline";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434558")) {//Verifikasi KTP
            intent = new Intent(activity, VerifikasiAkunActivity.class);
            strtitle = "Verifikasi KTP";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434564")) {//Deposit Outlet
            intent = new Intent(activity, PilihKategoriActivity.class);
            st = "LQALF";
            strtitle = "Deposit Outlet";
            // The destination label here asks for a registered number, unlike the phone or
            // customer-ID labels above.
            strdescrkonsumen = "Nomor Terdaftar:";
            intent.putExtra("jenis", st);
            intent.putExtra("title", strtitle);
            intent.putExtra("descnotujuan", strdescrkonsumen);
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", keteranganjumlah);
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            intent.putExtra("modejadwal",scheduleMode);
            activity.startActivity(intent);
        }
        else if(code.equals("434563")) {//Deposit Bank
            intent = new Intent(activity, TiketDepositActivity.class);
            strtitle = "Deposit Bank";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("434597")) {//WhatsApp
            // This action string is the value of Intent.ACTION_VIEW.
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=620000000000"));
            // If no installed app can handle the link, startActivity throws
            // ActivityNotFoundException out of openMenu.
            activity.startActivity(intent);
        }
        else if(code.equals("434589")) {//Youtobe
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/videos?disable_polymer=1"));
            activity.startActivity(intent);
        }
        else if(code.equals("434588")) {//Facebook
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.facebook.com/exampleshop/"));
            activity.startActivity(intent);
        }
        else if(code.equals("434598")) {//Telegram
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://t.me/exampleshop_cs"));
            activity.startActivity(intent);
        }
        else if(code.equals("434596")) {//Channel Telegram
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://t.me/exampleshop_info"));
            activity.startActivity(intent);
        }
        else if(code.equals("434602")) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", "https://");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);
        }
        else if(code.equals("434603")) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", "https://");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37150")) {//Linktree
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://linktr.ee/exampleshop"));
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37148")) {//Daftarkan Agen
            intent = new Intent(activity, DaftarkanAgenActivity.class);
            strtitle = "Daftarkan Agen";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37149")) {//Transfer Saldo
            intent = new Intent(activity, TransferSaldoActivity.class);
            strtitle = "Transfer Saldo";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37147")) {//Pengirim Terdaftar
            intent = new Intent(activity, ListPengirim.class);
            strtitle = "Pengirim Terdaftar";
            intent.putExtra("title", strtitle);
            intent.putExtra("jenis", "");
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37146")) {//Settings, asks for the password when app lock is on
            // Reads the default preferences. The password prompt reads the same store again when
            // its button is pressed, so it compares against the value current at that moment.
            SharedPreferences gunakansetting = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity);
            // A missing key counts as lock off.
            boolean gunakansetting2 = gunakansetting.getBoolean("gunakanapplock", false);
            // The null default lets the next check tell a missing password from an empty one. Both
            // cases skip the prompt.
            String strsetpassword = gunakansetting.getString("setpassword", null);
            // All three conditions are needed. Lock on with no password stored opens
            // SettingsActivity directly. Lock off with a password stored also opens it directly.
            // Only lock on plus a non-empty stored password shows the prompt.
            if (gunakansetting2 == true && strsetpassword != null && !strsetpassword.isEmpty()) {
                // The dialog is asynchronous: openMenu returns right after it is shown, and
                // SettingsActivity is started later, only from the dialog's button handler.
                showPasswordDialog();
            }else {
                // Unlocked path: SettingsActivity starts with no extras, the same way the prompt's
                // success path starts it.
                intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            }
        }
        else if(code.equals("sidemenu37145")) {//Settings2
            intent = new Intent(activity, Settings2Activity.class);
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37153")) {//Play Store
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&amp;hl=in"));
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37152")) {//Website
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.shop.example"));
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37154")) {//Kebijakan Privasi
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", "https://shop.example/privacypolicy.php");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37144")) {//Logout
            intent = new Intent(activity, MainActivity.class);
            intent.putExtra("logout", true);
            activity.startActivity(intent);
        }
        else if(code.equals("sidemenu37151")) {//Keluar
            // makeRestartActivityTask builds a launcher-style MAIN intent for MainActivity with
            // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK. Every activity in the task is
            // finished, and MainActivity starts as its only entry.
            intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
            // NEW_TASK is already set by makeRestartActivityTask, so OR-ing it in again changes
            // nothing; CLEAR_TOP is the flag this line adds.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NO_HISTORY keeps this MainActivity instance off the back stack once the user leaves
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The boolean keluar extra is the only difference between this launch and an ordinary
            // restart of MainActivity.
            intent.putExtra("keluar", true);
            activity.startActivity(intent);
        }
    }
    /**
     * Shows a non-cancelable prompt built from R.layout.dialog_password and returns as soon as it
     * is on screen. Every outcome runs in the button listeners. Matching text opens
     * SettingsActivity. A mismatch shows an error dialog that can retry or exit. Cancel restarts
     * MainActivity in a cleared task. Called from openMenu's settings branch and again from the
     * retry button.
     */
    public void showPasswordDialog() {
        // The activity serves as the inflater's Context, so the prompt view is inflated with the
        // activity's theme.
        Context mContext = activity;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // password prompt layout
        // A null parent is used because setView places the view inside the dialog's own container.
        View promptView = layoutInflater.inflate(R.layout.dialog_password, null);

        // Built on the activity, so the dialog belongs to that activity's window and must be shown
        // while the activity is still running.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(promptView);

        // password input field
        // The field is looked up in the inflated prompt, not in the activity layout. It is final
        // because the click listener reads it later.
        final EditText input = promptView.findViewById(R.id.passwordInput);

        // setCancelable(false) disables the back key and outside taps, leaving the two buttons as
        // the only way out. The password check sits on the negative button and Cancel on the
        // positive one. Their on-screen order follows the platform's button layout, not these
        // names.
        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(activity.getString(R.string.masuk),
                        new DialogInterface.OnClickListener() {
                            // Runs after the R.string.masuk button is tapped. AlertDialog closes
                            // the prompt itself once this listener returns, whatever the outcome.
                            public void onClick(DialogInterface dialog, int id) {
                                // The typed text is used as entered, with no trimming, so leading
                                // or trailing spaces take part in the comparison.
                                String str1 = input.getText().toString();

                                // Re-read at click time, so a password that was changed or cleared
                                // after the prompt opened is the one that counts.
                                SharedPreferences gunakansetting = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                                String strsetpassword = gunakansetting.getString("setpassword", null);

                                // A missing or empty stored value is treated like a wrong
                                // password, so this check passes only on an exact, case-sensitive
                                // match. For example, stored abc and typed abc followed by a space
                                // leads to the error dialog.
                                if (strsetpassword == null || strsetpassword.isEmpty() || !str1.equals(strsetpassword)) {
                                    // The message text comes from resources, while the title and
                                    // the Cancel label below are literals.
                                    String strMessage = activity.getString(R.string.password_salah);

                                    // A separate builder, so the error dialog stands on its own
                                    // while the prompt is being closed by its button handling.
                                    final AlertDialog.Builder alertdialogbuilder2 = new AlertDialog.Builder(activity);
                                    alertdialogbuilder2.setTitle("Error");
                                    alertdialogbuilder2.setMessage(strMessage);
                                    // Cancel here performs the same full restart as the prompt's
                                    // own Cancel button and the Keluar menu branch.
                                    alertdialogbuilder2.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Closes the error dialog before the restart intent is
                                            // built and started.
                                            arg0.dismiss();
                                            Intent intent_home;
                                            // Same restart steps: clear the task, relaunch
                                            // MainActivity as root, and mark the launch with
                                            // keluar.
                                            intent_home = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                                            intent_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent_home.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent_home.putExtra("keluar", true);
                                            activity.startActivity(intent_home);
                                        }
                                    });
                                    // The retry button is labelled from R.string.ulangi and starts
                                    // a new attempt rather than restarting the app.
                                    alertdialogbuilder2.setNegativeButton(activity.getString(R.string.ulangi), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Each retry inflates and shows a brand-new prompt.
                                            // The earlier prompt and this error dialog have both
                                            // been closed by their own button handling, so only
                                            // one dialog is visible at a time.
                                            showPasswordDialog();
                                        }
                                    });
                                    // Unlike the prompt, this dialog keeps the builder's default
                                    // cancelable setting, so the back key or an outside tap closes
                                    // it without retrying or exiting, leaving the current screen
                                    // in place.
                                    AlertDialog alertdialog2 = alertdialogbuilder2.create();
                                    alertdialog2.show();
                                } else {
                                    // Success: the prompt closes and SettingsActivity opens above
                                    // the current activity with no extras.
                                    dialog.dismiss();
                                    Intent setting1;
                                    setting1 = new Intent(activity, SettingsActivity.class);
                                    activity.startActivity(setting1);
                                }
                            }
                        })
                .setPositiveButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // Cancel on the prompt never opens settings. It exits through the same
                            // task-clearing restart of MainActivity that the Keluar branch uses.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent intent_home;
                                // Identical restart recipe to the error dialog's Cancel:
                                // MainActivity becomes the only entry of a cleared task and
                                // receives keluar set to true.
                                intent_home = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                                intent_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent_home.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent_home.putExtra("keluar", true);
                                activity.startActivity(intent_home);
                            }
                        });

        // create() builds the configured dialog, and show() returns immediately.
        // showPasswordDialog therefore returns before anything has been typed and gives its caller
        // no result.
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

}
