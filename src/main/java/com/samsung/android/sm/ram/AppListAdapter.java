/*
 * Backs a RecyclerView list of apps, one row per app with a checkbox, a size summary and a row
 * click that opens the app's details screen. The set of PkgUid keys in selectedPkgs drives every
 * checkbox, and it works inversely: a key in the set shows its row unchecked. Changes made through
 * a checkbox or selectAll rewrite that set, rebind all rows and then call the SelectionListener.
 * setSelectedPkgs instead replaces the set from outside, reorders the list and rebinds without
 * calling the listener. setApps must run before isNoneSelected, selectAll, binding or sorting,
 * since those read the list directly.
 */
package com.samsung.android.sm.ram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RamListItemBinding;
import app.prisavel.MemoryStatusReporter;
import app.util5.AppIconLoader;
import app.util5.AppUtils;
import app.util5.PkgUtils;

import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.util.SemLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {
    private List<AppData> apps;
    private Context context;
    private SelectionListener listener;
    // Packages whose checkbox is shown unchecked
    private HashSet<PkgUid> selectedPkgs;
    /**
     * Last app whose row was clicked. The hosting screen reads it on resume to decide whether to
     * drop that app, then clears it.
     */
    private AppData selectedApp;

    interface SelectionListener {
        void onSelectionChanged();
    }

    public AppListAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.selectedPkgs = new HashSet<>();
    }

    /**
     * Flips one app's membership in the set, which toggles its checkbox. All rows are rebound
     * before the listener runs, so the listener sees the updated set when it calls isNoneSelected.
     */
    private void toggleSelection(AppData app, View view) {
        if (selectedPkgs.contains(app.toPkgUid())) {
            selectedPkgs.remove(app.toPkgUid());
        } else {
            selectedPkgs.add(app.toPkgUid());
        }
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }

    /**
     * Hands the key to AppUtils.openAppDetails, together with the context PkgUtils gives for that
     * key.
     */
    private void stopApp(PkgUid pkgUid) {
        AppUtils.openAppDetails(new PkgUtils(context).getContext(pkgUid), pkgUid);
    }

    /**
     * Returns true when no listed app's key is in the set, which means every row shows checked.
     * Keys for apps outside the list are ignored, and an empty list gives true.
     */
    public boolean isNoneSelected() {
        for (AppData app : apps) {
            if (selectedPkgs.contains(app.toPkgUid())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, int position) {
        PkgUtils packageHelper = new PkgUtils(context);
        AppData app = apps.get(position);
        if (app == null) return;

        SemLog.d("RamAppsNotUsedRecentlyAdapter", "onBindViewHolder");
        viewHolder.bindViews();
        AppIconLoader.getInstance().showAppIcon(app.toPkgUid(), viewHolder.iconView);

        String appLabel = app.getLabel();
        // The stored label falls back to PkgUtils when it is null or empty.
        if (appLabel == null || appLabel.isEmpty()) {
            appLabel = packageHelper.getLabel(app.toPkgUid());
        }

        if (appLabel != null) {
            // Newlines become spaces, so "Foo\nBar" is shown as "Foo Bar".
            appLabel = appLabel.replace("\n", " ");
        }

        // If no label was found at all, the stored label is shown as it is.
        viewHolder.nameText.setText(appLabel == null ? app.getLabel() : appLabel);
        String appDetail = MemoryStatusReporter.getAppDataSummary(context, app.getTotalSize());
        viewHolder.summaryText.setText(appDetail);

        updateDividerVisibility(viewHolder, position);
        // A row click opens the app's details and remembers the app, so the activity's onResume
        // can check whether that app still runs.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopApp(app.toPkgUid());
                setSelectedApp(app);
            }
        });

        viewHolder.checkBox.setVisibility(View.VISIBLE);
        // A row is checked exactly when its key is absent from the set.
        viewHolder.checkBox.setChecked(!selectedPkgs.contains(app.toPkgUid()));
        viewHolder.checkBox.setOnClickListener(v -> toggleSelection(app, v));
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RamListItemBinding binding = RamListItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new AppViewHolder(binding);
    }

    public void setApps(List<AppData> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    /**
     * Hides the divider under the last row only. With 3 apps, position 2 has no divider while
     * positions 0 and 1 show one.
     */
    public void updateDividerVisibility(AppViewHolder holder, int position) {
        if (position == apps.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the given keys into the existing set rather than keeping the caller's set, then
     * sorts. Anyone holding the result of getSelectedPkgs keeps seeing this same set.
     */
    public void setSelectedPkgs(HashSet<PkgUid> selectedPkgs) {
        this.selectedPkgs.clear();
        this.selectedPkgs.addAll(selectedPkgs);
        sortBySelection();
        notifyDataSetChanged();
    }

    /**
     * With true, every listed key is removed from the set, so all rows show checked. With false,
     * every listed key is added, so all rows show unchecked. Keys for apps not in the list are
     * left alone.
     */
    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            for (AppData app : apps) {
                selectedPkgs.remove(app.toPkgUid());
            }
        } else {
            for (AppData app : apps) {
                selectedPkgs.add(app.toPkgUid());
            }
        }
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }

    /**
     * Sorts the list in place, putting apps whose key is in the set (unchecked rows) before the
     * rest. Collections.sort is stable, so order within each group is kept. Because setApps keeps
     * the caller's list, the caller's list is reordered too.
     */
    private void sortBySelection() {
        Collections.sort(apps, new Comparator<AppData>() {
            @Override
            public int compare(AppData app1, AppData app2) {
                boolean isChecked1 = selectedPkgs.contains(app1.toPkgUid());
                boolean isChecked2 = selectedPkgs.contains(app2.toPkgUid());
                return Boolean.compare(isChecked2, isChecked1);
            }
        });
    }

    public AppData getSelectedApp() {
        return selectedApp;
    }

    /**
     * Returns the live field itself, so the caller sees later changes to it.
     */
    public HashSet<PkgUid> getSelectedPkgs() {
        return selectedPkgs;
    }

    public void setSelectedApp(AppData app) {
        selectedApp = app;
    }

    @Override
    public int getItemCount() {
        // A null list passed to setApps counts as empty.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list is reordered or an item is
        // removed.
        return position;
    }
}
