/*
 * Feeds a RecyclerView with a list of AppData entries, showing each app's icon and label in a row
 * inflated from BatteryIssueListItemBinding. setListData replaces the whole list and redraws it,
 * while removeFirst drops only the head row and sends a single removal notification.
 * onBindViewHolder reads the list by position and hands each non-null entry to the holder, which
 * fetches the icon and label from shared loader and cache singletons keyed by package name and the
 * entry's getCategory2 value.
 */
package app.battery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BatteryIssueListItemBinding;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.util5.AppIconLoader;
import app.util5.AppLabelCache;
import app.util6.SepGlobalCompat;

public class AppListAdapter extends RecyclerView.Adapter {
    public static final String TAG = "k";
    public ArrayList items = new ArrayList<AppData>();
    public Context context;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final BatteryIssueListItemBinding binding;

        public ItemViewHolder(BatteryIssueListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static void bindData(ItemViewHolder holder, AppData item) {
            holder.bindItem(item);
        }

        public final void bindItem(AppData item) {
            // The icon key pairs the package name with a user id computed from getCategory2, while
            // the label below is fetched with the raw getCategory2 value.
            AppIconLoader.getInstance().loadIcon(new PkgUid (item.getPackageName(), SepGlobalCompat.getUserIdOf(item.getCategory2())), binding.issueImage);
            binding.appTitle.setText(AppLabelCache.getInstance().getAppLabel(item.getPackageName(), item.getCategory2()));

        }
    }

    public AppListAdapter(Context context) {
        this.context= context;
        items.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        final AppData item = (AppData) items.get(position);
        // Null entries are skipped, so a recycled holder at that position keeps whatever it showed
        // before.
        if (item != null) {
            holder.bindData(holder, item);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BatteryIssueListItemBinding binding =
                BatteryIssueListItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ItemViewHolder(binding);
    }

    public void removeFirst() {
        // Removes by element rather than by index; the first equal element is the head itself. An
        // empty list throws IndexOutOfBoundsException from get(0).
        items.remove(items.get(0));
        notifyItemRemoved(0);
    }

    public void setListData(List list) {
        SemLog.i(TAG, "setListData list.size=" + list.size());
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
        // Ids are 1-based positions, so position 0 gives 1, and any position at or past the end
        // gives 0. Because ids follow position rather than the item, they shift when rows are
        // removed.
        if (position < items.size()) {
            return (position+1);
        } else {
            return 0;
        }
    }
}
