/*
 * Shows the member's scheduled transactions in a paged list, lets the user create, edit, pause,
 * activate or delete a schedule, and offers a bottom sheet of service shortcuts. Every server call
 * follows one path: a non-cancelable loading dialog is shown, a Callable task gathers the stored
 * session, cell identifiers and encrypted values and posts them, and a handler then updates the
 * local user row and fills the list or shows an outcome, update or logout dialog.
 * showScheduleDialog copies a schedule into activity fields, pickers and spinners change those
 * fields, and SaveScheduleTask sends them, so a save always reflects the last form opened. The
 * filters of each fetch are stored by the task and handed back to onResult, so a show-more tap
 * repeats them. A broadcast receiver registered in onResume and removed in onPause or onStop turns
 * app broadcasts into in-app alert dialogs.
 */
package com.quasarix.otoreport;

import app.home.MenuRouter;
import home.ResultAdapter;
import home.ResultListener;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.Functions;
import com.quasarix.otoreport.library.AsyncTaskRunner;
import com.quasarix.otoreport.library.Cipher;
import com.quasarix.otoreport.library.DatabaseHandler;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zendesk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultListener so fetched pages arrive in onResult, and OnItemSelectedListener so the
 * two spinners of the schedule form report their choice into dayOfWeek and dayOfMonth.
 */
public class JadwalTrxActivity extends AppCompatActivity implements ResultListener, AdapterView.OnItemSelectedListener {

    // Fields shared across activity methods
    String memberId, memberKey;

    // Database helper for local session storage
    DatabaseHandler database;
    /**
     * Replaced in onCreate by the stored user details; its idmem, kunci and level entries supply
     * memberId, memberKey and userLevel, and the whole map is handed to MenuRouter.
     */
    HashMap sessionData = new HashMap();
    ListView listView;
    /**
     * Adapter over items; onResult replaces both together when the page total is 20 or less, and
     * otherwise only notifies it after rows are appended.
     */
    ResultAdapter adapter;

    setting settings;
    GlobalVariables globals;
    /**
     * Row maps for the list, all with the same string keys; the synthetic show-more row carries
     * iddata "showmore" so onRowClick can tell it apart from schedules.
     */
    ArrayList items;
    /**
     * totalCount is the 0110 total of the latest page; shownCount is set to totalCount once
     * show-more is used, and the show-more row is removed only while the two differ.
     */
    int totalCount = 0, shownCount = 0;
    /**
     * backTarget becomes "main" only when the intent's back extra is "main", which sends back
     * navigation to MainActivity. filterA, filterB and filterC are written by ScheduleFetchTask
     * and read in dismissAndShowResult, so onResult gets the filters of the request that produced
     * the page.
     */
    String backTarget = "", selectedTitle = "", filterA, filterB, filterC;
    /**
     * Parsed from the intent's output extra in onCreate; its 0101 array is scanned for the entry
     * whose kode equals productCode.
     */
    private JSONArray outputArray;
    private JSONObject outputObject = null;

    // Bottom sheet
    private BottomSheetBehavior bottomSheet;
    /**
     * Mirrors whether the service sheet is expanded, kept in step by the sheet callback; while
     * true, back presses and touches on the main content collapse the sheet first.
     */
    boolean sheetExpanded = false;

    /**
     * MenuEntry objects pairing each service key with its card view, used once in onCreate to hide
     * cards by user level.
     */
    private ArrayList menuItems;
    MenuRouter menuRouter;
    /**
     * Level of the stored user, wrapped in pipes before Functions.isHidden checks it against each
     * menu key.
     */
    private String userLevel;

    /**
     * Three frequency labels in index order 0, 1, 2, which onLayoutSelected maps to frequency "1",
     * "2" and "3"; the form's RowAdapter renders them as a horizontal list.
     */
    private ArrayList statusLabels = new ArrayList();
    /**
     * Rebuilt each time the schedule form opens; its selected position tracks the chosen
     * frequency, or 100 when the schedule is one-off.
     */
    private RowAdapter itemAdapter;
    /**
     * Form state read by SaveScheduleTask. transactionType is "1" for a one-off run and "2" for a
     * repeating one; frequency is "1", "2" or "3" for the three panels; mode is "B" for a new
     * schedule and "E" for an edit; dayOfWeek and dayOfMonth hold 1-based spinner positions as
     * strings.
     */
    private String transactionType = "1", strStartDate = "", frequency = "2", startTime = "", dayOfWeek = "", dayOfMonth = "",
            mode = "", selectedItemId = "", productName = "", productProvider = "";

    /**
     * Product and destination details of the open form; onCreate seeds them from intent extras and
     * showScheduleDialog overwrites them with its arguments.
     */
    private String productCode = "", destination = "", endUser = "", quantity = "",
            noteDestination = "", titleNoEndUser = "", titleQty = "";

    /**
     * Set to this activity in onCreate; dismissAndShowResult delivers every fetched page through
     * it.
     */
    public ResultListener callback = null;
    /**
     * Created and registered in onResume, unregistered and cleared in onPause or onStop; clearing
     * it means the later of those two callbacks finds null and does not unregister twice.
     */
    private BroadcastReceiver statusReceiver;

    /**
     * Static holder of the latest response of StatusFetchTask or SaveScheduleTask; each task
     * writes it and then returns it.
     */
    static JSONObject lastResponse;

    /**
     * The schedule form. Loading dialogs are separate locals that share this name, so onRetry and
     * onResultConfirmed reach the form only through this field.
     */
    private AlertDialog dialog;
    /**
     * dateFormat shows start dates as d MMM yyyy, timeFormat gives HH:mm, and dateTimeParser reads
     * the yyyy-MM-dd HH:mm:ss value of a stored schedule; all use Locale.US so month names do not
     * follow the device language.
     */
    SimpleDateFormat dateFormat, timeFormat, dateTimeParser;
    ArrayAdapter weekdayAdapter, dayAdapter;
    /**
     * Fixed at the instant the activity is created and moved only by onDateSet; it supplies the
     * default start time, weekday and day of month, and the date picker's first date.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Reassigned by showScheduleDialog so a picked date is written into the start-date field of
     * the form currently open.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Read from the pesanalertaktif preference, default true; when false the receiver shows no
     * alert dialogs at all.
     */
    boolean alertsEnabled;

    // Loads one page of schedules; the arguments are offset, filter and the two extra filter values.
    class ScheduleFetchTask implements Callable<JSONObject> {
        /**
         * Four values in the order loadSchedules adds them: offset at index 0, then the three
         * filters.
         */
        private ArrayList args;

        public ScheduleFetchTask(ArrayList data){
            this.args = data;
        }

        @Override
        public JSONObject call() {

            // The member id is read from the stored user row on each call, not from the memberId
            // field.
            database = DatabaseHandler.getInstance(getApplicationContext());
            String tmpMemberId = database.getUserDetails().get("idmem").toString();
            Functions helper = new Functions();
            // regID from the default shared preferences, or null when it was never stored.
            String tmpRegId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .getString("regID", null),
                    tmpCID, tmpLAC, tmpMCC = "", tmpMNC = "";

            // Cell values stay 0 and MCC and MNC stay empty unless both permissions are granted,
            // the phone is GSM, an operator is known and a cell location is returned.
            int cid = 0, lac = 0;

            // Stored on the activity rather than locally so dismissAndShowResult can hand the same
            // filters to onResult, which passes them on to the show-more handler.
            filterA = (String) this.args.get(1);
            filterB = (String) this.args.get(2);
            filterC = (String) this.args.get(3);

            // Read network identifiers only when the required runtime permissions are already granted.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                // GSM-only location lookup
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {

                    String networkOperator = telephonyManager.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {

                        // The cast relies on the GSM phone-type check above.
                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            // Keeps only the low 16 bits, so a reported area code of -1 becomes
                            // 65535.
                            lac = location.getLac() & 0xffff;
                            // The operator string is MCC followed by MNC: for a five-digit
                            // operator string the first three digits become the MCC and the last
                            // two the MNC.
                            if (networkOperator.length() >= 3) {
                                tmpMCC = networkOperator.substring(0, 3);
                                tmpMNC = networkOperator.substring(3);
                            }
                        }

                    }

                }

            }

            tmpCID = Integer.toString(cid);
            tmpLAC = Integer.toString(lac);

            // "0" asks for the first page; onRowClick passes totalCount here to request more rows.
            String limit = (String) this.args.get(0);

