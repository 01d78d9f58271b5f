/*
 * A RecyclerView adapter that lists app error records as rows, each with a checkbox, app icon,
 * label, divider and update button, and keeps a running count of how many records are marked
 * handled. Tapping a row flips its checkbox, copies the new state into the record's handled flag,
 * adjusts selectedCount and notifies the SelectionChangeListener. Binding a row that is not yet
 * reportable starts an asynchronous update check. The update button is revealed only if the result
 * reports an update and the row still shows the same package. selectedCount is changed in place by
 * row taps and setAllChecked, and recounted from the handled flags by setItems and updateItem.
 */
package com.samsung.android.sm.iafd.ui.detail;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.errordetail.AppRowViewHolder;
import app.update2.WelmeNixCheckUtils;
import app.update2.UpdateCheckCallback;
import app.util5.AppIconLoader;
import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;

import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

public class IncompatibleAppListAdapter extends RecyclerView.Adapter<AppRowViewHolder> {

    private List<AppErrorData> items;
    private SelectionChangeListener listener;
    /**
     * Running count of handled records. Row taps add or subtract one instead of recounting, so it
     * matches getSelectedItems().size() only while every flag change goes through this adapter.
     */
    private int selectedCount;

    public IncompatibleAppListAdapter(SelectionChangeListener listener) {
        this.listener = listener;
        selectedCount = 0;
    }

    /**
     * Sets every record's flag and the count together but notifies nothing, so callers must
     * refresh the rows themselves. With null items the count is left as it was.
     */
    private void setAllChecked(boolean checked) {
        if (items == null) {
            return;
        }

        selectedCount = checked ? getItemCount() : 0;
        for (AppErrorData item : items) {
            item.setHandled(checked);
        }
    }

    /**
     * Builds a fresh list, in adapter order, of the records whose handled flag is set. It returns
     * an empty list when items is null or nothing is handled.
     */
    public List<AppErrorData> getSelectedItems() {
        List<AppErrorData> selectedItems = new ArrayList<>();

        if (items != null) {
            for (AppErrorData item : items) {
                if (item.isHandled()) {
                    selectedItems.add(item);
                }
            }
        }

        return selectedItems;
    }

    @Override
    public void onBindViewHolder(AppRowViewHolder holder, int position) {
        // Captured by the click and update callbacks below, so each callback acts on the record
        // bound at this moment.
        AppErrorData itemData = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is flipped first and its new state is copied into the record, so
                // the flag always matches what the user sees.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                itemData.setHandled(holder.checkBox.isChecked());
                if (itemData.isHandled()) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                // Fires after every tap, so the listener passed to the constructor must be
                // non-null.
                listener.onSelectionChanged();
            }
        });

        // Holders are recycled, so the checkbox state is reset from the record on every bind.
        holder.checkBox.setChecked(itemData.isHandled());
        AppIconLoader.getInstance().showAppIcon(itemData.getPkgUid(), holder.appIcon);
        holder.appName.setText(AppLabelCache.getInstance()
                .getLabel(itemData.getPackageName(), itemData.getUid()));
        holder.updateButton.setVisibility(itemData.isReportable() ? View.VISIBLE : View.GONE);
        // The package name in the tag identifies which record the holder shows when the async
        // update check returns.
        holder.updateButton.setTag(itemData.getPackageName());
        Log.i("Dc.IncompatibleAppListAdapter", "data hasUpdate" + itemData.isReportable());

        if (!itemData.isReportable()) {
            WelmeNixCheckUtils.checkUpdate(itemData.getPackageName(), itemData.getVersionCode(),
                    new UpdateCheckCallback() {
                        @Override
                        public void onResult(int result, long resultCode, String pkgName,
                                String versionName) {
                            // Posting to the button makes the view change run on the UI thread,
                            // whatever thread delivers the callback.
                            holder.updateButton.post(() -> showUpdateIfMatched(result, versionName,
                                    holder, itemData));
                        }

                        private static void showUpdateIfMatched(int result, String versionName,
                                AppRowViewHolder holder, AppErrorData itemData) {
                            // Only a result of 2 counts as an available update.
                            boolean updateAvailable = result == 2;

                            // If the holder was rebound to another package before the result
                            // arrived, the tag differs and the result is dropped.
                            if (updateAvailable &&
                                    itemData.getPackageName().equals(holder.updateButton.getTag())) {
                                holder.updateButton.setVisibility(View.VISIBLE);
                                // Marking the record reportable makes later binds show the button
                                // at once and skip the check.
                                itemData.setReportable(true);
                            }
                        }
                    });
        }

        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManagerUtils.goToUpdate(itemData.getPackageName());
            }
        });

        // The divider is hidden only on the last row: with 5 items, position 4 has none.
        holder.divider.setVisibility(
                position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public AppRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.incompatible_app_item, parent, false);
        return new AppRowViewHolder(view);
    }

    /**
     * Recounts selections before notifying, so a flag changed outside the adapter is reflected in
     * the count.
     */
    public void updateItem(int position) {
        if (items != null) {
            selectedCount = getSelectedItems().size();
        }
        notifyItemChanged(position);
    }

    public void setAllCheckedAndRefresh(boolean checked) {
        setAllChecked(checked);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * The list is stored without any notify call, so the caller must refresh the view. A null or
     * empty list leaves selectedCount unchanged. The listener fires only when every record is
     * already handled, for example 3 of 3.
     */
    public void setItems(List<AppErrorData> items) {
        this.items = items;

        if (items != null && !items.isEmpty()) {
            selectedCount = getSelectedItems().size();
            if (selectedCount == getItemCount()) {
                listener.onSelectionChanged();
            }
        }
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * With a null or empty list and a count of 0, this returns true.
     */
    public boolean isAllSelected() {
        return selectedCount == getItemCount();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
