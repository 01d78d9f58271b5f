/*
 * RecyclerView adapter that shows one battery history chart page per entry in the snapshot's
 * battery event list. setData must be called before the RecyclerView asks for the count, because
 * getItemCount dereferences data. Each holder wraps a DateGraphView bound to the inflated page
 * layout. Binding gives the whole snapshot to the graph, then uses the adapter position as the day
 * index and animates.
 */
package battery.graph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import app.battery.usage.BatteryUsageSnapshot;

public class BatteryHistoryAdapter extends RecyclerView.Adapter {
    public BatteryUsageSnapshot data;
    public Context context;

    public BatteryHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((GraphViewHolder) viewHolder, position);
    }

    /**
     * Every holder gets the same full snapshot; only the position decides which day it draws.
     */
    public void bindViewHolder(GraphViewHolder viewHolder, int position) {
        viewHolder.setData(data);
        viewHolder.setIndex(position);
    }

    @Override
    public GraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.battery_history_graph_view, parent, false);
        return new GraphViewHolder(context, v);
    }

    /**
     * No change notification is sent here, so pages already shown are refreshed only if the caller
     * notifies the adapter.
     */
    public void setData(BatteryUsageSnapshot data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // The page count equals the number of battery event entries, and this throws if data is
        // still null.
        return data.getBatteryEventEntityList().size();
    }

    public static class GraphViewHolder extends RecyclerView.ViewHolder {
        public BatteryHistoryGraphView graphView;

        public GraphViewHolder(Context context, View itemView) {
            super(itemView);

            graphView = new DateGraphView(context);
            // If the inflated root is not a ViewGroup, bindViews is skipped and the graph has no
            // views to draw into.
            if (itemView instanceof ViewGroup) {
                graphView.bindViews((ViewGroup) itemView);
            }
        }

        public void setData(BatteryUsageSnapshot data) {
            graphView.updateData(data);
        }

        /**
         * The day is selected before animateChart runs, so the animation plays on that day's data.
         */
        public void setIndex(int index) {
            graphView.showDayData(index);
            graphView.animateChart();
        }
    }
}
