/*
 * Shows a tappable choice list built from two parallel string arrays: the entries array gives each
 * row's visible label and the values array gives the string reported when that row is tapped. A
 * row is drawn checked when its label equals the selected entry passed to the constructor. Taps go
 * through onItemClicked to the listener set with setSelectListener, and are dropped if none is
 * set.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SeslDropDownItemTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import java.util.Arrays;
import java.util.List;

public class WarningWayAdapter extends RecyclerView.Adapter {

    /**
     * Labels and values are matched by index, so both resource arrays need the same length and
     * order; a values array shorter than entries makes a tap on a later row throw.
     */
    public final List entries;
    public final List values;
    public final Context context;
    /**
     * Compared against labels from entries, not against values, and must be non-null because
     * onBindViewHolder calls equals on it.
     */
    public String selectedEntry;
    public OnWayChosenListener selectionListener;

    public interface OnWayChosenListener {
        public void onWaySelected(String way);
    }

    public WarningWayAdapter(Context context, String selectedEntry) {
        this.context = context;

        entries = Arrays.asList(context.getResources().getStringArray(R.array.warning_ways_entries));
        values = Arrays.asList(context.getResources().getStringArray(R.array.warning_ways_value));

        this.selectedEntry = selectedEntry;
    }

    public static class WayViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public SeslDropDownItemTextView label;


        public WayViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            label = itemView.findViewById(android.R.id.text1);
        }
    }

    /**
     * The value at the row's position is sent, so the listener gets the value string, not the
     * label shown.
     */
    private void onItemClicked(int position, View v) {
        if (selectionListener != null) {
            selectionListener.onWaySelected((String) values.get(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WayViewHolder holder1 = (WayViewHolder) holder;


        String entry = (String) entries.get(position);
        holder1.label.setText(entry);
        // Example: if selectedEntry equals the second label, only row 1 is checked; the explicit
        // false clears a check left on a recycled view.
        if (selectedEntry.equals(entry)) {
            holder1.label.setChecked(true);
        } else {
            holder1.label.setChecked(false);
        }

        // The lambda keeps the position from this bind, so the click reports the row as bound, not
        // any later position.
        holder1.container.setOnClickListener(v -> onItemClicked(position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.warning_way_spinner_dropdown_item, parent, false);
        WayViewHolder holder = new WayViewHolder(view);

        return holder;
    }

    public void setSelectListener(OnWayChosenListener listener) {
        selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }


}
