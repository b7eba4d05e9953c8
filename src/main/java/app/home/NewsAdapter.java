/*
 * Feeds a ListView with news rows from a list of HashMaps, reusing a recycled list_news row when
 * one is offered and otherwise inflating one, then filling its two text views from the map at that
 * position. The text views are looked up again on every call.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each item is a HashMap with string values; a row shows its "judul" (title) and "tanggal" (date).
 */
public class NewsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList items;

    public NewsAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both text fields are overwritten below, so no text
        // from its previous item survives.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.list_news, parent, false);
        TextView judul = (TextView) convertView.findViewById(R.id.judul);
        TextView tanggal = (TextView) convertView.findViewById(R.id.tanggal);

        HashMap item = (HashMap) items.get(position);
        judul.setText((String) item.get("judul"));
        tanggal.setText((String) item.get("tanggal"));
        return convertView;
    }
}
