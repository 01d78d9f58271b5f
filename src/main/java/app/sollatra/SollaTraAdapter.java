/*
 * Shows background-management app rows under a header row and picks the row kind by score: -20
 * gives a header, any other score an app row. The header shows the current sort group's label and
 * the app count, and opens a filter dialog whose choice goes to the SollaTraListener. An app row
 * tap opens the app's background settings and then notifies the listener. setItems only swaps the
 * list, and a list must be set before any row is bound.
 */
package app.sollatra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AppManagementAppItemBinding;
import app.databinding.FilterHeaderBinding;
import app.logging4.SaLogger;
import app.util5.AppIconLoader;
import app.util6.SepGlobalCompat;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.List;
import java.util.Locale;

import app.common.StringRes;

public class SollaTraAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<AppData> items;
    public SollaTraListener listener;
    /**
     * The last filter dialog shown, kept so that dismissFilterDialog can re-anchor it while it is
     * showing.
     */
    public AlertDialog dialog;

    public SollaTraAdapter(Context context, SollaTraListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -20 matches the header type from getItemViewType; every other type inflates an app row.
        if (viewType == -20) {
            return new HeaderViewHolder(FilterHeaderBinding.inflate(LayoutInflater.from(context), parent, false));
        } else {
            return new ItemViewHolder(AppManagementAppItemBinding.inflate(LayoutInflater.from(context), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppData appData = items.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // bind view
            header.binding.title.setText(sortLabel(appData.getGroup()) +
                    String.format(" (%d)", items.size() - 1, Locale.getDefault()));
            // The header entry's group is passed as the checked choice, so the dialog opens on the
            // current sort.
            header.binding.sortButton.setOnClickListener(view ->
                    showFilterMenu(appData.getGroup(), header.itemView));
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder content = (ItemViewHolder) holder;
            // bind view
            if (appData.getHighlightLength() > 0) {
                try {
                    SpannableString spannableString = new SpannableString(appData.getLabel());
                    // Colors the label from highlightStart for highlightLength characters; an
                    // out-of-range span throws and the catch shows the plain label.
                    spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.score_detail_fix_now_text_color)),
                            appData.getHighlightStart(), appData.getHighlightStart() + appData.getHighlightLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.binding.name.setText(spannableString);
                } catch (Exception e) {
                    e.printStackTrace();
                    content.binding.name.setText(appData.getLabel());
                }
            } else {
                content.binding.name.setText(appData.getLabel());
            }
            AppIconLoader.getInstance().loadIcon(new PkgUid(appData.getPackageName(), SepGlobalCompat.getUserIdOf(appData.getUid())),
                    content.binding.icon);
            content.binding.summary.setVisibility(View.VISIBLE);
            content.binding.summary.setText(sortLabel(appData.getGroup()));
            // The end info and running text appear only for enabled apps.
            content.binding.endInfoContainer.setVisibility(appData.isEnabled() ? View.VISIBLE : View.GONE);
            content.binding.runningText.setVisibility(appData.isEnabled() ? View.VISIBLE : View.GONE);
            // Only the last position hides its divider.
            content.binding.divider.setVisibility(position >= items.size() - 1 ? View.GONE : View.VISIBLE);
            content.binding.contentRoot.setOnClickListener(view -> {
                // setPackage limits the intent to this app's package; the uid and package name
                // tell the detail screen which app to show.
                Intent intent = new Intent("com.samsung.android.sm.ACTION_BG_MGMT_DETAIL_SETTINGS");
                intent.setPackage("com.samsung.android.sm_cn");
                intent.putExtra("extra_uid", appData.getUid());
                intent.putExtra("extra_pkgName", appData.getPackageName());
                SaLogger.insertStatusLog(context.getString(R.string.screen_BackgroundManagerList), context.getString(R.string.event_background_control_app));
                context.startActivity(intent);
                // The listener is optional; without it the tap still opens the settings screen.
                if (listener != null) {
                    listener.onAppAction(appData);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads items without a null check, so it must only run after setItems has given a list.
        return items.get(position).getScore() == -20
                ? -20 : 30;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public FilterHeaderBinding binding;

        public HeaderViewHolder(FilterHeaderBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public AppManagementAppItemBinding binding;

        public ItemViewHolder(AppManagementAppItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    /**
     * Builds a single-choice filter dialog anchored to the header view, with sort as the checked
     * entry; the selected index goes to the listener.
     */
    public final void showFilterMenu(int sort, View view) {
        StringRes stringRes = new StringRes(context);
        stringRes.setAnchorView(view);
        stringRes.setCheckedItem(sort)
                .setTitle(R.string.filter)
                .setItems(R.array.bg_mgmt_sort_filter)
                .setOnItemSelectedListener(selectedSort -> {
                    if (listener != null) {
                        listener.onFilterSelected(selectedSort);
                    }
                });
        dialog = stringRes.show();
    }

    /**
     * Only moves an open dialog to a new anchor view; if no dialog is showing, it does nothing.
     */
    public void dismissFilterDialog(View anchorView) {
        if (dialog != null && dialog.isShowing()) {
            SepGlobalCompat.setDialogAnchorView(dialog, anchorView);
        }
    }

    public List<AppData> getItems() {
        return items;
    }

    public void setItems(List<AppData> items) {
        this.items = items;
    }

    /**
     * Maps sort groups 0 to 4 to their titles (all, unrestricted, optimized, restricted, deep
     * sleep) and any other value to an empty string, which the header and summary then show as is.
     */
    public final String sortLabel(int sort) {
        if (sort == 0) {
            return context.getString(R.string.text_all);
        } else if (sort == 1) {
            return context.getString(R.string.unrestricted_title);
        } else if (sort == 2) {
            return context.getString(R.string.optimize_tiltle);
        } else if (sort == 3) {
            return context.getString(R.string.restricted_title);
        } else if (sort == 4) {
            return context.getString(R.string.deep_sleep_title);
        } else {
            return "";
        }
    }
}
