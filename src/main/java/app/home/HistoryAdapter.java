/*
 * Turns a list of HashMap rows into list rows inflated from R.layout.list_history. Each row is
 * either a centered "showmore" entry or a message laid out to the left or the right. getView
 * reuses the recycled convertView, so each branch sets visibility, background and alignment rules
 * explicitly. Without that, a reused row would keep the look of whatever row it showed before.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each element of items must be a HashMap<String, String> because getView casts it. The
 * constructor replaces the static inflater each time an adapter is built.
 */
public class HistoryAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList items;
    private static LayoutInflater inflater = null;
    public HistoryAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items    = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as a boxed Integer, not the row map. The row data is reached only
        // through items.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_history, null);
        TextView id      = (TextView)convertView.findViewById(R.id.iddata);
        TextView tgl     = (TextView)convertView.findViewById(R.id.tgl);
        TextView pesan   = (TextView)convertView.findViewById(R.id.pesan);
        TextView kode    = (TextView)convertView.findViewById(R.id.code);
        LinearLayout tdd = (LinearLayout)convertView.findViewById(R.id.tulisan);
        LinearLayout tdg = (LinearLayout)convertView.findViewById(R.id.gbrbox);
        View line        = (View)convertView.findViewById(R.id.divider);

        line.setPadding(line.getPaddingLeft(), line.getPaddingTop(), line.getPaddingRight(), line.getPaddingBottom());
        HashMap<String, String> row = (HashMap<String, String>) items.get(position);
        id.setText(row.get("iddata"));
        tgl.setText(row.get("tgl"));
        pesan.setText(row.get("pesan"));
        // Every row needs a non-null "iddata", or equals throws. The value "showmore" selects the
        // centered-link branch, and any other value selects the message branch.
        String ids = row.get("iddata");
        if(ids.equals("showmore")){
            kode.setGravity(Gravity.CENTER);
            kode.setText(row.get("kode"));
            kode.setGravity(Gravity.CENTER);
            kode.setTextColor(ContextCompat.getColor(activity,R.color.blue_text));
            kode.setTypeface(null, Typeface.NORMAL);
            // Gives the divider a drawable background here. The message branch clears it at the
            // end.
            line.setBackgroundResource(R.drawable.btabo);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) kode.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            kode.setLayoutParams(layoutParams);
            kode.setVisibility(View.VISIBLE);
            tdd.setVisibility(View.GONE);
        }else{
            // Undoes the "showmore" branch's visibility changes in case this view was recycled
            // from such a row.
            kode.setVisibility(View.GONE);
            tdd.setVisibility(View.VISIBLE);
            String jenis = row.get("jenis");
            int alignDirection;
            // Only "outbox" aligns left; any other value, such as "inbox", aligns right. Message
            // rows therefore need a non-null "jenis".
            if (jenis.equals("outbox")) {
                alignDirection = Gravity.LEFT;
                LinearLayout tdav = (LinearLayout)convertView.findViewById(R.id.gbv);
                tdav.setVisibility(View.GONE);
                tdg.setBackgroundResource(R.drawable.gadci);
                LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) tdg.getLayoutParams();
                tlp.gravity = Gravity.LEFT;
                tdg.setLayoutParams(tlp);
                RelativeLayout.LayoutParams tlayoutParams = (RelativeLayout.LayoutParams) tdd.getLayoutParams();
                // Passing 0 removes the opposite parent-alignment rule that a recycled row may
                // still carry. Without this, both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT could
                // be set at once.
                tlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                tlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tdd.setLayoutParams(tlayoutParams);
            } else {
                alignDirection = Gravity.RIGHT;
                String status = row.get("status");
                // Only non-outbox rows read "status", and it must be non-null. Status "9" shows
                // the gbv block with the gadchb background, and any other status hides it and uses
                // gadcb.
                if (status.equals("9")) {
                    tdg.setBackgroundResource(R.drawable.gadchb);
                    LinearLayout tdav = (LinearLayout)convertView.findViewById(R.id.gbv);
                    tdav.setVisibility(View.VISIBLE);
                } else {
                    tdg.setBackgroundResource(R.drawable.gadcb);
                    LinearLayout tdav = (LinearLayout)convertView.findViewById(R.id.gbv);
                    tdav.setVisibility(View.GONE);
                }

                LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) tdg.getLayoutParams();
                tlp.gravity = Gravity.RIGHT;
                tdg.setLayoutParams(tlp);
                RelativeLayout.LayoutParams tlayoutParams = (RelativeLayout.LayoutParams) tdd.getLayoutParams();
                tlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                tlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tdd.setLayoutParams(tlayoutParams);
            }

            // Apply alignment to tgl and pesan
            LinearLayout.LayoutParams tglLp = (LinearLayout.LayoutParams) tgl.getLayoutParams();
            // tgl and pesan must sit inside a LinearLayout for this cast to succeed.
            tglLp.gravity = alignDirection;
            tgl.setLayoutParams(tglLp);
            LinearLayout.LayoutParams pesanLp = (LinearLayout.LayoutParams) pesan.getLayoutParams();
            pesanLp.gravity = alignDirection;
            pesan.setLayoutParams(pesanLp);

            // Resource id 0 removes the background that a recycled "showmore" row put on the
            // divider.
            line.setBackgroundResource(0);
        }
        return convertView;
    }
}
