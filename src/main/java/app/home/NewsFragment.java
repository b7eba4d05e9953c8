/*
 * Shows a list of news items fetched through Functions.sendRequest with the "nws" command, in an
 * AsyncTask started from onViewCreated. The background step sends the member id and the stored
 * "regID" preference. When the location and phone-state permissions are granted on a GSM phone, it
 * also sends the serving cell's id, area code and operator codes. onPostExecute writes several
 * returned user fields into the local "user" row and turns the "0101" array into maps in
 * newsItems. It then binds NewsAdapter to the newsList view found through the activity. Tapping a
 * row opens its link in WebViewActivity, while a row titled "showmore" starts another load.
 */
package app.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.DetailNews;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements View.OnClickListener {
    /**
     * Value of the "0110" field from the last successful response; at 10 or less the list is
     * rebuilt rather than extended.
     */
    int totalPages;
    /**
     * Set from totalPages when a showmore row is tapped; a value that differs from totalPages
     * makes that tap remove the row.
     */
    int loadedPages;
    int pageIndex = 0;
    ArrayList buffer = new ArrayList();
    ArrayList selectedItems = new ArrayList();
    ArrayList pendingItems = new ArrayList();
    HashMap userData;
    /**
     * Member id from the session's "idmem" entry, passed first to sendRequest; onPreExecute
     * refreshes it before each load.
     */
    String memberId;
    String memberKey;
    private int homeType;
    com.quasarix.otoreport.library.DatabaseHandler session;
    /**
     * Backing list of newsAdapter; onPostExecute may replace both with new objects, so references
     * to the old list go stale.
     */
    ArrayList newsItems;
    NewsAdapter newsAdapter;
    ListView newsList;

    setting settings;

    /**
     * The flag is stored under "home" in the arguments, and onCreate reads it into homeType.
     */
    public static NewsFragment newInstance(int flag) {
        NewsFragment home = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("home", flag);
        home.setArguments(args);
        return home;
    }

    /**
     * A new task is created per call because an AsyncTask instance can execute only once; execute
     * runs it on AsyncTask's default serial executor.
     */
    public void loadNews() {
        NewsLoadTask task = new NewsLoadTask();
        task.execute();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        newsItems = new ArrayList();
        newsAdapter = new NewsAdapter(getActivity(), newsItems);
        userData = new HashMap();
        session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
        userData = session.getUserDetails();
        // memberId and memberKey keep their earlier values when the session has no "idmem" entry.
        if (userData != null) {
            if (userData.get("idmem") != null) {
                memberId = userData.get("idmem").toString();
                memberKey = userData.get("kunci").toString();
            }
        }
        // Starting the load here means the view is normally attached when onPostExecute looks up
        // R.id.empty and R.id.newsList through the activity.
        loadNews();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments as set by newInstance; otherwise getArguments returns null.
        homeType = getArguments().getInt("home");
        userData = new HashMap();
        session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
        userData = session.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View v = inflater.inflate(R.layout.fragment3_news, container, false);
        settings = new setting(getActivity());
        userData = new HashMap();
        session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
        userData = session.getUserDetails();
        if (userData != null) {
            if (userData.get("idmem") != null) {
                memberId = userData.get("idmem").toString();
                memberKey = userData.get("kunci").toString();
            }
        }
        return v;
    }

    /**
     * Non-static inner task that reads memberId from the fragment and writes newsItems,
     * newsAdapter and totalPages back to it.
     */
    private class NewsLoadTask extends AsyncTask<String, Void, JSONObject> {
        com.quasarix.otoreport.library.DatabaseHandler session;

        /**
         * Installed as the list's click listener in onPostExecute; it decides by the text in the
         * row's judul TextView rather than by the backing map.
         */
        private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView labelBox = view.findViewById(R.id.judul);
            String titleText = labelBox.getText().toString();
            HashMap dataMap = (HashMap) newsItems.get(position);
            String link = (String) dataMap.get("link");
            if (titleText.equals("showmore")) {
                String current = Integer.toString(totalPages);
                // loadNews only starts a fetch, so the removal and notify below run before any new
                // items arrive.
                loadNews();
                // Trace: with totalPages 20 and loadedPages still 0, the tap removes the showmore
                // row and sets loadedPages to 20; a later tap while totalPages is still 20 keeps
                // the row.
                if (loadedPages != totalPages) {
                    newsItems.remove(position);
                }
                loadedPages = totalPages;
                newsAdapter.notifyDataSetChanged();
            } else {
                Intent p;
                if (Integer.parseInt("10") >= 9) {
                    p = new Intent(getActivity(), WebViewActivity.class);
                    // The item's link is appended to setting.baseUrl and passed as the "target"
                    // extra.
                    p.putExtra("target", setting.baseUrl + link);
                } else {
                    p = new Intent(getActivity(), DetailNews.class);
                    p.putExtra("data", dataMap);
                }
                startActivity(p);
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            com.quasarix.otoreport.library.Functions api = new com.quasarix.otoreport.library.Functions();
            SharedPreferences registry = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // regId is null when no "regID" preference is stored.
            String regId = registry.getString("regID", null);
            String cidStr;
            String lacStr;
            String tmc = "";
            String tnc = "";
            int cid = 0;
            int lac = 0;
            int ctype;
            int permCoarse = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if ((permCoarse == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                String slot = Context.TELEPHONY_SERVICE;
                TelephonyManager telephonyManager = (TelephonyManager) (getActivity().getSystemService(slot));
                ctype = telephonyManager.getPhoneType();
                // Other phone types leave the defaults in place.
                switch (ctype) {
                    case TelephonyManager.PHONE_TYPE_GSM:
                        // GSM: read cell id, area code and the operator's country and network codes
                        String operator;
                        operator = telephonyManager.getNetworkOperator();
                        if ((operator != null) && (!operator.equals(""))) {
                            GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                            if (location != null) {
                                cid = location.getCid();
                                // Masking keeps the low 16 bits, so an unknown area code reported
                                // as -1 becomes 65535.
                                lac = location.getLac() & 0xffff;
                                // The operator string is the country code followed by the network
                                // code, so "12345" splits into "123" and "45"; a three-character
                                // string leaves tnc empty.
                                tmc = (operator.length() >= 3) ? operator.substring(0, 3) : "";
                                tnc = (operator.length() >= 3) ? operator.substring(3) : "";
                            }
                        }
                        break;
                }
            }
            cidStr = Integer.toString(cid);
            lacStr = Integer.toString(lac);
            // Arguments are positional, with four empty strings between the command and the cell
            // id.
            return api.sendRequest(memberId, regId, "nws", "", "", "", "", cidStr, lacStr, tmc, tnc);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
            // This local map shadows the fragment's userData, which is left unchanged here.
            HashMap userData = session.getUserDetails();
            if (userData != null) {
                if (userData.get("idmem") != null) {
                    memberId = userData.get("idmem").toString();
                    memberKey = userData.get("kunci").toString();
                }
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Nothing is updated, not even the list, when the result is null or has no "0101"
            // entry, or when the fragment has left its activity.
            if (result != null && !result.isNull("0101") && isAdded()) {
                try {
                    com.quasarix.otoreport.library.Functions api = new com.quasarix.otoreport.library.Functions();
                    boolean success = api.isSuccess(result.getString("0101"));
                    // The list is filled only when the status check passes and the "1001" count is
                    // positive; anything else takes the empty branch below.
                    if ((success) && (result.getInt("1001") > 0)) {
                        session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
                        // sqlEscapeString wraps each value in single quotes and doubles inner
                        // quotes, so O'Neil becomes 'O''Neil' in the SET clause.
                        session.update("user", "" +
                                        "level=" + DatabaseUtils.sqlEscapeString(result.getString("level")) + ", " +
                                        "saldo=" + DatabaseUtils.sqlEscapeString(result.getString("saldo")) + ", " +
                                        "komisi=" + DatabaseUtils.sqlEscapeString(result.getString("komisi")) + ", " +
                                        "poin=" + DatabaseUtils.sqlEscapeString(result.getString("poin")) + ", " +
                                        "nama=" + DatabaseUtils.sqlEscapeString(result.getString("nama")) + ", " +
                                        "flashnews=" + DatabaseUtils.sqlEscapeString(result.getString("flashnews")),
                                "1");
                        String pics= result.getString("0111");
                        String total= result.getString("1110");
                        String loaded= Integer.toString(result.getInt("1001"));
                        totalPages= result.getInt("0110");
                        // A "0110" value of 10 starts a fresh list and adapter; a value of 20
                        // appends the new items to the existing list.
                        if (totalPages<=10) {
                            newsItems = new ArrayList();
                            newsAdapter = new NewsAdapter(getActivity(), newsItems);
                        }
                        JSONArray newsResults = result.getJSONArray("0101");
                        // The empty-state view is hidden once at least one item arrives and shown
                        // with the noData text otherwise.
                        if (newsResults.length()>0) {
                            TextView empty=getActivity().findViewById(R.id.empty);
                            empty.setVisibility(View.GONE);
                            // A missing field throws JSONException and leaves the entries already
                            // added in newsItems; the catch below lets the list refresh still run
                            // with them.
                            for (Integer irtn1 = 0; irtn1 < newsResults.length(); irtn1++) {
                                JSONObject c = newsResults.getJSONObject(irtn1);
                                HashMap newsItem = new HashMap();
                                newsItem.put("idnews", c.getString("id"));
                                newsItem.put("img", c.getString("img"));
                                newsItem.put("judul", c.getString("title"));
                                newsItem.put("isi", c.getString("description"));
                                newsItem.put("isicrop", c.getString("isicrop"));
                                newsItem.put("tanggal", c.getString("entrydate"));
                                newsItem.put("link", c.getString("link"));
                                newsItems.add(newsItem);
                            }
                        } else {
                            TextView empty=getActivity().findViewById(R.id.empty);
                            empty.setText(getActivity().getString(R.string.noData));
                            empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed status or a zero count replaces the list with an empty one, so
                        // earlier items disappear from the view.
                        newsItems = new ArrayList();
                        newsAdapter = new NewsAdapter(getActivity(), newsItems);
                        TextView empty=getActivity().findViewById(R.id.empty);
                        empty.setText(getActivity().getString(R.string.noData));
                        empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list view and its click listener are looked up and set again after every
                // load, including after a caught JSONException.
                newsList = getActivity().findViewById(R.id.newsList);
                newsAdapter.notifyDataSetChanged();
                newsList.setOnItemClickListener(
                        (parent, view, position, id) -> onItemClick(parent, view, position, id));
                // The adapter is attached when the list does not hold it yet: on the first load
                // and when it was recreated above; otherwise the existing one is just notified.
                if (newsList.getAdapter() != newsAdapter) {
                    newsList.setAdapter(newsAdapter);
                }
            }
        }
    }
}