            // Request building and encryption for the list happen inside Functions.sendRequest
            // under the action code jdwl; the JSONObject it returns goes to handleResponse.
            return helper.sendRequest(tmpMemberId, tmpRegId, "jdwl", limit, filterA, filterB, filterC, tmpCID, tmpLAC, tmpMCC, tmpMNC);

        }
    }

    // Sends a status change ("A", "N" or "D") for one schedule.
    class StatusFetchTask implements Callable<JSONObject> {
        private String action, itemId;

        public StatusFetchTask(String action, String itemId){
            this.action = action;
            this.itemId = itemId;
        }

        @Override
        public JSONObject call() {

            // Unlike ScheduleFetchTask, this task builds and posts the status-change request
            // itself through ApiClient.
            ApiClient api = new ApiClient();
            database = DatabaseHandler.getInstance(getApplicationContext());
            HashMap user = database.getUserDetails();
            // idmem and pengirim are read with toString, so the stored user row has to contain
            // both.
            String tmpMemberID = user.get("idmem").toString(),
                    tmpSender = user.get("pengirim").toString(),
                    tmpRegId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .getString("regID", null),
                    tmpCID, tmpLAC, tmpMCC = "", tmpMNC = "";
            // Same cell lookup as ScheduleFetchTask: zeros and empty strings whenever it cannot
            // run.
            int cid = 0, lac = 0;
            HashMap<String, String> postData = new HashMap<>();
            Cipher cipher = new Cipher();
            Functions helper = new Functions();

            // Read network identifiers only when the required runtime permissions are already granted.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                // GSM-only location lookup
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {

                    String networkOperator = telephonyManager.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {

                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            lac = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                tmpMCC = networkOperator.substring(0, 3);
                                tmpMNC = networkOperator.substring(3);
                            }
                        }

                    }

                }

            }

            tmpCID = Integer.toString(cid);
            tmpLAC = Integer.toString(lac);

            // The catch below only logs, so the request is still posted with whatever values were
            // produced before an encryption error.
            String encMemberId = "", uid = "", encRegId = "", encAction = "", encItemId = "";

            try {
                // The member id goes out twice, once encrypted with an empty key and once with
                // memberKey; regID and the cell values use the empty key, while sender, item id
                // and action use memberKey. Each Cipher.encrypt result passes through
                // Cipher.decodeString to become a string.
                encMemberId = Cipher.decodeString(cipher.encrypt(tmpMemberID, ""));
                uid = Cipher.decodeString(cipher.encrypt(tmpMemberID, memberKey));
                encRegId = Cipher.decodeString(cipher.encrypt(tmpRegId, ""));

                // Empty or missing values are skipped rather than encrypted, so an empty item id
                // or action is posted as the empty string.
                if (tmpSender != null && !tmpSender.equals("")) {
                    tmpSender = Cipher.decodeString(cipher.encrypt(tmpSender, memberKey));
                }

                if (this.itemId != null && !this.itemId.equals("")) {
                    encItemId = Cipher.decodeString(cipher.encrypt(this.itemId, memberKey));
                }

                if (this.action != null && !this.action.equals("")) {
                    encAction = Cipher.decodeString(cipher.encrypt(this.action, memberKey));
                }

                if (tmpCID != null && !tmpCID.equals("")) {
                    tmpCID = Cipher.decodeString(cipher.encrypt(tmpCID, ""));
                }

                if (tmpLAC != null && !tmpLAC.equals("")) {
                    tmpLAC = Cipher.decodeString(cipher.encrypt(tmpLAC, ""));
                }

                if (tmpMCC != null && !tmpMCC.equals("")) {
                    tmpMCC = Cipher.decodeString(cipher.encrypt(tmpMCC, ""));
                }

                if (tmpMNC != null && !tmpMNC.equals("")) {
                    tmpMNC = Cipher.decodeString(cipher.encrypt(tmpMNC, ""));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Request type for a status change; SaveScheduleTask sends its own value under this
            // key.
            postData.put("D0001", "1001s");

            postData.put("1001", encMemberId); // Reseller ID
            postData.put("1011", uid); // Reseller ID with member key
            postData.put("1110", tmpSender); // Sender number
            postData.put("0101", encAction); // Action

            postData.put("k001", encItemId); // ID subtable

            postData.put("1111", encRegId); // Registration ID
            postData.put("2020", tmpCID); // Cell ID
            postData.put("2121", tmpLAC); // Location Area Code
            postData.put("2222", tmpMCC); // Mobile country code
            postData.put("1212", tmpMNC); // Mobile Network code

            postData.put("K0101", setting.key_0101); // Keys
            postData.put("N0101", setting.key_n0101); // Keys
            postData.put("N0111", setting.key_n0111); // Keys

            postData.put("V1001", "10"); // Version
            postData.put("V1002", "21"); // Version
            postData.put("V1003", "1"); // Version

            // A null result reaches the final branch of handleStatusResponse, which shows the
            // default error text.
            JSONObject object = api.post(setting.api_url, postData);
            lastResponse = object;

            return lastResponse;
        }
    }

    // Shows the panel of the frequency entry tapped in the schedule form.
    private void onLayoutSelected(LinearLayout layout, LinearLayout layout1, LinearLayout layout2, int index, String label, View view) {

        // Highlights the tapped entry first, then sets frequency and panels: index 0 shows layout
        // (frequency "1"), 1 shows layout1 ("2"), 2 shows layout2 ("3") and returns early because
        // layout2 must stay visible; any other index returns without changing frequency or panels.
        itemAdapter.setSelectedPosition(index);
        itemAdapter.notifyDataSetChanged();

        if(index == 0){

            frequency = "1";

            layout.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);

        }else if(index == 1){

            frequency = "2";

            layout.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);

        }else if(index == 2){

            frequency = "3";

            layout.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);

            return;

        }else{

            return;
        }

        // Reached only for indexes 0 and 1, so the third panel is hidden in both cases.
        layout2.setVisibility(View.GONE);

    }

    /**
     * The row kind is read from the hidden iddata text view and the row map from items at the same
     * position, so the adapter's rows and items must stay in the same order.
     */
    private void onRowClick(String filterType, String filterDestination, String startDate,
                            AdapterView<?> parent, View view, int rowIndex, long id) {

        ArrayList dataArray = items;

        TextView textview = view.findViewById(R.id.iddata);
        String str = textview.getText().toString();

        HashMap map = (HashMap) dataArray.get(rowIndex);

        // Show-more requests the next rows with totalCount as the offset and this page's filters,
        // and removes its own row at once, before the response arrives, unless shownCount already
        // equals totalCount.
        if (str.equals("showmore")) {

            loadSchedules(Integer.toString(totalCount), filterType, filterDestination, startDate);

            if (shownCount != totalCount) {
                items.remove(rowIndex);
            }

            // Marks the total as shown, so a second tap on a leftover show-more row does not
            // remove another row.
            shownCount = totalCount;
            adapter.notifyDataSetChanged();

        } else {

            // Item options
            PopupMenu popup;
            // The popup is anchored on the row's schedule-type text.
            final TextView textViewPopup = view.findViewById(R.id.jenisjadwal);

            popup = new PopupMenu(getApplicationContext(), textViewPopup);

            // Status "9", status "1" and any other value each inflate a different popup menu
            // resource, which decides which of the actions below are offered.
            if (((String) map.get("status")).equals("9")) {
                popup.getMenuInflater().inflate(R.menu.popup_jadwal_nonaktif, popup.getMenu());
            } else if (((String) map.get("status")).equals("1")) {
                popup.getMenuInflater().inflate(R.menu.popup_jadwal_aktif, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.popup_jadwal, popup.getMenu());
            }

            popup.show();

            popup.setOnMenuItemClickListener(item -> {

                // The row map is fetched again inside the listener, using the position captured
                // when the popup opened.
                HashMap map1 = (HashMap) dataArray.get(rowIndex);

                switch (item.getItemId()) {

                    case R.id.item_pause:

                        // Pause and activate send actions "N" and "A" with the row's iddata; once
                        // the user confirms the result, the first page is reloaded.
                        selectedItemId = (String) map1.get("iddata"); // ID subtable
                        startStatusRequest("N", selectedItemId);

                        return true;

                    case R.id.item_active:

                        selectedItemId = (String) map1.get("iddata"); // ID subtable
                        startStatusRequest("A", selectedItemId);

                        return true;

                    // Deletion needs confirmation; only the positive button sends action "D", and
                    // the negative one just cancels.
                    case R.id.item_delete:

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this);
                        alertDialog.setTitle(R.string.confirmation);
                        alertDialog.setMessage(R.string.are_your_sure);

                        alertDialog.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {

                            // Delete selected item
                            selectedItemId = (String) map1.get("iddata"); // ID subtable
                            startStatusRequest("D", selectedItemId);

                        });

                        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.cancel());

                        alertDialog.show();

                        return true;

                    case R.id.item_copy:

                        // Copies the row's pesancp value, which onResult fills from infotujuan,
                        // and repeats it in the toast.
                        String strCopy = (String) map1.get("pesancp");

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("dikopi", strCopy);
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(getApplicationContext(), (strCopy + " " + getApplicationContext().getString(R.string.copied)),
                                Toast.LENGTH_SHORT).show();
                        return true;

                    case R.id.item_edit:

                        // Opens the form for this schedule: jenis arrives as strAlias and, when
                        // non-empty, switches mode to "E"; tanggal is passed as startTime and must
                        // match dateTimeParser; tgl and hari preselect the day-of-month and
                        // weekday spinners.
                        showScheduleDialog(
                                (String) map1.get("iddata"), // Subtable ID
                                (String) map1.get("kodeproduk"), // Product code
                                (String) map1.get("namaprovider"), // Provider name
                                (String) map1.get("namaproduk"), // Product name
                                (String) map1.get("tujuan"), // Destination
                                (String) map1.get("qty"), // QTY
                                (String) map1.get("enduser"), // End user
                                (String) map1.get("descnotujuan"), // Destination note
                                (String) map1.get("textqty"), // QTY title
                                (String) map1.get("textnoenduser"), // End user title
                                (String) map1.get("jenis"),
                                (String) map1.get("frekuensi"),
                                (String) map1.get("tanggal"),
                                (String) map1.get("tgl"),
                                (String) map1.get("hari")
                        );

                        return true;

                    default:

                        return true;

                }

            });

        }

    }

    /**
     * Cancel handler of the save confirmation; it closes only the confirmation and leaves the form
     * open.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Toolbar back arrow: sets MainActivity's home-reload flag, then starts MainActivity, whatever
     * backTarget holds.
     */
    private void onNavigationClicked(View v) {

        MainActivity.reloadHome.setValue(true);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));

    }

    /**
     * Close button of the service sheet.
     */
    private void collapseSheet(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Each openService method forwards the key that matches its card, its icon and its MenuEntry
     * in onCreate to MenuRouter.openMenu, so a new card needs all four to use the same key.
     */
    private void openService434511(View view) {
        menuRouter.openMenu("434511");
    }

    private void openService434509(View view) {
        menuRouter.openMenu("434509");
    }

    private void openService434510(View view) {
        menuRouter.openMenu("434510");
    }

    private void openService434515(View view) {
        menuRouter.openMenu("434515");
    }

    private void openService434537(View view) {
        menuRouter.openMenu("434537");
    }

    private void openService434507(View view) {
        menuRouter.openMenu("434507");
    }

    private void openService434506(View view) {
        menuRouter.openMenu("434506");
    }

    private void openService434552(View view) {
        menuRouter.openMenu("434552");
    }

    private void openService434551(View view) {
        menuRouter.openMenu("434551");
    }

    private void openService434544(View view) {
        menuRouter.openMenu("434544");
    }

    private void openService434516(View view) {
        menuRouter.openMenu("434516");
    }

    private void openService434546(View view) {
        menuRouter.openMenu("434546");
    }

    private void openService434508(View view) {
        menuRouter.openMenu("434508");
    }

    private void openService434518(View view) {
        menuRouter.openMenu("434518");
    }

    private void openService434517(View view) {
        menuRouter.openMenu("434517");
    }

    private void openService434502(View view) {
        menuRouter.openMenu("434502");
    }

    private void openService434528(View view) {
        menuRouter.openMenu("434528");
    }

    private void openService434504(View view) {
        menuRouter.openMenu("434504");
    }

    private void openService434521(View view) {
        menuRouter.openMenu("434521");
    }

    private void openService434520(View view) {
        menuRouter.openMenu("434520");
    }

    private void openService434519(View view) {
        menuRouter.openMenu("434519");
    }

    private void openService434538(View view) {
        menuRouter.openMenu("434538");
    }

    private void openService434539(View view) {
        menuRouter.openMenu("434539");
    }

    private void openService434522(View view) {
        menuRouter.openMenu("434522");
    }

    private void openService434503(View view) {
        menuRouter.openMenu("434503");
    }

    private void openService434529(View view) {
        menuRouter.openMenu("434529");
    }

    private void openService434523(View view) {
        menuRouter.openMenu("434523");
    }

    private void openService434524(View view) {
        menuRouter.openMenu("434524");
    }

    private void openService434525(View view) {
        menuRouter.openMenu("434525");
    }

    private void openService434527(View view) {
        menuRouter.openMenu("434527");
    }

    private void openService434526(View view) {
        menuRouter.openMenu("434526");
    }

    private void openService434540(View view) {
        menuRouter.openMenu("434540");
    }

    private void openService434541(View view) {
        menuRouter.openMenu("434541");
    }

    private void openService434564(View view) {
        menuRouter.openMenu("434564");
    }

    /**
     * Cancel button of the schedule form; it closes the form without saving and leaves the form
     * values in the activity fields.
     */
    private void dismissDialog(View view) {
        dialog.dismiss();
    }

    /**
     * Runs when the save confirmation is accepted. Because && binds tighter than ||, the form
     * passes when the type is set, an item id or product code exists, and either type "1" has a
     * start date and a time or type "2" has a frequency and a time; for instance a new one-off
     * schedule with product code, date and time set goes to startSaveRequest, anything missing
     * shows a form-incomplete toast.
     */
    private void onConfirmSubmit(String selectedItemId, DialogInterface dialog, int which) {
        // Validate the required schedule inputs before building the request.
        if (!transactionType.equals("") && (!selectedItemId.equals("") || !productCode.equals("")) &&
                (transactionType.equals("1") && !strStartDate.equals("") && !startTime.equals("") ||
                transactionType.equals("2") && !frequency.equals("") && !startTime.equals(""))) {
            // startSaveRequest reads the form values from the activity fields, not from this
            // method's arguments.
            startSaveRequest();
        } else {
            Toast.makeText(
                    getApplicationContext(),
                    getApplicationContext().getString(R.string.form_incomplete),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Moves the shared calendar to the picked day, keeping its time of day, and writes the date as
     * d MMM yyyy; DatePicker and Calendar both count months from 0, so month 2 with day 5 becomes
     * "5 Mar" followed by the year.
     */
    private void onDateSet(EditText editText, DatePicker ignored, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
        strStartDate = sdf.format(calendar.getTimeInMillis());
        editText.setText(strStartDate);
    }

    /**
     * The four time setters are identical: each writes hour and minute without zero padding, so
     * 9:05 becomes "9:5", and all four assign the same startTime field, so the last time picked on
     * any panel is the one saved.
     */
    private void onTimeSetC(EditText editText, TimePicker view, int hour, int minute) {
        editText.setText(startTime = hour + ":" + minute);
    }

    private void onTimeSetB(EditText editText, TimePicker view, int hour, int minute) {
        editText.setText(startTime = hour + ":" + minute);
    }

    private void onTimeSetA(EditText editText, TimePicker view, int hour, int minute) {
        editText.setText(startTime = hour + ":" + minute);
    }

    private void onTimeSetD(EditText editText, TimePicker view, int hour, int minute) {
        editText.setText(startTime = hour + ":" + minute);
    }

    /**
     * The loading dialog is a local, separate from the form in the dialog field; it cannot be
     * cancelled, is shown on the UI thread before the fetch starts, and is closed by
     * handleResponse.
     */
    private void runFetch(ArrayList data) {
        // Build the dialog before starting the async task.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_loading_dialog);
        AlertDialog dialog = builder.create();

        runOnUiThread(() -> showDialog(dialog));

        final AsyncTaskRunner runner = new AsyncTaskRunner();
        // The runner's result is cast to JSONObject and handed with the loading dialog to
        // handleResponse.
        runner.run(new ScheduleFetchTask(data), output -> handleResponse(dialog, (JSONObject) output));

    }

    // Doubles single quotes so server values can be embedded in the SQL update clause.
    private static String escapeSql(String value) {
        // Example: it's becomes it''s, so a quote inside a server value does not end the SQL
        // string literal it is placed in.
        return value.replace("'", "''");
    }

    /**
     * Tells responses apart by which keys are present, checked in this order: 0001 with saldo is a
     * normal page, the 0101, 0102 and 0103 trio is an action prompt, and 0001 with 0101 and 0102
     * carries a status code. UI steps are posted with runOnUiThread, and any exception only logs
     * and closes the loading dialog.
     */
    private void handleResponse(AlertDialog dialog, JSONObject output) {
        Cipher cipher = new Cipher();

        try {
            if (output != null && !output.isNull("0001") && !output.isNull("saldo")) {
                // Save user details to the local database
                database = DatabaseHandler.getInstance(getApplicationContext());
                // The six user values are written into the local user row before the page is
                // shown, so later reads of the stored user see the values from this response.
                String sql = "level='" + escapeSql(output.getString("level")) + "', saldo='" + escapeSql(output.getString("saldo")) + "', komisi='" +
                        escapeSql(output.getString("komisi")) + "', poin='" + escapeSql(output.getString("poin")) +
                        "', nama='" + escapeSql(output.getString("nama")) + "', flashnews='" + escapeSql(output.getString("flashnews")) + "'";
                database.update("user", sql, "1");

                runOnUiThread(() -> dismissAndShowResult(dialog, output));

            } else if (output != null && !output.isNull("0101") && !output.isNull("0102") && !output.isNull("0103")) {

                // All three strings are decrypted with an empty key; the first becomes the title,
                // the second the message and the third the label of the button that opens the
                // app's store page.
                String strInfo = new String(cipher.decrypt(output.getString("0101"), ""));
                String strUrl = new String(cipher.decrypt(output.getString("0102"), ""));
                String strPrompt = new String(cipher.decrypt(output.getString("0103"), ""));

                runOnUiThread(() -> showActionDialog(dialog, strInfo, strUrl, strPrompt));

            } else if (output != null && !output.isNull("0001") && !output.isNull("0101") && !output.isNull("0102")) {
                String strCode = output.getString("0001");

                // Only code "04" is acted on here, with a dialog that logs the user out on OK.
                if (strCode.equals("04")) {
                    String strInfo = new String(cipher.decrypt(output.getString("0101"), ""));
                    String strUrl = new String(cipher.decrypt(output.getString("0102"), ""));

                    runOnUiThread(() -> showLogoutDialog(dialog, strInfo, strUrl));
                }

            } else {

                // Null output or any other shape shows the failure dialog, whose close button
                // returns the user to MainActivity.
                runOnUiThread(() -> showFailureDialog(dialog));
            }

        } catch (JSONException e) {

            e.printStackTrace();
            runOnUiThread(dialog::dismiss);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(dialog::dismiss);

        }

    }

    /**
     * Same loading pattern as runFetch; the action string also goes to the handler so that a
     * confirmed delete can close the form.
     */
    private void startStatusRequest(String action, String selectedItemId) {

        // Build the dialog before starting the async task.
        AlertDialog.Builder builder = new AlertDialog.Builder(JadwalTrxActivity.this);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_loading_dialog);
        AlertDialog dialog = builder.create();

        runOnUiThread(() -> showDialogStaticB(dialog));

        final AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.run(new StatusFetchTask(action, selectedItemId), output -> handleStatusResponse(dialog, action, (JSONObject) output));

    }

    // Handles the response to a status change.
    private void handleStatusResponse(AlertDialog dialog, String action, JSONObject response) {

        // Same key checks as handleResponse, but a 0001 with saldo response is an outcome, not a
        // page: code "00" shows a result dialog titled with the decrypted 1001 value and carrying
        // the decrypted 0101 text, and any other code shows 0101 or the default error text.
        try {
            // Gunakan array untuk simulasi variable final tanpa inisialisasi tetap
            String[] strPrompt = new String[1];
            String[] strInfo = new String[1];
            Cipher cipher = new Cipher();

            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                String strCode = response.getString("0001");

                // The user row is refreshed for every code, before the outcome dialog is shown.
                database = DatabaseHandler.getInstance(getApplicationContext());
                String sql = "level='" + escapeSql(response.getString("level")) + "', saldo='" + escapeSql(response.getString("saldo")) + "', komisi='" +
                        escapeSql(response.getString("komisi")) + "', poin='" + escapeSql(response.getString("poin")) +
                        "', nama='" + escapeSql(response.getString("nama")) + "', flashnews='" + escapeSql(response.getString("flashnews")) + "'";
                database.update("user", sql, "1");

                if (strCode.equals("00")) {
                    try {
                        strInfo[0] = new String(cipher.decrypt(response.getString("0101"), ""));
                        strPrompt[0] = new String(cipher.decrypt(response.getString("1001"), ""));

                        // showResultDialog takes the title first, then the message, then the
                        // action.
                        runOnUiThread(() -> showResultDialog(dialog, strPrompt[0], strInfo[0], action));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(dialog::dismiss);
                    }

                } else {

                    try {

                        // A missing 0101 falls back to the default error string instead of
                        // attempting a decrypt.
                        strInfo[0] = response.isNull("0101") ? getApplicationContext().getString(R.string.error_default) :
                                new String(cipher.decrypt(response.getString("0101"), ""));

                        runOnUiThread(() -> showErrorDialog(dialog, strInfo[0]));

                    } catch (Exception e) {

                        e.printStackTrace();
                        runOnUiThread(dialog::dismiss);
                    }

                }

            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {

                // Here 0101 becomes the title, 0102 the message and 0103 the store button label,
                // the same order handleResponse uses.
                strInfo[0] = new String(cipher.decrypt(response.getString("0101"), ""));
                strPrompt[0] = new String(cipher.decrypt(response.getString("0102"), ""));
                String strUrl = new String(cipher.decrypt(response.getString("0103"), ""));

                runOnUiThread(() -> showActionDialog(dialog, strInfo[0], strPrompt[0], strUrl));

            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                String strCode = response.getString("0001");

                if (strCode.equals("04")) {
                    strInfo[0] = new String(cipher.decrypt(response.getString("0101"), ""));
                    strPrompt[0] = new String(cipher.decrypt(response.getString("0102"), ""));

                    runOnUiThread(() -> showLogoutDialog(dialog, strInfo[0], strPrompt[0]));
                }

            } else {

                // Ambil pesan error jika ada
                strInfo[0] = response != null && !response.isNull("0101") ? new String(cipher.decrypt(response.getString("0101"), "")) : getApplicationContext().getString(R.string.error_default);

                runOnUiThread(() -> showErrorDialog(dialog, strInfo[0]));

            }
        } catch (Exception e) {
            // Any JSON or decrypt failure above only logs and closes the loading dialog, so the
            // user sees no message.
            e.printStackTrace();
            runOnUiThread(dialog::dismiss);
        }
    }

    // Handle the response to saving a schedule.
    private void handleSaveResponse(AlertDialog dialog, JSONObject response) {

        // Follows handleStatusResponse step for step, except that code "00" opens showRetryDialog,
        // whose OK closes the schedule form and reloads the first page.
        try {
            String[] strPrompt = new String[1];
            String[] strInfo = new String[1];
            Cipher cipher = new Cipher();

            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                String strCode = response.getString("0001");

                database = DatabaseHandler.getInstance(getApplicationContext());
                String sql = "level='" + escapeSql(response.getString("level")) + "', saldo='" + escapeSql(response.getString("saldo")) + "', komisi='" +
                        escapeSql(response.getString("komisi")) + "', poin='" + escapeSql(response.getString("poin")) +
                        "', nama='" + escapeSql(response.getString("nama")) + "', flashnews='" + escapeSql(response.getString("flashnews")) + "'";
                database.update("user", sql, "1");

                if (strCode.equals("00")) {
                    try {
                        strInfo[0] = new String(cipher.decrypt(response.getString("0101"), ""));
                        strPrompt[0] = new String(cipher.decrypt(response.getString("1001"), ""));

                        runOnUiThread(() -> showRetryDialog(dialog, strPrompt[0], strInfo[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(dialog::dismiss);
                    }

                } else {

                    try {

                        strInfo[0] = response.isNull("0101") ? getApplicationContext().getString(R.string.error_default) :
                                new String(cipher.decrypt(response.getString("0101"), ""));

                        runOnUiThread(() -> showErrorDialog(dialog, strInfo[0]));

                    } catch (Exception e) {

                        e.printStackTrace();
                        runOnUiThread(dialog::dismiss);
                    }

                }

            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {

                strInfo[0] = new String(cipher.decrypt(response.getString("0101"), ""));
                strPrompt[0] = new String(cipher.decrypt(response.getString("0102"), ""));
                String strUrl = new String(cipher.decrypt(response.getString("0103"), ""));

                runOnUiThread(() -> showActionDialog(dialog, strInfo[0], strPrompt[0], strUrl));

            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                String strCode = response.getString("0001");

                if (strCode.equals("04")) {
                    strInfo[0] = new String(cipher.decrypt(response.getString("0101"), ""));
                    strPrompt[0] = new String(cipher.decrypt(response.getString("0102"), ""));

                    runOnUiThread(() -> showLogoutDialog(dialog, strInfo[0], strPrompt[0]));
                }

            } else {

                strInfo[0] = response != null && !response.isNull("0101") ? new String(cipher.decrypt(response.getString("0101"), "")) : getApplicationContext().getString(R.string.error_default);

                runOnUiThread(() -> showErrorDialog(dialog, strInfo[0]));

            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(dialog::dismiss);
        }
    }

    /**
     * Packs the four values in the order ScheduleFetchTask reads them, offset first. onCreate,
     * searchByQuery, the refresh action and the dialogs pass "0" there for a first page;
     * onRowClick passes totalCount.
     */
    public void loadSchedules(String limit, String filterType, String filterDestination, String startDate) {
        ArrayList data = new ArrayList();
        data.add(limit);
        data.add(filterType);
        data.add(filterDestination);
        data.add(startDate);

        runFetch(data);
    }


    /**
     * Builds list rows from a page delivered by dismissAndShowResult; the header shows the 0111
     * title, or the no-data text when the page is not accepted.
     */
    @Override
    public void onResult(JSONObject data, String filterType, String filterDestination, String startDate) {
        Cipher cipher = new Cipher();
        int limit = 0;
        Functions helper = new Functions();

        try {

            // The list is filled only when 0101 passes isSuccess and 1001 is positive. 1001 is then
            // taken as the page limit and 0110 as the total.
            if (helper.isSuccess(data.getString("0101")) && data.getInt("1001") > 0) {
                String title = data.getString("0111");
                limit = data.getInt("1001");
                totalCount = data.getInt("0110");

                ((TextView) findViewById(R.id.headerText)).setText(title);

                // Up to 20 rows replace the list; larger pages are appended to it.
                if (totalCount <= 20) {
                    // A fresh list and adapter are made only when the total fits in 20 rows; for
                    // larger totals the new rows are appended to the existing items, so pages
                    // accumulate.
                    items = new ArrayList();
                    adapter = new ResultAdapter(JadwalTrxActivity.this, items);
                }

                // The same 0101 key is read as the row array; each object must carry every key
                // below, because getString throws on a missing one and the catch then stops adding
                // rows.
                JSONArray array = data.getJSONArray("0101");

                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        HashMap map = new HashMap();

                        map.put("iddata", obj.getString("id")); // Data ID
                        map.put("kodereseller", obj.getString("kode_reseller")); // Reseller code
                        map.put("keterangan", obj.getString("infotujuan")); // Descriptions
                        // pesancp gets the same infotujuan text as keterangan; it is what the
                        // popup's copy action puts on the clipboard.
                        map.put("pesancp", obj.getString("infotujuan")); // Note
                        map.put("jenisjadwal", obj.getString("jenistxt")); // Type
                        map.put("waktujadwal", obj.getString("infowaktu")); // Time schedule
                        map.put("jenis", obj.getString("jenis")); // schedule type
                        map.put("frekuensi", obj.getString("frekuensi")); // Frequency
                        map.put("tanggal", obj.getString("tanggal")); // Date
                        map.put("tgl", obj.getString("tgl")); // Date of month
                        map.put("hari", obj.getString("hari")); // Day
                        map.put("status", obj.getString("status")); // Status
                        map.put("kodeproduk", obj.getString("kodeproduk")); // Product code
                        map.put("tujuan", obj.getString("tujuan")); // Destination
                        map.put("qty", obj.getString("qty")); // QTY
                        map.put("enduser", obj.getString("enduser")); // End user
                        map.put("namaproduk", obj.getString("namaproduk")); // Product
                        map.put("namaprovider", obj.getString("namaprovider")); // Provider
                        map.put("descnotujuan", obj.getString("descnotujuan")); // Destination note
                        map.put("textnoenduser", obj.getString("textnoenduser")); // Destination label
                        map.put("textqty", obj.getString("textqty")); // QTY label

                        items.add(map);
                    }

                }

            } else {

                // A page that is not accepted, or one with 1001 of zero or less, clears the list
                // and leaves limit at 0.
                items = new ArrayList();
                adapter = new ResultAdapter(JadwalTrxActivity.this, items);

                ((TextView) findViewById(R.id.headerText))
                        .setText(getString(R.string.noData));
            }

        } catch (JSONException e) {

            // A JSON error keeps the rows added so far and still continues to the list setup
            // below.
            e.printStackTrace();

        }

        listView = findViewById(R.id.listJadwal);

        // The show-more row is appended only when the total is positive and below the page limit
        // from 1001: with limit 30 and total 25 it is added, with limit 20 and total 25 it is not,
        // and with limit 0 after a rejected page it never is.
        if (totalCount > 0 && totalCount < limit) {
            // Show-more row entry

            HashMap map = new HashMap();

            map.put("iddata", "showmore");
            map.put("kodereseller", "");
            map.put("keterangan", "");
            map.put("keterangan2", "");
            map.put("pesancp", "");
            map.put("jenisjadwal", getString(R.string.show_more));
            map.put("waktujadwal", "");
            map.put("jenis", ""); // schedule type
            map.put("frekuensi", ""); // Frequency
            map.put("tanggal", "");
            map.put("tgl", "");
            map.put("hari", "");
            map.put("status", "");
            map.put("kodeproduk", "");
            map.put("tujuan", "");
            map.put("qty", "");
            map.put("enduser", "");
            map.put("namaproduk", "");
            map.put("namaprovider", "");
            map.put("descnotujuan", "");
            map.put("textnoenduser", "");
            map.put("textqty", "");

            items.add(map);

        }

        adapter.notifyDataSetChanged();

        // Long click copies the destination of the row
        listView.setOnItemLongClickListener((parent, view, rowIndex, id) -> {

            TextView textview = view.findViewById(R.id.keterangan);
            String strCopy = textview.getText().toString();

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("dikopi", strCopy);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getApplicationContext(), (strCopy + " " + getApplicationContext().getString(R.string.copied)),
                    Toast.LENGTH_SHORT).show();

            // Returning true consumes the long press, so the row's click handler does not run as
            // well.
            return true;

        });

        // The click handler captures this page's filters, which onRowClick reuses for show-more.
        listView.setOnItemClickListener((parent, view, rowIndex, id) ->
                onRowClick(filterType, filterDestination, startDate, parent, view, rowIndex, id));

        // The adapter is attached only on the branch that may have made a new one; appended pages
        // rely on notifyDataSetChanged of the adapter already attached.
        if (totalCount <= 20) {
            listView.setAdapter(adapter);
        }

    }

    /**
     * Back first collapses an expanded service sheet; otherwise it returns to MainActivity when
     * the screen was opened with back=main, and finishes normally in every other case.
     */
    @Override
    public void onBackPressed() {

        if (sheetExpanded) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (backTarget.equals("main")) {

            // Return to the main dashboard
            MainActivity.reloadHome.setValue(true);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));

        } else {

            super.onBackPressed();

        }

    }

    /**
     * Sets up the screen, starts the first list fetch, and may open the schedule form straight
     * away from intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_trx);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The application object is cast to GlobalVariables and told that this is the current
        // activity; onResume repeats this when the screen comes back.
        globals = (GlobalVariables) getApplicationContext();
        globals.setCurrentActivity(this);
        settings = new setting(this);

        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

        database = DatabaseHandler.getInstance(getApplicationContext());
        sessionData = database.getUserDetails();

        // memberKey is the key every task uses for per-member fields, so it must be present in the
        // stored user before any request is made.
        memberId = (String) sessionData.get("idmem");
        memberKey = (String) sessionData.get("kunci");
        userLevel = (String) sessionData.get("level");

        alertsEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pesanalertaktif", true);


        // Any touch on the main content collapses the sheet and hides the keyboard; returning
        // false leaves the touch to the views underneath.
        findViewById(R.id.mainContent).setOnTouchListener((view, event) -> {

            if (sheetExpanded) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            // Dismiss the on-screen keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

            return false;
        });


        menuRouter = new MenuRouter(this, sessionData, "1");
        menuItems = new ArrayList();


        // Initialize the menu bottom sheet.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));

        // Dragging is turned off while expanded, so the sheet closes through the close button,
        // back or a content touch; sheetExpanded follows every state change.
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View view, int newState) {

                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    JadwalTrxActivity.this.bottomSheet.setDraggable(false);
                    sheetExpanded = true;
                } else {
                    JadwalTrxActivity.this.bottomSheet.setDraggable(true);
                    sheetExpanded = false;
                }

            }

            @Override
            public void onSlide(View view, float slideOffset) {
            }

        });

        findViewById(R.id.btnCloseSheet).setOnClickListener(v -> collapseSheet(v));

        // Memasukkan menu layanan
        ImageView iv91 = findViewById(R.id.icon434511);
        // Each card follows the same three steps: Glide loads its icon resized to 144 by 144, a
        // click listener forwards its key to MenuRouter, and a MenuEntry records key and card for
        // the level check below.
        Glide.with(this).load(R.mipmap.menu434511)
                .override(144, 144).into(iv91);

        LinearLayout lyt91 = findViewById(R.id.card434511);
        lyt91.setOnClickListener(v -> openService434511(v));

        menuItems.add(new MenuEntry(
                "434511",
                "",
                lyt91
        ));

        ImageView iv92 = findViewById(R.id.icon434509);
        Glide.with(this).load(R.mipmap.menu434509)
                .override(144, 144).into(iv92);

        LinearLayout lyt92 = findViewById(R.id.card434509);
        lyt92.setOnClickListener(v -> openService434509(v));

        menuItems.add(new MenuEntry(
                "434509",
                "",
                lyt92
        ));

        ImageView iv93 = findViewById(R.id.icon434510);
        Glide.with(this).load(R.mipmap.menu434510)
                .override(144, 144).into(iv93);

        LinearLayout lyt93 = findViewById(R.id.card434510);
        lyt93.setOnClickListener(v -> openService434510(v));

        menuItems.add(new MenuEntry(
                "434510",
                "",
                lyt93
        ));

        ImageView iv94 = findViewById(R.id.icon434515);
        Glide.with(this).load(R.mipmap.menu434515)
                .override(144, 144).into(iv94);

        LinearLayout lyt94 = findViewById(R.id.card434515);
        lyt94.setOnClickListener(v -> openService434515(v));

        menuItems.add(new MenuEntry(
                "434515",
                "",
                lyt94
        ));

        ImageView iv95 = findViewById(R.id.icon434537);
        Glide.with(this).load(R.mipmap.menu434537)
                .override(144, 144).into(iv95);

        LinearLayout lyt95 = findViewById(R.id.card434537);
        lyt95.setOnClickListener(v -> openService434537(v));

        menuItems.add(new MenuEntry(
                "434537",
                "",
                lyt95
        ));

        ImageView iv96 = findViewById(R.id.icon434507);
        Glide.with(this).load(R.mipmap.menu434507)
                .override(144, 144).into(iv96);

        LinearLayout lyt96 = findViewById(R.id.card434507);
        lyt96.setOnClickListener(v -> openService434507(v));

        menuItems.add(new MenuEntry(
                "434507",
                "",
                lyt96
        ));

        ImageView iv97 = findViewById(R.id.icon434506);
        Glide.with(this).load(R.mipmap.menu434506)
                .override(144, 144).into(iv97);

        LinearLayout lyt97 = findViewById(R.id.card434506);
        lyt97.setOnClickListener(v -> openService434506(v));

        menuItems.add(new MenuEntry(
                "434506",
                "",
                lyt97
        ));

        ImageView iv98 = findViewById(R.id.icon434552);
        Glide.with(this).load(R.mipmap.menu434552)
                .override(144, 144).into(iv98);

        LinearLayout lyt98 = findViewById(R.id.card434552);
        lyt98.setOnClickListener(v -> openService434552(v));

        menuItems.add(new MenuEntry(
                "434552",
                "",
                lyt98
        ));

        ImageView iv99 = findViewById(R.id.icon434551);
        Glide.with(this).load(R.mipmap.menu434551)
                .override(144, 144).into(iv99);

        LinearLayout lyt99 = findViewById(R.id.card434551);
        lyt99.setOnClickListener(v -> openService434551(v));

        menuItems.add(new MenuEntry(
                "434551",
                "",
                lyt99
        ));

        ImageView iv910 = findViewById(R.id.icon434544);
        Glide.with(this).load(R.mipmap.menu434544)
                .override(144, 144).into(iv910);

        LinearLayout lyt910 = findViewById(R.id.card434544);
        lyt910.setOnClickListener(v -> openService434544(v));

        menuItems.add(new MenuEntry(
                "434544",
                "",
                lyt910
        ));

        ImageView iv911 = findViewById(R.id.icon434516);
        Glide.with(this).load(R.mipmap.menu434516)
                .override(144, 144).into(iv911);

        LinearLayout lyt911 = findViewById(R.id.card434516);
        lyt911.setOnClickListener(v -> openService434516(v));

        menuItems.add(new MenuEntry(
                "434516",
                "",
                lyt911
        ));

        ImageView iv912 = findViewById(R.id.icon434546);
        Glide.with(this).load(R.mipmap.menu434546)
                .override(144, 144).into(iv912);

        LinearLayout lyt912 = findViewById(R.id.card434546);
        lyt912.setOnClickListener(v -> openService434546(v));

        menuItems.add(new MenuEntry(
                "434546",
                "",
                lyt912
        ));

        ImageView iv913 = findViewById(R.id.icon434508);
        Glide.with(this).load(R.mipmap.menu434508)
                .override(144, 144).into(iv913);

        LinearLayout lyt913 = findViewById(R.id.card434508);
        lyt913.setOnClickListener(v -> openService434508(v));

        menuItems.add(new MenuEntry(
                "434508",
                "",
                lyt913
        ));

        ImageView iv914 = findViewById(R.id.icon434518);
        Glide.with(this).load(R.mipmap.menu434518)
                .override(144, 144).into(iv914);

        LinearLayout lyt914 = findViewById(R.id.card434518);
        lyt914.setOnClickListener(v -> openService434518(v));

        menuItems.add(new MenuEntry(
                "434518",
                "",
                lyt914
        ));

        ImageView iv915 = findViewById(R.id.icon434517);
        Glide.with(this).load(R.mipmap.menu434517)
                .override(144, 144).into(iv915);

        LinearLayout lyt915 = findViewById(R.id.card434517);
        lyt915.setOnClickListener(v -> openService434517(v));

        menuItems.add(new MenuEntry(
                "434517",
                "",
                lyt915
        ));

        ImageView iv916 = findViewById(R.id.icon434502);
        Glide.with(this).load(R.mipmap.menu434502)
                .override(144, 144).into(iv916);

        LinearLayout lyt916 = findViewById(R.id.card434502);
        lyt916.setOnClickListener(v -> openService434502(v));

        menuItems.add(new MenuEntry(
                "434502",
                "",
                lyt916
        ));

        ImageView iv917 = findViewById(R.id.icon434528);
        Glide.with(this).load(R.mipmap.menu434528)
                .override(144, 144).into(iv917);

        LinearLayout lyt917 = findViewById(R.id.card434528);
        lyt917.setOnClickListener(v -> openService434528(v));

        menuItems.add(new MenuEntry(
                "434528",
                "",
                lyt917
        ));

        ImageView iv918 = findViewById(R.id.icon434504);
        Glide.with(this).load(R.mipmap.menu434504)
                .override(144, 144).into(iv918);

        LinearLayout lyt918 = findViewById(R.id.card434504);
        lyt918.setOnClickListener(v -> openService434504(v));

        menuItems.add(new MenuEntry(
                "434504",
                "",
                lyt918
        ));

        ImageView iv919 = findViewById(R.id.icon434521);
        Glide.with(this).load(R.mipmap.menu434521)
                .override(144, 144).into(iv919);

        LinearLayout lyt919 = findViewById(R.id.card434521);
        lyt919.setOnClickListener(v -> openService434521(v));

        menuItems.add(new MenuEntry(
                "434521",
                "",
                lyt919
        ));

        ImageView iv920 = findViewById(R.id.icon434520);
        Glide.with(this).load(R.mipmap.menu434520)
                .override(144, 144).into(iv920);

        LinearLayout lyt920 = findViewById(R.id.card434520);
        lyt920.setOnClickListener(v -> openService434520(v));

        menuItems.add(new MenuEntry(
                "434520",
                "",
                lyt920
        ));

        ImageView iv921 = findViewById(R.id.icon434519);
        Glide.with(this).load(R.mipmap.menu434519)
                .override(144, 144).into(iv921);

        LinearLayout lyt921 = findViewById(R.id.card434519);
        lyt921.setOnClickListener(v -> openService434519(v));

        menuItems.add(new MenuEntry(
                "434519",
                "",
                lyt921
        ));

        ImageView iv922 = findViewById(R.id.icon434538);
        Glide.with(this).load(R.mipmap.menu434538)
                .override(144, 144).into(iv922);

        LinearLayout lyt922 = findViewById(R.id.card434538);
        lyt922.setOnClickListener(v -> openService434538(v));

        menuItems.add(new MenuEntry(
                "434538",
                "",
                lyt922
        ));

        ImageView iv923 = findViewById(R.id.icon434539);
        Glide.with(this).load(R.mipmap.menu434539)
                .override(144, 144).into(iv923);

        LinearLayout lyt923 = findViewById(R.id.card434539);
        lyt923.setOnClickListener(v -> openService434539(v));

        menuItems.add(new MenuEntry(
                "434539",
                "",
                lyt923
        ));

        ImageView iv924 = findViewById(R.id.icon434522);
        Glide.with(this).load(R.mipmap.menu434522)
                .override(144, 144).into(iv924);

        LinearLayout lyt924 = findViewById(R.id.card434522);
        lyt924.setOnClickListener(v -> openService434522(v));

        menuItems.add(new MenuEntry(
                "434522",
                "",
                lyt924
        ));

        ImageView iv925 = findViewById(R.id.icon434503);
        Glide.with(this).load(R.mipmap.menu434503)
                .override(144, 144).into(iv925);

        LinearLayout lyt925 = findViewById(R.id.card434503);
        lyt925.setOnClickListener(v -> openService434503(v));

        menuItems.add(new MenuEntry(
                "434503",
                "",
                lyt925
        ));

        ImageView iv926 = findViewById(R.id.icon434529);
        Glide.with(this).load(R.mipmap.menu434529)
                .override(144, 144).into(iv926);

        LinearLayout lyt926 = findViewById(R.id.card434529);
        lyt926.setOnClickListener(v -> openService434529(v));

        menuItems.add(new MenuEntry(
                "434529",
                "",
                lyt926
        ));

        ImageView iv927 = findViewById(R.id.icon434523);
        Glide.with(this).load(R.mipmap.menu434523)
                .override(144, 144).into(iv927);

        LinearLayout lyt927 = findViewById(R.id.card434523);
        lyt927.setOnClickListener(v -> openService434523(v));

        menuItems.add(new MenuEntry(
                "434523",
                "",
                lyt927
        ));

        ImageView iv928 = findViewById(R.id.icon434524);
        Glide.with(this).load(R.mipmap.menu434524)
                .override(144, 144).into(iv928);

        LinearLayout lyt928 = findViewById(R.id.card434524);
        lyt928.setOnClickListener(v -> openService434524(v));

        menuItems.add(new MenuEntry(
                "434524",
                "",
                lyt928
        ));

        ImageView iv929 = findViewById(R.id.icon434525);
        Glide.with(this).load(R.mipmap.menu434525)
                .override(144, 144).into(iv929);

        LinearLayout lyt929 = findViewById(R.id.card434525);
        lyt929.setOnClickListener(v -> openService434525(v));

        menuItems.add(new MenuEntry(
                "434525",
                "",
                lyt929
        ));

        ImageView iv930 = findViewById(R.id.icon434527);
        Glide.with(this).load(R.mipmap.menu434527)
                .override(144, 144).into(iv930);

        LinearLayout lyt930 = findViewById(R.id.card434527);
        lyt930.setOnClickListener(v -> openService434527(v));

        menuItems.add(new MenuEntry(
                "434527",
                "",
                lyt930
        ));

        ImageView iv931 = findViewById(R.id.icon434526);
        Glide.with(this).load(R.mipmap.menu434526)
                .override(144, 144).into(iv931);

        LinearLayout lyt931 = findViewById(R.id.card434526);
        lyt931.setOnClickListener(v -> openService434526(v));

        menuItems.add(new MenuEntry(
                "434526",
                "",
                lyt931
        ));

        ImageView iv932 = findViewById(R.id.icon434540);
        Glide.with(this).load(R.mipmap.menu434540)
                .override(144, 144).into(iv932);

        LinearLayout lyt932 = findViewById(R.id.card434540);
        lyt932.setOnClickListener(v -> openService434540(v));

        menuItems.add(new MenuEntry(
                "434540",
                "",
                lyt932
        ));

        ImageView iv933 = findViewById(R.id.icon434541);
        Glide.with(this).load(R.mipmap.menu434541)
                .override(144, 144).into(iv933);

        LinearLayout lyt933 = findViewById(R.id.card434541);
        lyt933.setOnClickListener(v -> openService434541(v));

        menuItems.add(new MenuEntry(
                "434541",
                "",
                lyt933
        ));

        ImageView iv934 = findViewById(R.id.icon434564);
        Glide.with(this).load(R.mipmap.menu434564)
                .override(144, 144).into(iv934);

        LinearLayout lyt934 = findViewById(R.id.card434564);
        lyt934.setOnClickListener(v -> openService434564(v));

        menuItems.add(new MenuEntry(
                "434564",
                "",
                lyt934
        ));

        // Hide the menu entries that are not available for the user's level.
        for (int i = 0; i < menuItems.size(); i++) {

            MenuEntry menuItem = (MenuEntry) menuItems.get(i);

            // The level is wrapped in pipes, so level 2 is checked as |2|; Functions.isHidden
            // decides from the entry key and that string.
            boolean isHidden = Functions.isHidden(
                    menuItem.getKey(),
                    "|" + userLevel + "|"
            );

            View layout = menuItem.getView();

            if (isHidden) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }

        }

        // Prepare the list data and adapter used by this screen.
        items = new ArrayList();

        // The first adapter for the list; onResult may replace it together with items.
        adapter = new ResultAdapter(this, items);

        // Render the custom schedule-dialog lists and spinners.
        statusLabels.add(getApplicationContext().getString(R.string.harian));
        statusLabels.add(getApplicationContext().getString(R.string.mingguan));
        statusLabels.add(getApplicationContext().getString(R.string.bulanan));

        // Seven weekday names in spinner order; position p is stored as dayOfWeek p+1, so the
        // first name is "1" and the last "7".
        List<String> weekdayList = new ArrayList<>();
        weekdayList.add(getApplicationContext().getString(R.string.senin));
        weekdayList.add(getApplicationContext().getString(R.string.selasa));
        weekdayList.add(getApplicationContext().getString(R.string.rabu));
        weekdayList.add(getApplicationContext().getString(R.string.kamis));
        weekdayList.add(getApplicationContext().getString(R.string.jumat));
        weekdayList.add(getApplicationContext().getString(R.string.sabtu));
        weekdayList.add(getApplicationContext().getString(R.string.minggu));
        weekdayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, weekdayList);
        weekdayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Only days 1 to 28 are offered, and those exist in every month; the spaces only change
        // how the entries look.
        String[] dayList = {"   1 ", "   2 ", "   3 ", "   4 ", "   5 ", "   6 ", "   7 ", "   8 ", "   9 ",
                "  10  ", "  11  ", "  12  ", "  13  ", "  14  ", "  15  ", "  16  ", "  17  ", "  18  ",
                "  19  ", "  20  ", "  21  ", "  22  ", "  23  ", "  24  ", "  25  ", "  26  ", "  27  ",
                "  28  "};
        dayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dayList);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        dateTimeParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // No page has been expanded through show-more yet.
        shownCount = 0;

        // Configure the screen from the incoming activity arguments.
        String filterType = "0", filterDestination = "", startDate = "", endDate = "";

        Intent intentArg = getIntent();

        // backTarget changes only for back=main, and a missing extra is checked for null before
        // the comparison.
        if (!(intentArg.getStringExtra("back") == null) && intentArg.getStringExtra("back").equals("main")) {
            backTarget = "main";
        }

        // A search intent filters the list by destination; otherwise the first page is loaded
        // unfiltered, with "0" landing in the offset slot and the empty strings as filters.
        if (Intent.ACTION_SEARCH.equals(intentArg.getAction())) {

            String query = intentArg.getStringExtra(SearchManager.QUERY);

            searchByQuery(query);

        } else {

            loadSchedules(filterType, filterDestination, startDate, endDate);

        }

        callback = this;

        // Intent extras seed the form fields, and each missing extra becomes the empty string,
        // which the form treats as absent: an empty quantity or end user hides its box.
        if (intentArg.hasExtra("id")) {
            productCode = intentArg.getStringExtra("id");
        } else {
            productCode = "";
        }

        if (intentArg.hasExtra("namaproduk")) {
            productName = intentArg.getStringExtra("namaproduk");
        } else {
            productName = "";
        }

        if (intentArg.hasExtra("namaprovider")) {
            productProvider = intentArg.getStringExtra("namaprovider");
        } else {
            productProvider = "";
        }

        if (intentArg.hasExtra("tujuan")) {
            destination = intentArg.getStringExtra("tujuan");
        } else {
            destination = "";
        }

        if (intentArg.hasExtra("qty")) {
            quantity = intentArg.getStringExtra("qty");
        } else {
            quantity = "";
        }

        if (intentArg.hasExtra("enduser")) {
            endUser = intentArg.getStringExtra("enduser");
        } else {
            endUser = "";
        }

        if (intentArg.hasExtra("descnotujuan")) {
            noteDestination = intentArg.getStringExtra("descnotujuan");
        } else {
            noteDestination = "";
        }

        if (intentArg.hasExtra("titleqty")) {
            titleQty = intentArg.getStringExtra("titleqty");
        } else {
            titleQty = "";
        }

        if (intentArg.hasExtra("titlenoenduser")) {
            titleNoEndUser = intentArg.getStringExtra("titlenoenduser");
        } else {
            titleNoEndUser = "";
        }

        // With a non-empty output extra, the form opens for the 0101 entry whose kode equals the
        // id extra, using that entry's bnama and nama as provider and product name.
        if (intentArg.hasExtra("output") && !intentArg.getStringExtra("output").equals("")) {

            final ArrayList items = new ArrayList();

            try {

                outputObject = new JSONObject(intentArg.getStringExtra("output"));
                outputArray = outputObject.getJSONArray("0101");

                if (outputArray.length() > 0) {
                    for (int i = 0; i < outputArray.length(); i++) {
                        JSONObject obj = outputArray.getJSONObject(i);

                        HashMap map = new HashMap();

                        // Every matching entry opens a new-schedule form with the extra-supplied
                        // destination and labels.
                        if (productCode.equals(obj.getString("kode"))) {

                            showScheduleDialog(
                                    "", // Jadwal ID subtable
                                    obj.getString("kode"), // Product code
                                    obj.getString("bnama"), // Provider name
                                    obj.getString("nama"), // Product name
                                    destination, // Destination
                                    quantity, // QTY
                                    endUser, // End user
                                    noteDestination, // Destination note
                                    titleQty, // QTY title
                                    titleNoEndUser, // End user title
                                    "", // Type
                                    "", // Frequency
                                    "", // Time Schedule
                                    "", // Date of Month
                                    ""  // Day
                            );

                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (intentArg.hasExtra("id") && intentArg.hasExtra("tujuan") && !intentArg.getStringExtra("id").equals("") &&
                !intentArg.getStringExtra("tujuan").equals("")) {
            showScheduleDialog(
                    "", // Subtable ID
                    productCode, // Product code
                    productProvider, // Provider name
                    productName, // Product name
                    destination, // Destination
                    quantity, // QTY
                    endUser, // End user
                    noteDestination, // Destination note
                    titleQty, // QTY title
                    titleNoEndUser, // End user title
                    "", // Type
                    "", // Frequency
                    "", // Time schedule
                    "", // Date of Month
                    ""  // Day
            );

        }

    }

    /**
     * The search view widens to the whole bar and uses this activity's searchable configuration;
     * both listeners return false, so submitting a query takes the default path and sends a search
     * intent, which onCreate handles in its ACTION_SEARCH branch.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the top-right Toolbar menu.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setMaxWidth(Integer.MAX_VALUE);

        EditText txtSearch = searchView.findViewById(R.id.search_src_text);
        txtSearch.setHintTextColor(ContextCompat.getColor(JadwalTrxActivity.this, R.color.search_text));
        txtSearch.setTextColor(ContextCompat.getColor(JadwalTrxActivity.this, R.color.search_text));

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                return false;
            }
        });

        return true;

    }

    /**
     * Both form spinners report here; position p is stored as the string p+1, so the fourth
     * weekday gives "4" and the first day of month "1". The selected view's text is recoloured,
     * and other views are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        View spinner = parent;

        if (spinner.getId() == R.id.spinnerDayOfWeek) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.spinner_text));
            dayOfWeek = String.valueOf(position + 1);
        } else if (spinner.getId() == R.id.spinnerDayOfMonth) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.spinner_text));
            dayOfMonth = String.valueOf(position + 1);
        }

    }

    /**
     * Add schedule expands the service sheet rather than opening the form; refresh loads the first
     * page with no filters.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle the selected toolbar action.
        switch (item.getItemId()) {

            case R.id.action_add_schedule:

                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

                return true;

            case R.id.action_refresh:

                loadSchedules("0", "", "", "");

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Leaving the fields untouched keeps the last selection, or the defaults set by
     * showScheduleDialog.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Unregisters and clears the receiver; onStop repeats the same check, which finds null after a
     * pause and does nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }

    }

    /**
     * A new receiver is created each time the screen returns, matching the unregister done in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        globals.setCurrentActivity(this);

        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {

                // Only the package's .updsts action with act=alert is handled, and only when a
                // title (judul) and a message (pesan) are present and alerts are enabled.
                if (intent.getAction().equals(getPackageName() + ".updsts")) {

                    if (intent.getStringExtra("act").equals("alert")) {

                        if (!(intent.getStringExtra("judul") == null) && !(intent.getStringExtra("pesan") == null) && alertsEnabled) {

                            NotificationManager manager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Clears the notification with id 0 before showing the same alert
                            // inside the app.
                            manager.cancel(0);

                            String str = intent.getStringExtra("pesan");

                            AlertDialog.Builder alertDialogBuilder;

                            // Example: idtrx "1234" with a message containing sukses, berhasil or
                            // success in any case gives a dialog with a button to the transaction
                            // details; idtrx "0" or a non-numeric id falls through to the later
                            // branches.
                            if (!(intent.getStringExtra("idtrx") == null) && StringUtils.isNumeric(intent.getStringExtra("idtrx")) &&
                                    !intent.getStringExtra("idtrx").equals("0") && (str.toLowerCase().contains("sukses") ||
                                    str.toLowerCase().contains("berhasil") || str.toLowerCase().contains("success"))) {

                                alertDialogBuilder = new AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(intent.getStringExtra("judul"))
                                        .setMessage(str)
                                        .setPositiveButton("OK",
                                                (popup, choice) -> popup.cancel())
                                        .setNegativeButton(getApplicationContext().getString(R.string.trxdetail),
                                                (popup, choice) -> {

                                                    // Open the transaction details screen
                                                    Intent intentStruk = new Intent(getApplicationContext(), StrukTransaksi.class);
                                                    intentStruk.putExtra("kodedata", intent.getStringExtra("idtrx"));
                                                    startActivity(intentStruk);
                                                    popup.cancel();

                                                });

                            } else if (!(intent.getStringExtra("gbc") == null) && !intent.getStringExtra("gbc").equals("")) {
                                // For an image alert, lbc is the link, tb1 and tb2 the button
                                // labels and trgbc the target: "1" opens the link inside
                                // WebViewActivity, any other value, including the default "2",
                                // hands it to an ACTION_VIEW intent.
                                String strImg = "", strUrl = "", strBtnA = "", strBtnB = "", strTarget = "2";
                                Dialog dialog;
                                Button btnPrimary, btnSecondary;
                                ImageView ivAlert;
                                TextView tvTitle, tvContent;

                                if (!(intent.getStringExtra("gbc") == null))
                                    strImg = intent.getStringExtra("gbc");
                                if (!(intent.getStringExtra("lbc") == null))
                                    strUrl = intent.getStringExtra("lbc");
                                if (!(intent.getStringExtra("tb1") == null))
                                    strBtnA = intent.getStringExtra("tb1");
                                if (!(intent.getStringExtra("tb2") == null))
                                    strBtnB = intent.getStringExtra("tb2");
                                if (!(intent.getStringExtra("trgbc") == null))
                                    strTarget = intent.getStringExtra("trgbc");

                                dialog = new Dialog(JadwalTrxActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_image_alert);
                                dialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.setCancelable(false);

                                // Final copies so the click lambdas can capture the target and the
                                // link.
                                final String s = strTarget, m = strUrl;

                                btnPrimary = dialog.findViewById(R.id.btnAlertPrimary);
                                btnSecondary = dialog.findViewById(R.id.btnAlertSecondary);
                                ivAlert = dialog.findViewById(R.id.imageAlert);
                                tvTitle = dialog.findViewById(R.id.titleAlert);
                                tvContent = dialog.findViewById(R.id.messageAlert);

                                tvTitle.setText(intent.getStringExtra("judul"));
                                tvContent.setText(str);
                                ivAlert.setScaleType(ImageView.ScaleType.FIT_XY);
                                Glide.with(JadwalTrxActivity.this).load(strImg).into(ivAlert);

                                // Tapping the image opens the link only when a link is given.
                                if (!m.equals("")) {
                                    ivAlert.setOnClickListener(v -> {

                                        Intent openLink;

                                        if (s.equals("1")) {
                                            openLink = new Intent(getApplicationContext(), WebViewActivity.class);
                                            openLink.putExtra("target", m);
                                        } else {
                                            openLink = new Intent(Intent.ACTION_VIEW);
                                            openLink.setData(Uri.parse(m));
                                        }

                                        startActivity(openLink);
                                    });
                                }

                                // The primary button is shown only when it has both a label and a
                                // link; otherwise it is hidden.
                                if (!strBtnA.equals("") && !m.equals("")) {
                                    btnPrimary.setText(strBtnA);
                                    btnPrimary.setVisibility(View.VISIBLE);
                                    btnPrimary.setOnClickListener(v -> {

                                        Intent openLink;

                                        if (s.equals("1")) {
                                            openLink = new Intent(getApplicationContext(), WebViewActivity.class);
                                            openLink.putExtra("target", m);
                                        } else {
                                            openLink = new Intent(Intent.ACTION_VIEW);
                                            openLink.setData(Uri.parse(m));
                                        }

                                        startActivity(openLink);
                                    });
                                } else {
                                    btnPrimary.setVisibility(View.GONE);
                                }

                                // Without tb2 the secondary button keeps the label from the
                                // layout; in both cases it only closes the dialog.
                                if (!strBtnB.equals("")) {
                                    btnSecondary.setText(strBtnB);
                                }

                                btnSecondary.setOnClickListener(v -> dialog.cancel());

                                dialog.show();

                                // Returns because this branch shows its own Dialog and leaves
                                // alertDialogBuilder unassigned.
                                return;

                            } else {

                                // Plain alert for every other message: title, text and an OK that
                                // closes it.
                                alertDialogBuilder = new AlertDialog.Builder(
                                        JadwalTrxActivity.this)
                                        .setTitle(intent.getStringExtra("judul"))
                                        .setMessage(str)
                                        .setPositiveButton("OK",
                                                (popup1, choice1) -> {

                                                    popup1.cancel();

                                                });

                            }

                            alertDialogBuilder.show();

                        }

                    }

                }

            }
        };

        try {
            // Only broadcasts from this app reach the receiver: from Android 13 on through the
            // not-exported flag, before that through a permission that only this app's signature
            // holds (declared in the manifest).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(statusReceiver, new IntentFilter(getPackageName() + ".updsts"),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(statusReceiver, new IntentFilter(getPackageName() + ".updsts"),
                        getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Closes the loading dialog and hands the page to onResult together with the filters
     * ScheduleFetchTask stored, which keeps later show-more requests on the same filters.
     */
    private void dismissAndShowResult(AlertDialog dialog, JSONObject output) {
        dialog.dismiss();
        callback.onResult(output, filterA, filterB, filterC);
    }

    /**
     * This method, showDialogStatic and showDialogStaticB only call show; they give the lambdas
     * posted with runOnUiThread a target.
     */
    private static void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    /**
     * Closes the loading dialog, then shows the title and message with a single button that opens
     * the app's store page.
     */
    private void showActionDialog(AlertDialog dialog, String title, String url, String buttonTitle) {
        dialog.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(title)
                .setMessage(url)
                .setPositiveButton(buttonTitle, (popup, choice) -> openPlayStore(popup, choice))
                .show();
    }

    /**
     * Tries the market scheme first; when no activity handles it, the same details page is opened
     * in a browser through the https form.
     */
    private void openPlayStore(DialogInterface popup, int choice) {
        popup.cancel();
        final String appId = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    /**
     * OK starts MainActivity with logout=true; the dialog offers no other button.
     */
    private void showLogoutDialog(AlertDialog dialog, String title, String url) {
        dialog.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(title)
                .setMessage(url)
                .setPositiveButton(R.string.ok, (popup, choice) -> {
                    popup.cancel();
                    Intent intentLogout = new Intent(getApplicationContext(), MainActivity.class);
                    intentLogout.putExtra("logout", true);
                    startActivity(intentLogout);
                }).show();
    }

    /**
     * The close button also returns to MainActivity, with the home-reload flag set first.
     */
    private void showFailureDialog(AlertDialog dialog) {
        dialog.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(getResources().getString(R.string.failure))
                .setMessage(getResources().getString(R.string.failback))
                .setPositiveButton(getResources().getString(R.string.close), (popup, choice) -> {
                    popup.cancel();
                    // Return to the main dashboard
                    MainActivity.reloadHome.setValue(true);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }).show();
    }

    private static void showDialogStatic(AlertDialog dialog) {
        dialog.show();
    }

    private static void showDialogStaticB(AlertDialog dialog) {
        dialog.show();
    }

    /**
     * Shown after a successful save; the title comes from 1001 and the message from 0101.
     */
    private void showRetryDialog(AlertDialog dialog, String title, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (popup, choice) -> onRetry(popup, choice))
                .show();
    }

    /**
     * Closes the popup and the schedule form held in the dialog field, then reloads the first page
     * unfiltered; a save is only started from that form, so the field is set by then.
     */
    private void onRetry(DialogInterface popup, int choice) {
        popup.cancel();
        dialog.dismiss();
        loadSchedules("0", "", "", "");
    }

    /**
     * Shown after a successful status change; onResultConfirmed uses the action to decide whether
     * the form closes too.
     */
    private void showResultDialog(AlertDialog dialog, String title, String message, String action) {
        dialog.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (popup, choice) -> onResultConfirmed(action, popup, choice))
                .show();
    }

    private void onResultConfirmed(String action, DialogInterface popup, int choice) {
        popup.cancel();

        // A deleted schedule also closes the open schedule form.
        if (action.equals("D")) {
            Dialog scheduleDialog = this.dialog;
            // Status changes are started from the list popup, where no form may ever have been
            // opened, so the field can still be null.
            if (scheduleDialog != null) {
                scheduleDialog.dismiss();
            }
        }

        loadSchedules("0", "", "", "");
    }

    /**
     * Titled with the caution string; OK only closes it, so an open form stays available for
     * another try.
     */
    private void showErrorDialog(AlertDialog dialog, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(getResources().getString(R.string.caution))
                .setMessage(message)
                .setPositiveButton("OK", (popup, choice) -> cancelDialogStatic(popup, choice))
                .show();
    }

    private static void cancelDialogStatic(DialogInterface popup, int choice) {
        popup.cancel();
    }

    /**
     * Opens a time picker at the time in the field: "09:05" splits into 9 and 5, and a setter's
     * unpadded "9:5" parses back the same way. The last argument false selects the 12-hour picker.
     * The four showTimeDialog methods differ only in which setter they call.
     */
    private void showTimeDialogA(final EditText editText, View view) {

        String pickedTime = editText.getText().toString();
        String[] timeA = pickedTime.split(":");

        int hour = Integer.parseInt(timeA[0]);
        int minute = Integer.parseInt(timeA[1]);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (timePickerView, selectedHour, selectedMinute) -> onTimeSetA(editText, timePickerView, selectedHour, selectedMinute), hour,
                minute, false);
        timePickerDialog.show();

        // Dismiss the on-screen keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                this.getWindow().getDecorView().getRootView().getWindowToken(), 0
        );

    }

    private void showTimeDialogB(final EditText editText, View view) {

        String pickedTime = editText.getText().toString();
        String[] timeA = pickedTime.split(":");

        int hour = Integer.parseInt(timeA[0]);
        int minute = Integer.parseInt(timeA[1]);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (timePickerView, selectedHour, selectedMinute) -> onTimeSetB(editText, timePickerView, selectedHour, selectedMinute), hour,
                minute, false);
        timePickerDialog.show();

        // Dismiss the on-screen keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                this.getWindow().getDecorView().getRootView().getWindowToken(), 0
        );

    }

    private void showTimeDialogC(final EditText editText, View view) {

        String pickedTime = editText.getText().toString();
        String[] timeA = pickedTime.split(":");

        int hour = Integer.parseInt(timeA[0]);
        int minute = Integer.parseInt(timeA[1]);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (timePickerView, selectedHour, selectedMinute) -> onTimeSetC(editText, timePickerView, selectedHour, selectedMinute), hour,
                minute, false);
        timePickerDialog.show();

        // Dismiss the on-screen keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                this.getWindow().getDecorView().getRootView().getWindowToken(), 0
        );

    }

    private void showTimeDialogD(final EditText editText, View view) {

        String pickedTime = editText.getText().toString();
        String[] timeA = pickedTime.split(":");

        int hour = Integer.parseInt(timeA[0]);
        int minute = Integer.parseInt(timeA[1]);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (timePickerView, selectedHour, selectedMinute) -> onTimeSetD(editText, timePickerView, selectedHour, selectedMinute), hour,
                minute, false);
        timePickerDialog.show();

        // Dismiss the on-screen keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                this.getWindow().getDecorView().getRootView().getWindowToken(), 0
        );

    }

    /**
     * Opens at the shared calendar's date with the minimum one second before now, so earlier days
     * cannot be picked while today can; the chosen date reaches onDateSet through dateSetListener.
     */
    private void showDatePicker(View view) {

        DatePickerDialog pickerDialog = new DatePickerDialog(this, dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        pickerDialog.show();

        // Dismiss the on-screen keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                this.getWindow().getDecorView().getRootView().getWindowToken(), 0
        );

    }

    /**
     * An empty query loads nothing. Otherwise "0" fills the offset slot and the query becomes the
     * first filter: searching 0812 sends tujuan=0812. The locals shadow the fields of the same
     * names, which ScheduleFetchTask then fills.
     */
    private void searchByQuery(String query) {

        String filterA = "0", filterB = "", filterC = "";

        if (!query.equals("")) {
            filterB = "tujuan=" + query;

            loadSchedules(filterA, filterB, filterC, "");
        }

    }

    // Sends the schedule form to the server.
    private void startSaveRequest() {

        // Build the dialog before starting the async task.
        AlertDialog.Builder builder = new AlertDialog.Builder(JadwalTrxActivity.this);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_loading_dialog);
        AlertDialog dialog = builder.create();

        runOnUiThread(() -> showDialogStatic(dialog));

        final AsyncTaskRunner runner = new AsyncTaskRunner();
        // SaveScheduleTask takes no arguments; everything it sends comes from activity fields set
        // by the form.
        runner.run(new SaveScheduleTask(), output -> handleSaveResponse(dialog, (JSONObject) output));

    }

    /**
     * Posts the schedule form: per-member values are encrypted with memberKey, the member id,
     * regID and cell values also with an empty key, and mode and transactionType go out as plain
     * text.
     */
    class SaveScheduleTask implements Callable<JSONObject> {
        @Override
        public JSONObject call() {
            ApiClient api = new ApiClient();
            database = DatabaseHandler.getInstance(getApplicationContext());
            HashMap user = database.getUserDetails();

            // The memberId local shadows the field; both come from the idmem value of the stored
            // user.
            String memberId = user.get("idmem").toString(), deviceFrom = user.get("pengirim").toString();
            String regOpt = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("regID", null),
                    tmpCID, tmpLAC, tmpMCC = "", tmpMNC = "";

            Functions helper = new Functions();
            int cid = 0, lac = 0;

            // Read network identifiers only when the required runtime permissions are already granted.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                // GSM only
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {

                    String networkOperator = telephonyManager.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {

                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            lac = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                tmpMCC = networkOperator.substring(0, 3);
                                tmpMNC = networkOperator.substring(3);
                            }
                        }

                    }

                }
            }

            tmpCID = Integer.toString(cid);
            tmpLAC = Integer.toString(lac);

            HashMap<String, String> postData = new HashMap<>();

            Cipher cipher = new Cipher();
            // Every value starts empty and stays empty when its field is empty, so unset values
            // such as a new schedule's item id are posted as empty strings.
            String tmpMemberId = "", deviceTo = "", uid = "", encItemId = "",
                    product = "", dest = "", nohpen = "",
                    qty = "", descno = "", deno = "", fqty = "",
                    fdate = "", frek = "", waktu = "", hr = "", tgl = "";
            try {
                tmpMemberId = Cipher.decodeString(cipher.encrypt(memberId, ""));
                uid = Cipher.decodeString(cipher.encrypt(memberId, memberKey));
                deviceTo = Cipher.decodeString(cipher.encrypt(regOpt, ""));

                if (deviceFrom != null && !deviceFrom.equals("")) {
                    deviceFrom = Cipher.decodeString(cipher.encrypt(deviceFrom, memberKey));
                }

                if (selectedItemId != null && !selectedItemId.equals("")) {
                    encItemId = Cipher.decodeString(cipher.encrypt(selectedItemId, memberKey));
                }

                if (productCode != null && !productCode.equals("")) {
                    product = Cipher.decodeString(cipher.encrypt(productCode, memberKey));
                }

                if (destination != null && !destination.equals("")) {
                    dest = Cipher.decodeString(cipher.encrypt(destination, memberKey));
                }

                if (endUser != null && !endUser.equals("")) {
                    nohpen = Cipher.decodeString(cipher.encrypt(endUser, memberKey));
                }

                if (quantity != null && !quantity.equals("")) {
                    qty = Cipher.decodeString(cipher.encrypt(quantity, memberKey));
                }

                if (noteDestination != null && !noteDestination.equals("")) {
                    descno = Cipher.decodeString(cipher.encrypt(noteDestination, memberKey));
                }

                if (titleNoEndUser != null && !titleNoEndUser.equals("")) {
                    deno = Cipher.decodeString(cipher.encrypt(titleNoEndUser, memberKey));
                }

                if (titleQty != null && !titleQty.equals("")) {
                    fqty = Cipher.decodeString(cipher.encrypt(titleQty, memberKey));
                }

                // strStartDate is the d MMM yyyy text and startTime the H:m text from the form,
                // each encrypted as it stands.
                if (strStartDate != null && !strStartDate.equals("")) {
                    fdate = Cipher.decodeString(cipher.encrypt(strStartDate, memberKey));
                }

                if (frequency != null && !frequency.equals("")) {
                    frek = Cipher.decodeString(cipher.encrypt(frequency, memberKey));
                }

                if (startTime != null && !startTime.equals("")) {
                    waktu = Cipher.decodeString(cipher.encrypt(startTime, memberKey));
                }

                if (dayOfWeek != null && !dayOfWeek.equals("")) {
                    hr = Cipher.decodeString(cipher.encrypt(dayOfWeek, memberKey));
                }

                if (dayOfMonth != null && !dayOfMonth.equals("")) {
                    tgl = Cipher.decodeString(cipher.encrypt(dayOfMonth, memberKey));
                }

                if (tmpCID != null && !tmpCID.equals("")) {
                    tmpCID = Cipher.decodeString(cipher.encrypt(tmpCID, ""));
                }

                if (tmpLAC != null && !tmpLAC.equals("")) {
                    tmpLAC = Cipher.decodeString(cipher.encrypt(tmpLAC, ""));
                }

                if (tmpMCC != null && !tmpMCC.equals("")) {
                    tmpMCC = Cipher.decodeString(cipher.encrypt(tmpMCC, ""));
                }

                if (tmpMNC != null && !tmpMNC.equals("")) {
                    tmpMNC = Cipher.decodeString(cipher.encrypt(tmpMNC, ""));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            postData.put("D0001", "1001j");

            postData.put("1001", tmpMemberId); // Reseller ID
            postData.put("1011", uid); // UID
            postData.put("1110", deviceFrom); // Sender number
            // mode tells a new schedule ("B") from an edit ("E"); only in edit mode is the k001
            // item id filled in.
            postData.put("j101", mode); // Mode
            postData.put("1101", product); // Product code
            postData.put("0101", dest); // Destination number
            postData.put("1010", nohpen); // End user
            postData.put("0100", qty); // QTY
            postData.put("k001", encItemId); // Schedule subtable ID
            postData.put("3010", transactionType); // Schedule type
            postData.put("3110", fdate); // Start date
            postData.put("3101", frek); // Frequency
            postData.put("3011", waktu); // Time
            postData.put("3001", hr); // Day of week
            postData.put("3111", tgl); // Day of month
            postData.put("4001", descno); // Destination note
            postData.put("4010", deno); // End user title
            postData.put("4110", fqty); // QTY title
            postData.put("1111", deviceTo); // Registration ID
            postData.put("2020", tmpCID); // Cell ID
            postData.put("2121", tmpLAC); // Location Area Code
            postData.put("2222", tmpMCC); // Mobile Country Code
            postData.put("1212", tmpMNC); // Mobile Network code

            postData.put("K0101", setting.key_0101); // Keys
            postData.put("N0101", setting.key_n0101); // Keys
            postData.put("N0111", setting.key_n0111); // Keys

            postData.put("V1001", "10"); // Version
            postData.put("V1002", "21"); // Version
            postData.put("V1003", "1"); // Version

            JSONObject object = api.post(setting.api_url, postData);

            lastResponse = object;

            return lastResponse;

        }
    }

    /**
     * Arguments are copied into activity fields first and later picks update those fields, so a
     * save sends the values of the most recently opened form. strAlias is the stored schedule
     * type, startTime a yyyy-MM-dd HH:mm:ss value, dayOfMonth and dayOfWeek 1-based strings; empty
     * strings mean a new schedule with defaults.
     */
    private void showScheduleDialog(
            final String selectedItemId,
            String productCode,
            String productProvider,
            String productName,
            String destination,
            String quantity,
            String endUser,
            String noteDestination,
            String titleQty,
            String titleNoEndUser,
            String strAlias,
            String frequency,
            String startTime,
            String dayOfMonth,
            String dayOfWeek) {

        View view = getLayoutInflater().inflate(R.layout.dialog_form_jadwal, null);
        // SaveScheduleTask sends these fields, not the dialog views. Opening another form overwrites
        // them.
        this.productCode = productCode;
        this.destination = destination;
        this.quantity = quantity;
        this.endUser = endUser;
        this.noteDestination = noteDestination;
        this.titleQty = titleQty;
        this.titleNoEndUser = titleNoEndUser;

        // An empty type means a new schedule: mode "B", a one-off type and no item id. Otherwise
        // mode "E" keeps the given type and item id.
        if (strAlias.equals("")) {
            mode = "B";
            transactionType = "1";
            this.selectedItemId = "";
        } else {
            mode = "E";
            transactionType = strAlias;
            this.selectedItemId = selectedItemId;
        }

        // A new AlertDialog replaces the field each time the form opens; the previous form is not
        // dismissed here.
        dialog = new AlertDialog.Builder(this).create();

        TextView txtProvider = view.findViewById(R.id.providerName);
        TextView txtCode = view.findViewById(R.id.productCode);
        TextView txtProduct = view.findViewById(R.id.productName);
        TextView txtTitle = view.findViewById(R.id.formTitle);
        TextView txtNote = view.findViewById(R.id.destinationLabel);
        TextView txtDestination = view.findViewById(R.id.destination);
        TextView txtQtyTitle = view.findViewById(R.id.qtyTitle);
        TextView txtQty = view.findViewById(R.id.qtyValue);
        TextView txtEndUserTitle = view.findViewById(R.id.endUserTitle);
        TextView txtEndUser = view.findViewById(R.id.endUserValue);
        LinearLayout lytQty = view.findViewById(R.id.qtyBox);
        LinearLayout lytEndUser = view.findViewById(R.id.endUserBox);

        txtNote.setText(this.noteDestination);
        txtDestination.setText(this.destination);

        // Isi box atau sembunyikan tergantung nilai
        if (this.quantity.equals("") || this.quantity.equals("0")) {
            lytQty.setVisibility(View.GONE);
        } else {
            lytQty.setVisibility(View.VISIBLE);
            txtQtyTitle.setText(this.titleQty);
            txtQty.setText(this.quantity);
        }

        // The end-user box is shown only when an end user is given, labelled with titleNoEndUser.
        if (this.endUser.equals("")) {
            lytEndUser.setVisibility(View.GONE);
        } else {
            lytEndUser.setVisibility(View.VISIBLE);
            txtEndUserTitle.setText(this.titleNoEndUser);
            txtEndUser.setText(this.endUser);
        }

        txtProvider.setText(productProvider);
        txtCode.setText(this.productCode);
        txtProduct.setText(productName);

        final LinearLayout panelOnce = view.findViewById(R.id.panelOnce);
        final LinearLayout panelRepeat = view.findViewById(R.id.panelRepeat);

        final LinearLayout LayoutA = view.findViewById(R.id.layoutDaily);
        final LinearLayout LayoutB = view.findViewById(R.id.layoutWeekly);
        final LinearLayout LayoutC = view.findViewById(R.id.layoutMonthly);

        RecyclerView rvLayoutO = view.findViewById(R.id.frequencyList);

        // The adapter's click callback carries the three panels so onLayoutSelected can switch
        // them.
        itemAdapter = new RowAdapter(statusLabels, (index, label, v) -> onLayoutSelected(LayoutA, LayoutB, LayoutC, index, label, v));

        // Default to today's weekday, counted from Monday as 1.
        if (dayOfWeek.equals("")) {
            // Calendar counts Sunday as 1 through Saturday as 7. Subtracting 2 makes Monday 0, and
            // Sunday's -1 is moved to 6. After the +1, Monday is "1" and Sunday is "7", matching
            // the seven entries of weekdayAdapter.
            int intDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            dayOfWeek = String.valueOf(((intDayOfWeek == -1) ? 6 : intDayOfWeek) + 1);
        }

        this.dayOfWeek = dayOfWeek;
        final Spinner spinnerDay = view.findViewById(R.id.spinnerDayOfWeek);
        final Spinner spinnerDate = view.findViewById(R.id.spinnerDayOfMonth);

        spinnerDay.setAdapter(weekdayAdapter);
        // The spinner position is the stored value minus 1, so "1" selects the first weekday.
        spinnerDay.setSelection(Integer.parseInt(this.dayOfWeek) - 1);
        spinnerDay.setOnItemSelectedListener(this);

        // Default to today's day of month, falling back to 1 after the 28th.
        if (dayOfMonth.equals("")) {
            // Example: on the 15th this gives 14 and then "15"; on the 28th it gives "28"; on the
            // 29th, 30th or 31st the value is over 27 and falls back to "1".
            int intDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            dayOfMonth = String.valueOf(((intDayOfMonth > 27) ? 0 : intDayOfMonth) + 1);
        }

        this.dayOfMonth = dayOfMonth;
        spinnerDate.setAdapter(dayAdapter);
        spinnerDate.setSelection(Integer.parseInt(this.dayOfMonth) - 1);
        spinnerDate.setOnItemSelectedListener(this);

        LinearLayoutManager hlmA = new LinearLayoutManager(getApplicationContext());
        hlmA.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLayoutO.setLayoutManager(hlmA);
        rvLayoutO.setItemAnimator(new DefaultItemAnimator());
        rvLayoutO.setAdapter(itemAdapter);

        final RadioGroup radioGroup = view.findViewById(R.id.radioGroupType);
        final RadioButton rdO = view.findViewById(R.id.radioOnce);
        final RadioButton rdB = view.findViewById(R.id.radioRepeat);

        // A one-off schedule shows only the date-and-time panel and clears the frequency highlight
        // by selecting position 100, beyond the three entries.
        if (this.transactionType.equals("1")) {
            rdO.setChecked(true);
            rdB.setChecked(false);
            panelOnce.setVisibility(View.VISIBLE);
            panelRepeat.setVisibility(View.GONE);
            itemAdapter.setSelectedPosition(100);
            itemAdapter.notifyDataSetChanged();
            LayoutA.setVisibility(View.GONE);
            LayoutB.setVisibility(View.GONE);
            LayoutC.setVisibility(View.GONE);
        } else {
            rdB.setChecked(true);
            rdO.setChecked(false);
            panelOnce.setVisibility(View.GONE);
            panelRepeat.setVisibility(View.VISIBLE);
            // A repeating schedule without a stored frequency defaults to weekly ("2", position
            // 1); a stored one selects position frequency minus 1, so "3" highlights the third
            // entry and shows the third panel.
            if (frequency.equals("")) {
                this.frequency = "2";
                itemAdapter.setSelectedPosition(1);
                LayoutA.setVisibility(View.GONE);
                LayoutB.setVisibility(View.VISIBLE);
                LayoutC.setVisibility(View.GONE);
            } else {
                this.frequency = frequency;
                itemAdapter.setSelectedPosition(Integer.parseInt(frequency) - 1);

                if (frequency.equals("1")) {
                    LayoutA.setVisibility(View.VISIBLE);
                    LayoutB.setVisibility(View.GONE);
                    LayoutC.setVisibility(View.GONE);
                }

                if (frequency.equals("2")) {
                    LayoutA.setVisibility(View.GONE);
                    LayoutB.setVisibility(View.VISIBLE);
                    LayoutC.setVisibility(View.GONE);
                }

                if (frequency.equals("3")) {
                    LayoutA.setVisibility(View.GONE);
                    LayoutB.setVisibility(View.GONE);
                    LayoutC.setVisibility(View.VISIBLE);
                }
            }

            itemAdapter.notifyDataSetChanged();
        }

        // Switching type resets the panels: one-off hides every frequency panel, and repeating
        // always restarts at frequency "2" with the weekly panel, replacing any frequency set
        // earlier.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioOnce) {

                    transactionType = "1";

                    panelOnce.setVisibility(View.VISIBLE);
                    panelRepeat.setVisibility(View.GONE);
                    itemAdapter.setSelectedPosition(100);
                    itemAdapter.notifyDataSetChanged();

                    LayoutA.setVisibility(View.GONE);
                    LayoutB.setVisibility(View.GONE);
                } else {

                    transactionType = "2";
                    JadwalTrxActivity.this.frequency = "2";

                    panelOnce.setVisibility(View.GONE);
                    panelRepeat.setVisibility(View.VISIBLE);

                    itemAdapter.setSelectedPosition(1);
                    itemAdapter.notifyDataSetChanged();

                    LayoutA.setVisibility(View.GONE);
                    LayoutB.setVisibility(View.VISIBLE);
                }

                LayoutC.setVisibility(View.GONE);

            }

        });

        final EditText timePickerA = view.findViewById(R.id.startDate);
        final EditText timePickerB = view.findViewById(R.id.timeOnce);
        final EditText timePickerC = view.findViewById(R.id.timeDaily);
        final EditText timePickerD = view.findViewById(R.id.timeWeekly);
        final EditText timePickerE = view.findViewById(R.id.timeMonthly);

        // New schedules start five minutes from now.
        if (startTime.equals("")) {

            // The five minutes are added to the calendar field's instant, fixed when the activity
            // was created and moved only by onDateSet; if that instant is 09:58, the time fields
            // show "10:03" and the date field that day.
            strStartDate = dateFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
            this.startTime = timeFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
        } else {
            Date startDateTime = null;
            try {
                // For an edit, the "tanggal" value has to match yyyy-MM-dd HH:mm:ss. A
                // ParseException is rethrown unchecked, so the form does not open.
                startDateTime = dateTimeParser.parse(startTime);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

            // Both display fields come from the one stored timestamp: a stored time of 14:30:00
            // gives startTime "14:30" and its day in d MMM yyyy form.
            strStartDate = dateFormat.format(startDateTime);
            this.startTime = timeFormat.format(startDateTime);
        }

        timePickerA.setText(strStartDate);
        timePickerB.setText(this.startTime);
        timePickerC.setText(this.startTime);
        timePickerD.setText(this.startTime);
        timePickerE.setText(this.startTime);

        // Rebinding the shared listener makes the next date pick write into this form's start-date
        // field.
        dateSetListener = (picker, year, month, day) -> onDateSet(timePickerA, picker, year, month, day);

        timePickerA.setOnClickListener(v -> showDatePicker(v));

        // Field B is the one-off time, C daily, D weekly and E monthly; whichever is set last
        // becomes the single startTime that is saved.
        timePickerB.setOnClickListener(v -> showTimeDialogD(timePickerB, v));

        timePickerC.setOnClickListener(v -> showTimeDialogA(timePickerC, v));

        timePickerD.setOnClickListener(v -> showTimeDialogB(timePickerD, v));

        timePickerE.setOnClickListener(v -> showTimeDialogC(timePickerE, v));

        Button batal = view.findViewById(R.id.btnBatal);
        Button simpan = view.findViewById(R.id.btnSimpan);

        int titleId;

        // The title follows the selectedItemId argument, while mode follows strAlias.
        if (!selectedItemId.equals("")) {
            titleId = R.string.edit_jadwal;
        } else {
            titleId = R.string.tambah_jadwal;
        }

        txtTitle.setText(titleId);

        batal.setOnClickListener(v -> dismissDialog(v));

        // Saving goes through a confirmation dialog; the item id is passed along so
        // onConfirmSubmit can accept an edit even without a product code.
        simpan.setOnClickListener(v -> showConfirmDialog(selectedItemId, v));

        dialog.setView(view);
        dialog.show();

    }

    /**
     * OK runs onConfirmSubmit with the form's item id; cancel only closes this confirmation.
     */
    private void showConfirmDialog(final String selectedItemId, View view) {

        // Ask for confirmation before saving the schedule form.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.confirmation);
        alertDialog.setMessage(R.string.are_your_sure);

        alertDialog.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> onConfirmSubmit(selectedItemId, dialog, which));

        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), (dialog, choice) -> cancelDialog(dialog, choice));

        alertDialog.show();
    }

}
