/*
 * Shows a timeline of an app's behavior records in a RecyclerView, where each AppBehaviorItem's
 * uid doubles as the view type: 1 produces a day header and 2 a timed behavior row. The list
 * arrives through setItems and is read directly for every count, bind and neighbour check. Binding
 * a row takes its title and detail text from string resource ids carried in the item, then
 * branches on its position value: 5 goes to bindRestrictedItem, anything else to bindDetailText.
 * applyDividerState then styles the row from its neighbours, and taps are forwarded to the
 * OnBehaviorClickListener given at construction.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AppBehaviorHeaderBinding;
import app.databinding.AppBehaviorItemBinding;
import app.ringer.RingerModeNames;
import app.util5.AppIconLoader;
import app.util5.AppLabelCache;
import app.util5.TimeUtils;

import com.samsung.android.sm.appmanagement.data.entity.AppBehaviorItem;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class AppBehaviorAdapter extends RecyclerView.Adapter {
    /**
     * Behavior entries in display order; null until setItems is called, and the count is zero
     * while it is null.
     */
    public List items;
    public Context context;
    public String packageName;
    public int userId;
    /**
     * May be null, in which case taps on rows are ignored.
     */
    public OnBehaviorClickListener listener;

    public AppBehaviorAdapter(final Context context, final String packageName, final int userId, final OnBehaviorClickListener listener) {
        this.context = context;
        this.packageName = packageName;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int index) {
        // The item's uid is returned as the view type, so onCreateViewHolder and onBindViewHolder
        // agree on which holder class a row gets; the null branch is not reached because the count
        // is zero then.
        return this.items == null ? 2 : ((AppBehaviorItem)this.items.get(index)).getUid();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int vType) {
        // Only type 2 gets a behavior row; every other type, including 1, is inflated as a header.
        if (vType == 2) {
            final AppBehaviorItemBinding appBehaviorItemBinding = AppBehaviorItemBinding.inflate(LayoutInflater.from(this.context), viewGroup, false);
            return new ItemViewHolder(appBehaviorItemBinding, this.context);
        }
        return new HeaderViewHolder(AppBehaviorHeaderBinding.inflate(LayoutInflater.from(this.context), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        final AppBehaviorItem appBehaviorItem = (AppBehaviorItem)this.items.get(index);
        Log.i("Dc.AppBehaviorAdapter", "item type " + appBehaviorItem.getUid());
        // The casts below hold because the view type is this same uid, so a uid-1 item always
        // receives a HeaderViewHolder and a uid-2 item an ItemViewHolder.
        if (appBehaviorItem.getUid() == 1) {
            ((HeaderViewHolder)holder).binding.headerTitle.setText((CharSequence) TimeUtils.formatRelativeDay(this.context, appBehaviorItem.getTimestamp()));
        }
        else if (appBehaviorItem.getUid() == 2) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            itemViewHolder.binding.timeText.setText(TimeUtils.formatHourMinute(this.context, appBehaviorItem.getTimestamp()));
            // For position value 4, getType is a format string resource whose single argument is
            // the ringer mode name looked up from the item's score; otherwise it is used as a
            // plain string id.
            if (appBehaviorItem.getPosition() == 4) {
                itemViewHolder.binding.behaviorTitle.setText((CharSequence) this.context.getString(appBehaviorItem.getType(), new Object[] { RingerModeNames.getRingerModeName(this.context, appBehaviorItem.getScore()) }));
            }
            else {
                itemViewHolder.binding.behaviorTitle.setText((CharSequence)this.context.getString(appBehaviorItem.getType()));
            }
            if (appBehaviorItem.getPosition() == 5) {
                this.bindRestrictedItem(itemViewHolder, appBehaviorItem);
            }
            else {
                // Both views are hidden before the detail text is bound because a recycled holder
                // may still show them from an earlier restricted row.
                itemViewHolder.binding.suspiousAppContainer.setVisibility(View.GONE);
                itemViewHolder.binding.autoRunPreventTimes.setVisibility(View.GONE);
                this.bindDetailText(itemViewHolder, appBehaviorItem);
            }
            // The index is captured at bind time and reported with the item to the listener.
            itemViewHolder.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    AppBehaviorAdapter.this.onRowClicked(appBehaviorItem, index, view);
                }
            });
            this.applyDividerState(itemViewHolder, index);
        }
    }

    private void onRowClicked(final AppBehaviorItem appBehaviorItem, final int n, final View view) {
        if (this.listener != null) {
            this.listener.onItemClick(appBehaviorItem, n);
        }
    }

    /**
     * The flag b starts true and decides at the end whether the suspicious-app container is shown;
     * it turns false only when the item's label is "android". Allowed items hide the suggestion
     * and show the restriction count with its time; other items hide that line and show a
     * suggestion only when getHits is a positive string resource id, formatted with the app label
     * fetched twice as both arguments.
     */
    public final void bindRestrictedItem(final ItemViewHolder itemViewHolder, final AppBehaviorItem appBehaviorItem) {
        boolean b = true;
        final boolean allowed = appBehaviorItem.isAllowed();
        if (allowed) {
            itemViewHolder.binding.behaviorSuggestion.setVisibility(View.GONE);
            itemViewHolder.binding.autoRunPreventTimes.setVisibility(View.VISIBLE);
            itemViewHolder.binding.autoRunPreventTimes.setText((CharSequence)this.context.getString(R.string.applocking_ram_history_restricted_times, new Object[] { Integer.valueOf(appBehaviorItem.getCount()), TimeUtils.formatHourMinute(this.context, appBehaviorItem.getTimestamp()) }));
            if ("android".equals(appBehaviorItem.getLabel())) {
                itemViewHolder.binding.suspiousAppContainer.setVisibility(View.GONE);
                b = false;
            }
        }
        else {
            itemViewHolder.binding.autoRunPreventTimes.setVisibility(View.GONE);
            b = ("android".equals(appBehaviorItem.getLabel())) ? false : b;
            if (!b) {
                itemViewHolder.binding.suspiousAppContainer.setVisibility(View.GONE);
            }
            if (appBehaviorItem.getHits() > 0) {
                itemViewHolder.binding.behaviorSuggestion.setVisibility(View.VISIBLE);
                itemViewHolder.binding.behaviorSuggestion.setText((CharSequence)this.context.getString(appBehaviorItem.getHits(), new Object[] { AppLabelCache.getInstance().getAppLabel(this.packageName, this.userId), AppLabelCache.getInstance().getAppLabel(this.packageName, this.userId) }));
            }
            else {
                itemViewHolder.binding.behaviorSuggestion.setVisibility(View.GONE);
            }
        }
        if (b) {
            itemViewHolder.binding.suspiousAppContainer.setVisibility(View.VISIBLE);
            itemViewHolder.binding.suspiousAppText.setText((CharSequence)this.context.getString(R.string.suspicious_app_ps, new Object[] { "" }));
            // The item's label is loaded as a package name under user 0 to supply the suspicious
            // app's icon.
            AppIconLoader.getInstance().loadIcon(new PkgUid(appBehaviorItem.getLabel(), 0), itemViewHolder.binding.suspiousAppIcon);
        }
    }

    /**
     * Shows the suggestion line only when getHits is positive, treating it as a string resource
     * id; for position value 4 the string takes the ringer mode name derived from getLimit,
     * otherwise it has no arguments.
     */
    public final void bindDetailText(final ItemViewHolder itemViewHolder, final AppBehaviorItem appBehaviorItem) {
        if (appBehaviorItem.getHits() > 0) {
            itemViewHolder.binding.behaviorSuggestion.setVisibility(View.VISIBLE);
            if (appBehaviorItem.getPosition() == 4) {
                itemViewHolder.binding.behaviorSuggestion.setText((CharSequence)this.context.getString(appBehaviorItem.getHits(), new Object[] { RingerModeNames.getRingerModeName(this.context, appBehaviorItem.getLimit()) }));
            }
            else {
                itemViewHolder.binding.behaviorSuggestion.setText((CharSequence)this.context.getString(appBehaviorItem.getHits()));
            }
        }
        else {
            itemViewHolder.binding.behaviorSuggestion.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the given list by reference without notifying the RecyclerView; removeItemAt later
     * edits this same list.
     */
    public void setItems(final List items, final boolean b) {
        this.items = items;
    }

    /**
     * Drops the row at position, e.g. a ringer-mode suggestion once it has been acted on.
     */
    public void removeItemAt(final int position) {
        // The list given to setItems is modified in place, so it must support remove.
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public final void applyDividerState(final ItemViewHolder itemViewHolder, final int index) {
        // Row 0 has no row above it, so its corner type and divider are left as the holder already
        // had them.
        if (index <= 0) {
            return;
        }
        final AppBehaviorItem appBehaviorItem = (AppBehaviorItem)this.items.get(index - 1);
        final int n = index + 1;
        AppBehaviorItem appBehaviorItem2;
        if (n < this.items.size()) {
            appBehaviorItem2 = (AppBehaviorItem)this.items.get(n);
        }
        else {
            appBehaviorItem2 = null;
        }
        if (appBehaviorItem.getUid() == 1 && (appBehaviorItem2 == null || appBehaviorItem2.getUid() == 1)) {
            itemViewHolder.setCornerType(15);
            itemViewHolder.binding.dividerLine.setVisibility(View.GONE);
        }
        else if (appBehaviorItem2 != null && appBehaviorItem.getUid() == 1 && appBehaviorItem2.getUid() == 2) {
            itemViewHolder.setCornerType(3);
            itemViewHolder.binding.dividerLine.setVisibility(View.VISIBLE);
        }
        else if (appBehaviorItem2 != null && appBehaviorItem2.getUid() == 2 && appBehaviorItem.getUid() == 2) {
            itemViewHolder.setCornerType(0);
            itemViewHolder.binding.dividerLine.setVisibility(View.VISIBLE);
        }
        else if (appBehaviorItem2 == null || appBehaviorItem2.getUid() == 1) {
            itemViewHolder.binding.dividerLine.setVisibility(View.GONE);
            itemViewHolder.setCornerType(12);
        }
    }

    /**
     * Callback for row taps, given the tapped item and the adapter index captured when that row
     * was bound.
     */
    public interface OnBehaviorClickListener
    {
        void onItemClick(final AppBehaviorItem p0, final int p1);
    }
}
