package app.applist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RamListItemBinding;

import app.util5.AppIconLoader;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list. After updateItems it holds BgAppData, and bindItem casts entries to AppData while
     * getItemId casts them to BgAppData.
     */
    public ArrayList items = new ArrayList();
    public Context context;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    public ArrayList getItems() {
        return items;
    }

    public void bindItem(AppViewHolder viewHolder, int index) {
        AppData appData = (AppData) items.get(index);
        // A null entry binds nothing, so the recycled row keeps whatever it last showed.
        if (appData != null) {
            bindAppData(viewHolder, appData);
        } else {
            return;
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RamListItemBinding binding = RamListItemBinding.inflate(LayoutInflater.from(context));
        return new AppViewHolder(binding);
    }

    // Remove the top item in the list
    public void removeFirstItem() {
        if (items.isEmpty()) {
            return;
        }
        items.remove(items.get(0));
        // Must follow the removal so the adapter's count matches the single removal it reports.
        notifyItemRemoved(0);
    }
    /**
     * List item holder for displaying an app's details
     */
    public static class AppViewHolder extends BaseViewHolder {
        public RamListItemBinding binding;
        public AppViewHolder(RamListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Every row hides its detail line, so only the name and icon are shown.
            binding.appDetail.setVisibility(View.GONE);
        }
    }
    public final void bindAppData(AppViewHolder viewHolder, AppData appData) {
        viewHolder.binding.appName.setText(appData.getLabel());
        AppIconLoader.getInstance().loadIcon(appData.toPkgUid(), viewHolder.binding.appIcon);
        viewHolder.binding.dividerLine.setVisibility(View.GONE);
    }

    /**
     * Mutates the caller's list: moved apps are removed through the iterator, so l must support
     * remove and ends up holding only background whitelisted or restricted apps.
     */
    public void updateItems(List<? extends BgAppData> l) {
        // Clear previous apps so as not to show the same elements again.
        items.clear();
        List<BgAppData> tempList = new ArrayList<>();
        // Move every app that is not a whitelisted or restricted background app to the front;
        // whitelisted or restricted apps not in foreground stay in the original list and follow
        Iterator<? extends BgAppData> iterator = l.iterator();
        while (iterator.hasNext()) {
            BgAppData appData = iterator.next();
            if ((appData.isWhitelisted() && !appData.isForeground())
                    || (appData.isRestricted() && !appData.isForeground())) {
                // The top item cannot be a whitelisted or restricted app if it is not in foreground
                continue;
            }
            tempList.add(appData);
            iterator.remove();
        }

        // Append the remaining apps and keep at most the first six
        tempList.addAll(l);
        for (int i = 0; i < tempList.size() && i < 6; i++) {
            BgAppData data = tempList.get(i);
            // Overwrites the app's timestamp with its rank 0 to 5, which getItemId then returns.
            data.setTimestamp(i); // Rank for sorting
            items.add(data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // A position past the end gets id 0, the same id as the first item's rank.
        if (position >= items.size()) {
            return 0;
        }
        return ((BgAppData)items.get(position)).getTimestamp();
    }
}
