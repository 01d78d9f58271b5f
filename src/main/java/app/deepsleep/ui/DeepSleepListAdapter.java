/*
 * RecyclerView adapter over AppData rows, where category -1 marks a header and any other category
 * is an app row. It shows either allApps or searchResults, depending on isSearchMode. In mode 1,
 * checkboxes are hidden, a tap opens the app's details, and a long press calls
 * actionListener.onCancel and selects the row. In any other mode, a tap toggles the row's
 * selection in selectedApps and reports the count, plus whether all rows are selected, through
 * selectionListener. headerCount, counted from allApps, drives the selectable count and whether
 * rows get grouped rounded corners.
 */
package app.deepsleep.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback2.SubscriptionListener;
import app.callback2.UsageListener;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.util5.AppIconLoader;
import app.util5.AppUtils;
import app.util5.PkgUtils;

import app.util6.SepGlobalCompat;

public class DeepSleepListAdapter extends RecyclerView.Adapter {
    /**
     * 1 switches rows to opening app details; any other value makes rows selectable.
     */
    public int mode;
    public SubscriptionListener selectionListener = null;
    public List allApps = null;
    public List searchResults = null;
    /**
     * Holds the selected entries; toggleSelection adds and removes them, and applySelection
     * rebuilds the list from allApps.
     */
    public List selectedApps = new ArrayList();
    public boolean isSearchMode = false;
    /**
     * Recounted only through setAppList, so showing search results leaves it as counted for
     * allApps.
     */
    public int headerCount = 0;
    public UsageListener actionListener = null;
    public Context context;

