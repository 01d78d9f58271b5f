/*
 * Lists unused apps with icon, label, size text and a checkbox. selectedSet holds the PkgUids
 * whose checkbox is shown unchecked; checkbox taps, selectAll and setSelected change that set and
 * rebind every row, and checkbox taps and selectAll also notify the SelectionChangeListener.
 * Tapping the row body instead opens the app's details screen and remembers the app as the last
 * one clicked.
 */
package com.samsung.android.sm.ram.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.applist.AppRowHolder;
import app.databinding.RamListItemBinding;
import app.ram.MemoryStatusUtils;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import app.util5.AppIconLoader;
import app.util5.AppUtils;
import app.util5.PkgUtils;

public class UnusedAppsAdapter extends RecyclerView.Adapter {

    public Context context;
    public List items;
    public SelectionChangeListener listener;
    public HashSet selectedSet;
    public AppData lastClicked;

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }

    public UnusedAppsAdapter(Context context, SelectionChangeListener listener) {
        this.context = context;
        this.listener = listener;
        selectedSet = new HashSet();
    }

    @Override
    public AppRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RamListItemBinding binding = RamListItemBinding.inflate(
                LayoutInflater.from(context), parent, false);
        return new AppRowHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppRowHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Rebinds all rows at once; items must be set before selectAll, isNoneSelected or setSelected
     * are used.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLastClicked(AppData app) {
        lastClicked = app;
    }

    public AppData getLastClicked() {
        return lastClicked;
    }

    /**
     * true clears the set, checking every box; false adds every item, unchecking them all.
     */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            for (AppData item : (List<AppData>) items) {
                selectedSet.remove(item.toPkgUid());
            }
        } else {
            for (AppData item : (List<AppData>) items) {
                selectedSet.add(item.toPkgUid());
            }
        }
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }

    /**
     * Returns the adapter's own set, so changes made by the caller alter what rows show.
     */
    public HashSet getSelected() {
        return selectedSet;
    }

    /**
     * True when none of the current items' PkgUids is in selectedSet; stops at the first match.
     */
    public boolean isNoneSelected() {
        boolean allUnselected = true;
        for (AppData item : (List<AppData>) items) {
            if (selectedSet.contains(item.toPkgUid())) {
                allUnselected = false;
                break;
            }
        }
        return allUnselected;
    }

    public final void sendAction(PkgUid uid) {
        AppUtils.openAppDetails(new PkgUtils(context).getContext(uid), uid);
    }

    /**
     * Flips membership of the app's PkgUid; a full rebind follows, not just this row.
     */
    private void toggleSelection(BgAppData rAppInfo, View v) {
        if (selectedSet.contains(rAppInfo.toPkgUid())) {
            selectedSet.remove(rAppInfo.toPkgUid());
        } else {
            selectedSet.add(rAppInfo.toPkgUid());
        }
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }

    public void bindItem(AppRowHolder holder, int position) {
        PkgUtils pkgUtils = new PkgUtils(context);

        BgAppData item = (BgAppData) items.get(position);
        if (item == null) {
            return;
        }
        SemLog.d("RamAppsNotUsedRecentlyAdapter", "onBindViewHolder");
        holder.bindViews();

        AppIconLoader.getInstance().loadIcon(item.toPkgUid(), holder.iconView);

        // Falls back to a package label lookup when the stored label is null or empty, and puts a
        // multi-line label on one line.
        String label = item.getLabel();
        if (label == null || label.isEmpty()) {
            label = pkgUtils.getLabel(item.toPkgUid());
        }
        if (label != null) {
            label = label.replace("\n", " ");
        }
        // If the lookup also gives null, the stored label is used as it is.
        holder.titleView.setText(label == null ? item.getLabel() : label);

        holder.summaryView.setText(MemoryStatusUtils.getAppDataSizeText(context, item.getDuration()));
        updateDividerVisibility(holder, position);
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's details, then records it as the last clicked app.
                UnusedAppsAdapter.this.sendAction(item.toPkgUid());
                UnusedAppsAdapter.this.setLastClicked(item);
            }
        });

        holder.checkBox.setVisibility(View.VISIBLE);
        // Checked means the app is not in selectedSet.
        holder.checkBox.setChecked(!selectedSet.contains(item.toPkgUid()));
        holder.checkBox.setOnClickListener(checkBoxToggle -> toggleSelection(item, checkBoxToggle));
    }

    public void updateDividerVisibility(AppRowHolder holder, int position) {
        // The last row hides its divider.
        boolean isLastItem = position == items.size() - 1;
        if (isLastItem) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the given set instead of keeping it, then sorts before rebinding; the listener is not
     * notified here.
     */
    public void setSelected(HashSet selectedSet) {
        this.selectedSet.clear();
        this.selectedSet.addAll(selectedSet);
        sortBySelection();
        notifyDataSetChanged();
    }

    /**
     * Stable sort that moves items in selectedSet ahead of the rest while keeping each group's
     * order; an item in the set compared with one outside gives 0 - 1 = -1, so it comes first.
     * items must be a mutable list.
     */
    public final void sortBySelection() {
        Collections.sort(items, new Comparator<AppData>() {
            @Override
            public int compare(AppData item, AppData other) {
                return (selectedSet.contains(other.toPkgUid()) ? 1 : 0)
                        - (selectedSet.contains(item.toPkgUid()) ? 1 : 0);
            }
        });
    }
}
