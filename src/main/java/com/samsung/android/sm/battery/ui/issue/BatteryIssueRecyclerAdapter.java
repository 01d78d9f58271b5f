/*
 * Adapts a list of battery issue entries to a RecyclerView, with each row showing an app icon and
 * a title. setListData replaces the whole backing list and redraws every row, while
 * removeFirstItem drops only the head row so the list can animate that single removal.
 * onCreateViewHolder inflates each row through a view binding, and onBindViewHolder hands the
 * entry at that position to the holder's bind.
 */
package com.samsung.android.sm.battery.ui.issue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.battery.entity.BatteryIssueEntity;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

import app.databinding.BatteryIssueListItemBinding;

import java.util.ArrayList;
import java.util.List;

import app.util5.AppIconLoader;

public class BatteryIssueRecyclerAdapter extends RecyclerView.Adapter<BatteryIssueRecyclerAdapter.BatteryIssueViewHolder> {

    public static final String TAG = "c";
    private Context context;
    /**
     * The adapter's own list; setListData copies callers' entries into it rather than keeping
     * their list.
     */
    private ArrayList<BatteryIssueEntity> items = new ArrayList<>();

    BatteryIssueRecyclerAdapter(Context context) {
        this.context = context;
        items.clear();
    }

    @Override
    public void onBindViewHolder(BatteryIssueViewHolder holder, int position) {
        BatteryIssueEntity item = items.get(position);
        // A null entry is not bound, so a recycled row keeps whatever it last showed.
        if(null != item) {
            holder.bind(item);
        }
    }

    @Override
    public BatteryIssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BatteryIssueListItemBinding binding = BatteryIssueListItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BatteryIssueViewHolder(binding);
    }

    /**
     * Needs at least one item, because get(0) throws on an empty list.
     */
    public void removeFirstItem() {
        items.remove(items.get(0));
        notifyItemRemoved(0);
    }

    public void setListData(List<BatteryIssueEntity> list) {
        SemLog.i(TAG, "setListData" + " list.size=" + list.size());
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are offset by one, so position 0 gets id 1 and id 0 is left for positions past the
        // end.
        if (position < items.size()) {
            return position + 1;
        } else {
            return 0;
        }
    }

    protected class BatteryIssueViewHolder extends RecyclerView.ViewHolder {
        private final BatteryIssueListItemBinding binding;

        private BatteryIssueViewHolder (BatteryIssueListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(BatteryIssueEntity item) {
            AppIconLoader.getInstance().loadIcon(new PkgUid(item.getLabel(), item.getIndex()), binding.issueImage);
            binding.appTitle.setText(item.title);
        }
    }
}