    public DeepSleepListAdapter(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(View rootView) {
            super(rootView);
            this.title = (TextView) rootView.findViewById(R.id.subheader_text);
        }
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView badge;
        public View container;
        public View divider;
        public ImageView icon;
        public TextView title;
        public CheckBox checkBox = null;

        public AppViewHolder(View rootView) {
            super(rootView);
            this.checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
            this.icon = (ImageView) rootView.findViewById(R.id.icon);
            this.title = (TextView) rootView.findViewById(R.id.title);
            this.container = rootView;
            this.divider = rootView.findViewById(R.id.divider_line);
            this.badge = (TextView) rootView.findViewById(R.id.badge);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        // getItemViewType returns the row's category, so -1 gets the header layout and every other
        // value gets the app layout.
        if (type == -1) {
            view = LayoutInflater.from(this.context).inflate(R.layout.deep_sleep_header_view, viewGroup, false);
            return new HeaderViewHolder(view);
        }
        view = LayoutInflater.from(this.context).inflate(R.layout.deep_sleep_item_view, viewGroup, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppData entry = getItem(position);
        if (holder instanceof AppViewHolder) {
            final AppViewHolder appHolder = (AppViewHolder) holder;
            // A positive score highlights score characters starting at getPosition. For the name
            // "Camera" with position 1 and score 3, "ame" is colored. An out-of-range span throws,
            // and the row falls back to the plain name.
            if (entry.getScore() > 0) {
                try {
                    SpannableString span = new SpannableString(entry.getDisplayName());
                    span.setSpan(new ForegroundColorSpan(this.context.getColor(R.color.score_detail_fix_now_text_color)), entry.getPosition(), entry.getPosition() + entry.getScore(), 33);
                    appHolder.title.setText(span);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Dc.DeepSleepListAdapter", "setSpan failed, PkgName:" + entry.getPackageName());
                    appHolder.title.setText(entry.getDisplayName());
                }
            } else {
                appHolder.title.setText(entry.getDisplayName());
            }
            // 8 is View.GONE and 0 is View.VISIBLE, so checkboxes show only outside mode 1.
            appHolder.checkBox.setVisibility(this.mode == 1 ? 8 : 0);
            if (this.mode != 1) {
                appHolder.checkBox.setChecked(entry.isSelected());
            }
            // Listeners are set again on each bind, so a recycled holder acts on the entry it now
            // shows.
            appHolder.container.setOnClickListener(view -> toggleSelection(entry, appHolder, view));
            appHolder.container.setOnLongClickListener(view -> handleLongClick(entry, appHolder, view));
            if (entry.getPriority() == 1) {
                appHolder.badge.setVisibility(View.VISIBLE);
            } else {
                appHolder.badge.setVisibility(View.GONE);
            }
            AppIconLoader.getInstance().loadIcon(new PkgUid(entry.getPackageName(), SepGlobalCompat.getUserIdOf(entry.getCategory())), appHolder.icon);
            // With headers present, corners and divider follow the row's group; without headers,
            // only the last row hides its divider.
            if (this.headerCount > 0) {
                updateRoundedCorners(appHolder, position);
            } else if (position == getItemCount() - 1) {
                appHolder.divider.setVisibility(View.GONE);
            } else {
                appHolder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            ((HeaderViewHolder) holder).title.setText(entry.getDisplayName());
        }
    }

    @Override
    public int getItemCount() {
        Log.i("Dc.DeepSleepListAdapter", "getItemCount " + (this.allApps == null ? 0 : this.allApps.size()));
        List list = this.allApps;
        // Returns the size of the active list, or 0 when that list is null.
        if (list != null && !this.isSearchMode) {
            return list.size();
        }
        List results = this.searchResults;
        if (results == null || !this.isSearchMode) {
            return 0;
        }
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getCategory();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The flag is 3 for the first row after a header, 12 for the last row of a group (the list end
     * or a row followed by a header), and 15 for a row that is both, since 15 = 3 | 12.
     * Last-of-group rows hide their divider. The method reads the row before, so it needs position
     * >= 1; position 0 would throw.
     */
    public final void updateRoundedCorners(AppViewHolder holder, int position) {
        int flag = 0;
        if (position == getItemCount() - 1) {
            flag = isHeader(getItem(position - 1)) ? 15 : 12;
        } else {
            // last item of a group: the next row is a header
            if (position + 1 < getItemCount() && getItem(position + 1).getCategory() == -1) {
                flag = isHeader(getItem(position - 1)) ? 15 : 12;
            }
            if (flag == 0 && isHeader(getItem(position - 1))) {
                Log.i("Dc.DeepSleepListAdapter", "ROUNDED_CORNER_TOP");
                flag = 3;
            }
        }
        boolean hideDivider = flag == 12 || flag == 15;
        holder.divider.setVisibility(hideDivider ? 8 : 0);
        View view = holder.container;
        if (view instanceof RoundedCornerRelativeLayout) {
            ((RoundedCornerRelativeLayout) view).setRoundedCorners(flag);
        }
    }

    /**
     * Reads the list chosen by isSearchMode without a null check, so that list must be set for any
     * position below getItemCount.
     */
    public final AppData getItem(int position) {
        if (this.isSearchMode) {
            return (AppData) this.searchResults.get(position);
        }
        return (AppData) this.allApps.get(position);
    }

    public final boolean isHeader(AppData entry) {
        return entry.getCategory() == -1;
    }

    /**
     * Leaves search mode and recounts headers, but does not notify the RecyclerView, unlike
     * showSearchResults.
     */
    public void setAppList(List list) {
        this.isSearchMode = false;
        this.allApps = list;
        countHeaders();
    }

    public void showSearchResults(List searchResults) {
        this.isSearchMode = true;
        Log.i("Dc.DeepSleepListAdapter", "search list size " + searchResults.size());
        this.searchResults = searchResults;
        notifyDataSetChanged();
    }

    public void setSelectionListener(SubscriptionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Reports the selectable count when selecting and 0 when clearing.
     */
    public void selectAll(boolean select) {
        applySelection(select);
        notifyDataSetChanged();
        if (this.selectionListener != null) {
            this.selectionListener.onResult(select ? getSelectableCount() : 0, select);
        }
    }

    public List getAllApps() {
        return this.allApps;
    }

    /**
     * Works on allApps even in search mode, and skips headers. selectedApps is cleared, then
     * refilled only when selecting. A null or empty allApps leaves selectedApps untouched.
     */
    public void applySelection(boolean selected) {
        List list = this.allApps;
        if (list != null && !list.isEmpty()) {
            this.selectedApps.clear();
            for (AppData entry : (List<AppData>) this.allApps) {
                if (!isHeader(entry)) {
                    entry.setSelected(selected);
                    if (selected) {
                        this.selectedApps.add(entry);
                    }
                }
            }
        }
    }

    /**
     * Stores the given list itself, so later toggles change the caller's list.
     */
    public void setSelectedApps(List selectedApps) {
        this.selectedApps = selectedApps;
    }

    public List getSelectedApps() {
        return this.selectedApps;
    }

    public final void countHeaders() {
        // A null list keeps the previous headerCount.
        if (this.allApps == null) {
            return;
        }
        this.headerCount = 0;
        for (AppData entry : (List<AppData>) this.allApps) {
            if (isHeader(entry)) {
                this.headerCount++;
            }
        }
    }

    public final int getSelectableCount() {
        if (this.allApps == null) {
            return 0;
        }
        // Every non-header row in allApps counts as selectable.
        return this.allApps.size() - this.headerCount;
    }

    public void setActionListener(UsageListener listener) {
        this.actionListener = listener;
    }

    /**
     * In mode 1 this opens the app's details and changes no selection. Otherwise it flips the
     * entry, keeps selectedApps in step, and reports the count, with allSelected true only when
     * the count equals getSelectableCount. selectionListener is used without a null check here, so
     * it must be set before rows are tapped.
     */
    private void toggleSelection(AppData entry, AppViewHolder appHolder, View v) {
        boolean allSelected = true;
        Log.i("Dc.DeepSleepListAdapter", " mMode " + this.mode);
        if (this.mode == 1) {
            Log.i("Dc.DeepSleepListAdapter", " launch app detials");
            PkgUid pkgUid = new PkgUid(entry.getPackageName(), SepGlobalCompat.getUserIdOf(entry.getCategory()));
            PkgUtils pkgUtils = new PkgUtils(this.context);
            AppUtils.openAppDetails(pkgUtils.getContext(pkgUid), pkgUid);
            return;
        }
        entry.setSelected(!entry.isSelected());
        appHolder.checkBox.setChecked(entry.isSelected());
        if (entry.isSelected()) {
            this.selectedApps.add(entry);
        } else {
            this.selectedApps.remove(entry);
        }
        SubscriptionListener subscriptionListener = this.selectionListener;
        if (this.selectedApps.size() == getSelectableCount()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        subscriptionListener.onResult(this.selectedApps.size(), allSelected);
    }

    /**
     * Returning true consumes the long press; this happens only in mode 1 with an actionListener
     * set, and any other case returns false so normal handling continues.
     */
    private boolean handleLongClick(AppData entry, AppViewHolder appHolder, View v) {
        Log.i("Dc.DeepSleepListAdapter", " mMode " + this.mode);
        int i = this.mode;
        if (i == 1 && this.actionListener != null) {
            this.actionListener.onCancel();
            entry.setSelected(!entry.isSelected());
            appHolder.checkBox.setChecked(entry.isSelected());
            this.selectedApps.add(entry);
            this.selectionListener.onResult(this.selectedApps.size(), this.selectedApps.size() == getSelectableCount());
            return true;
        }
        return false;
    }
}
