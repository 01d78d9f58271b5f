/*
 * Feeds a RecyclerView with junk entries, each shown as an app name and an icon loaded by package
 * name. At most six rows are visible, and removeFirstItem drops the head of the backing list so
 * later entries slide into view, with notifications that match the six-row cap. The list is copied
 * at construction, so later changes to the caller's list are not seen.
 */
package app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.view.BaseViewHolder;
import app.databinding.StorageJunkListItemBinding;
import app.util5.AppIconLoader;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

public class StorageCleanAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    public Context context;

    /**
     * A null list leaves the adapter empty; entries are cast to TrashDataModel when bound, so each
     * entry must be one.
     */
    public StorageCleanAdapter(Context context, List items) {
        this.items = new ArrayList<>();
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
            SemLog.i("StorageCleanAdapter", "size : " + this.items.size());
        }
    }

    public static class JunkItemViewHolder extends BaseViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public JunkItemViewHolder(View itemView) {
            super(itemView);
        }

        public static void initViews(JunkItemViewHolder holder) {
            holder.bindViews();
        }

        /**
         * Looks up both views each time it is called; bindItem calls it on every bind, so the
         * fields are set before they are used.
         */
        public final void bindViews() {
            this.appName = (TextView) this.itemView.findViewById(R.id.junk_item_app_name);
            this.appIcon = (ImageView) this.itemView.findViewById(R.id.junk_item_app_icon);
        }
    }

    @Override
    public JunkItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SemLog.secD("StorageCleanAdapter", "onCreateViewHolder");
        StorageJunkListItemBinding binding = StorageJunkListItemBinding.inflate(LayoutInflater.from(context));
        return new JunkItemViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((JunkItemViewHolder) holder, position);
    }

    public void bindItem(JunkItemViewHolder holder, int position) {
        SemLog.secD("StorageCleanAdapter", "onBindViewHolder, position : " + position + ", getItemCount :" + (getItemCount() - 1));
        TrashDataModel item = (TrashDataModel) items.get(position);
        // A null entry leaves the holder showing whatever name and icon it had before.
        if (item != null) {
            JunkItemViewHolder.initViews(holder);
            holder.appName.setText(item.getAppName());
            AppIconLoader.getInstance().loadIcon(new PkgUid(item.getPackageName()), holder.appIcon);
        }
    }

    public void removeFirstItem() {
        int i = 0;
        if (!items.isEmpty()) {
            items.remove(items.get(0));
            // Row 0 is reported as removed. With more than six entries the seventh moves up into
            // the last row, reported as inserted: with 8 entries, 6 rows show before and after.
            notifyItemRemoved(i);
            if (items.size() >= 6) {
                notifyItemInserted(5);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at six: with 10 entries, 6 rows show and the rest wait for
        // removeFirstItem.
        return Math.min(items.size(), 6);
    }

    @Override
    public long getItemId(int position) {
        // Positions beyond the list get id 0; otherwise the id comes from the entry's own
        // getPosition value, not from its place in the list.
        if (position >= items.size()) {
            return 0;
        }
        return ((TrashDataModel) items.get(position)).getPosition();
    }
}
