/*
 * Binds a list of BgAppData rows, each with icon, label, checkbox, divider and an optional size
 * text, into a RecyclerView. A tap on a row flips the row's selected flag and its checkbox
 * together and reports the row to the ItemChangeListener. When the package is in the power allow
 * list, syncSameUidApps then copies that selection to the same package's entries for other users
 * in the list and reports each of them too.
 */
package com.samsung.android.sm.ram.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RamIssueItemBinding;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;

import java.util.List;

import app.util5.AppIconLoader;
import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util5.FileSizeFormatter;

import app.util6.SepGlobalCompat;

public class AllowListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Holds BgAppData entries; null counts as an empty list in getItemCount.
     */
    public List items;
    public ItemChangeListener listener;
    /**
     * When true, each row shows the formatted size text; only the two-argument constructor sets
     * it.
     */
    public boolean showSize;

    public interface ItemChangeListener {
        void onItemChanged(BgAppData updatedItem);
    }

    public AllowListAdapter(Context context) {
        this.context = context;
    }

    public AllowListAdapter(Context context, boolean showSize) {
        this(context);
        this.showSize = showSize;
    }

    @Override
    public AllowListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RamIssueItemBinding appBinding = RamIssueItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new AllowListViewHolder(appBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AllowListViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Does not notify the adapter, so the caller must trigger a refresh after replacing the list.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the item's package under every user; with one or no entries there is nothing to sync.
     * Each other entry is looked up with indexOf on a new BgAppData built from package and user
     * id, so matching relies on BgAppData.equals.
     */
    public final void syncSameUidApps(AppData item) {
        List<PkgUid> uidList = AppManagerUtils.getPkgUidsForAllUsers(item.getPackageName());
        if (uidList.size() <= 1) {
            return;
        }
        for (PkgUid pkgUid : uidList) {
            // Skips the uid that equals the item's getCategory2 value.
            if (item.getCategory2() == pkgUid.getUid()) {
                continue;
            }
            BgAppData compareInfo = new BgAppData(pkgUid.getPackageName(),
                    SepGlobalCompat.getUserIdOf(pkgUid.getUid()));
            int position = items.indexOf(compareInfo);
            if (position != -1) {
                ((BgAppData) items.get(position)).setSelected(item.isSelected());
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onItemChanged((BgAppData) items.get(position));
                }
            }
        }
    }

    /**
     * Skips binding when the list holds null at this position.
     */
    public void bindItem(AllowListViewHolder holder, int position) {
        BgAppData item = (BgAppData) items.get(position);
        if (item == null) {
            return;
        }

        AppIconLoader.getInstance().loadIcon(new PkgUid(item.getPackageName(), item.getUid()), holder.binding.appIcon);
        holder.binding.appNameView.setText(AppLabelCache.getInstance().getAppLabel(item.getPackageName(), item.getCategory2()));

        holder.binding.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox's current state, not the model, decides the new value; both are set
                // to its inverse so they stay in step.
                boolean isChecked = holder.binding.checkBox.isChecked();
                item.setSelected(!isChecked);
                holder.binding.checkBox.setChecked(!isChecked);

                if (listener != null) {
                    listener.onItemChanged(item);
                }

                PowerAllowListBackend backend = PowerAllowListBackend.getInstance();
                // Selection is mirrored to other users' copies only for packages in the power
                // allow list.
                if (backend.isInAllowList(item.getPackageName())) {
                    syncSameUidApps(item);
                }
            }
        });

        // Applied on every bind so a recycled holder shows this item's stored selection.
        holder.binding.checkBox.setChecked(item.isSelected());

        // The last row hides its divider line.
        if (position == getItemCount() - 1) {
            holder.binding.dividerLine.setVisibility(View.GONE);
        } else {
            holder.binding.dividerLine.setVisibility(View.VISIBLE);
        }

        if (showSize) {
            holder.binding.usageDetailView.setVisibility(View.VISIBLE);
            // Duration is multiplied by 1024 as a long, so 2048 becomes 2097152 before formatting
            // and large values cannot overflow int arithmetic.
            holder.binding.usageDetailView.setText(
                    FileSizeFormatter.formatSizeDefault(context, item.getDuration() * 1024L));
        } else {
            holder.binding.usageDetailView.setVisibility(View.GONE);
        }
    }

    public static final class AllowListViewHolder extends RecyclerView.ViewHolder {
        public RamIssueItemBinding binding;

        public AllowListViewHolder(RamIssueItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }
}
