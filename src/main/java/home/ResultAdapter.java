/*
 * Feeds a ListView of schedule rows from a list of HashMaps, reusing a recycled list_jadwal row
 * when one is offered and otherwise inflating one, then copying four string fields into its text
 * views. getItem hands back the map itself and getItemId the position, so an id names a row only
 * while the list keeps its order.
 */
package home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schedule rows. Each item is a HashMap with string values; the row shows iddata (hidden, "showmore"
 * on the show-more row), jenisjadwal, keterangan and waktujadwal.
 */
public class ResultAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList items;

    public ResultAdapter(Activity activity, ArrayList items) {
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
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.list_jadwal, parent, false);
        TextView iddata = (TextView) convertView.findViewById(R.id.iddata);
        TextView jenisjadwal = (TextView) convertView.findViewById(R.id.jenisjadwal);
        TextView keterangan = (TextView) convertView.findViewById(R.id.keterangan);
        TextView waktujadwal = (TextView) convertView.findViewById(R.id.waktujadwal);

        // All four fields are set on every call, so a recycled row never keeps text from an
        // earlier item. A missing key sets null, which a TextView shows as empty text.
        HashMap item = (HashMap) items.get(position);
        iddata.setText((String) item.get("iddata"));
        jenisjadwal.setText((String) item.get("jenisjadwal"));
        keterangan.setText((String) item.get("keterangan"));
        waktujadwal.setText((String) item.get("waktujadwal"));
        return convertView;
    }
}
