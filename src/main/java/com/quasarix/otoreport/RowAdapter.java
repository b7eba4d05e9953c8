/*
 * Backs a RecyclerView of plain TextView chips built in code. onCreateViewHolder sizes and pads
 * each chip from the screen density, and onBindViewHolder sets the label, picks the background by
 * comparing the position with selectedPosition and wires the tap to the listener. The selection is
 * only a stored index, so a chip changes colour only when it is bound again.
 */
package com.quasarix.otoreport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A row of text chips, one per label. The chip at the selected position gets the selected
 * background; a position outside the list (JadwalTrx uses 100) selects none. A tap hands the
 * chip's position, label and view to the listener.
 */
public class RowAdapter extends RecyclerView.Adapter<RowAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int index, String label, View view);
    }

    private ArrayList labels;
    private OnItemClickListener listener;
    /**
     * -1 matches no position, so until a selection is set every chip shows the unselected colour.
     */
    private int selectedPosition = -1;

    public RowAdapter(ArrayList labels, OnItemClickListener listener) {
        this.labels = labels;
        this.listener = listener;
    }

    // Only stores the position; the caller runs notifyDataSetChanged afterwards.
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // 12 dp in pixels. At density 2.0, pad is 24, which gives 12 px margins, 12 px top and
        // bottom padding and 24 px side padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView chip = new TextView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        chip.setLayoutParams(params);
        chip.setPadding(pad, pad / 2, pad, pad / 2);
        chip.setTextColor(ContextCompat.getColor(context, R.color.chip_text));
        return new ViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TextView chip = (TextView) holder.itemView;
        final String label = (String) labels.get(position);
        chip.setText(label);
        int color = (position == selectedPosition) ? R.color.chip_selected : R.color.chip_unselected;
        chip.setBackgroundColor(ContextCompat.getColor(chip.getContext(), color));
        // The position is read when the tap happens rather than at bind time, so it follows rows
        // that have moved since binding. It is -1 (NO_POSITION) if the holder is no longer bound.
        // The label is the one bound here.
        chip.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition(), label, v));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
