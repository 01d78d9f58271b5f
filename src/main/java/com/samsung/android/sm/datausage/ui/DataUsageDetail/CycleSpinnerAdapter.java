/*
 * Fills a date spinner with billing-cycle entries, each holding a start and end time in
 * milliseconds, a visible label and a spoken description. The constructor attaches itself and the
 * given listener to a CycleSpinnerHost, which wraps the real spinner, so every later selection
 * call goes through that host. reloadCycles rebuilds the entries from a list of NetworkCycleData,
 * then tries to keep the cycle that was selected before the reload, using findPosition and
 * CycleItem.equals. getView and getDropDownView add each entry's description to its row as a
 * content description.
 */
package com.samsung.android.sm.datausage.ui.DataUsageDetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.util2.TelroTo;

import com.samsung.android.sm.datausage.wrapper.NetworkLoader.NetworkCycleData;
import com.samsung.android.sm_cn.R;

import java.util.List;
import java.util.Objects;

public class CycleSpinnerAdapter extends ArrayAdapter<CycleSpinnerAdapter.CycleItem> {
    public final CycleSpinnerHost host;
    public final AdapterView.OnItemSelectedListener selectionListener;

    public CycleSpinnerAdapter(Context context, CycleSpinnerHost host,
                               AdapterView.OnItemSelectedListener selectionListener) {
        super(context, R.layout.spinner_item_layout);
        setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        this.host = host;
        this.selectionListener = selectionListener;

        host.setAdapter(this);
        host.setOnItemSelectedListener(selectionListener);
    }

    /**
     * Scans from the last entry down to the first and returns the highest index whose start time
     * is at or after the given cycle's start. For example, with starts [100, 200, 300] and a cycle
     * starting at 200, index 2 matches first. A null cycle, or no entry that late, gives 0.
     */
    public int findPosition(CycleItem cycle) {
        if (cycle != null) {
            for (int i = getCount()-1; i >= 0; i--) {
                if (getItem(i).compareStartTime(cycle) >= 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    public boolean reloadCycles(List cycles) {
        // The previous selection must be read before clear(), because clear() empties the adapter
        // the spinner reads from.
        final CycleItem previousItem = (CycleItem) host.getSelectedItem();
        clear();
        Context context = getContext();
        try {
            for (NetworkCycleData cycle : (List<NetworkCycleData>) cycles) {
                add(new CycleItem(context, cycle.getStartTime(), cycle.getEndTime()));
            }
        } catch (NullPointerException e) {
            Log.i("CycleAdapter", "exception in load cycle data");
        }
        if (getCount() > 0) {
            int position = findPosition(previousItem);
            host.setSelection(position);
            // When the restored entry differs in start or end from the old one, the listener is
            // called directly with a null parent and view, so it sees the new cycle even if the
            // spinner position itself did not change. The result is then false. An empty list, or
            // an unchanged selection, gives true.
            if (!Objects.equals(getItem(position), previousItem)) {
                selectionListener.onItemSelected(null, null, position, 0);
                return false;
            }
        }
        return true;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropDown = super.getDropDownView(position, convertView, parent);
        CycleItem cycle = getItem(position);
        if (cycle != null && !TextUtils.isEmpty(cycle.description)) {
            dropDown.setContentDescription(cycle.description);
        }
        return dropDown;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CycleItem cycleItem = getItem(position);
        if (cycleItem != null && !TextUtils.isEmpty(cycleItem.description)) {
            view.setContentDescription(cycleItem.description);
        }
        return view;
    }

    public interface CycleSpinnerHost {
        void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener);

        Object getSelectedItem();

        void setAdapter(CycleSpinnerAdapter adapter);

        void setSelection(int position);
    }

    /**
     * Ordering and hashing use only startTime, and equality uses both times, so two equal items
     * always share a hash code.
     */
    public static class CycleItem implements Comparable {
        public long startTime;
        public long endTime;
        public CharSequence label;
        public String description;

        public CycleItem(Context context, long start, long end) {
            label = TelroTo.formatDateRange(context, start, end);
            startTime = start;
            endTime = end;
            description = buildAccessibilityLabel(context, start, end);
        }

        public int compareStartTime(CycleItem another) {
            return Long.compare(startTime, another.startTime);
        }

        @Override
        public int compareTo(Object another) {
            return compareStartTime((CycleItem) another);
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof CycleItem) && startTime == ((CycleItem) obj).startTime
                    && endTime == ((CycleItem) obj).endTime;
        }

        @Override
        public int hashCode() {
            return (int) startTime;
        }

        public final String buildAccessibilityLabel(Context context, long start, long end) {
            // With no context the description is null, and getView and getDropDownView then leave
            // the row's content description unset.
            if(context == null)
                return null;
            // The end time is formatted as end - 1, the last millisecond before end, and the start
            // time is formatted as a single point.
            return context.getString(R.string.sec_data_usage_summary_preference_cycle_label_tts,
                    TelroTo.formatDateRange(context, start, start),
                    TelroTo.formatDateRange(context, end - 1, end - 1));
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text in each row, so the label decides what the spinner
            // displays.
            return label.toString();
        }
    }
}
