/*
 * Builds a two-level history list: header rows show a relative day, and group rows show an
 * optimization type with its icon, an optional restore tip and a nested list of entries. Each
 * group row owns a nested RecyclerView whose adapter is created on first bind and reused
 * afterwards; groups with more than two entries start collapsed with a view-more control that
 * expands them in place. Divider lines of a group depend on the type codes and checked state of
 * its neighbors, so they follow the full ordered list given to setItems.
 */
package beldalor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.StandbyHeaderBinding;
import app.databinding.StandbyOptimizationTypeItemBinding;
import app.util5.DarkModeUtils;
import app.util5.TimeUtils;

import com.samsung.android.sm.scheduled.beldalor.data.StandbyOptimizationTypeItem;
import com.samsung.android.sm_cn.R;

import java.util.Calendar;
import java.util.List;

public class StandbyOptimizationHistoryAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held as passed to setItems and null until then, in which case getItemCount returns 0.
     */
    public List items;

    public StandbyOptimizationHistoryAdapter(Context context) {
        this.context = context;
    }


    // type code 1 is a header row, 2 is an optimization group row
    @Override
    public int getItemViewType(int position) {
        if (items == null)
            return 2;
        return ((StandbyOptimizationTypeItem) items.get(position)).getTypeCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 2 is inflated as a header; onBindViewHolder fills it only for
        // code 1, so other codes show an empty header.
        if (viewType == 2) {
            StandbyOptimizationTypeItemBinding binding = StandbyOptimizationTypeItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new StandbyGroupViewHolder(binding);
        } else {
            StandbyHeaderBinding binding = StandbyHeaderBinding.inflate(LayoutInflater.from(context), parent, false);
            return new StandbyTextViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        StandbyOptimizationTypeItem item = (StandbyOptimizationTypeItem) items.get(position);

        Log.i("Dc.StandbyOptimizationHistoryAdapter", "item type " + item.getTypeCode());
        if (item.getTypeCode() == 1) {
            StandbyTextViewHolder binder = (StandbyTextViewHolder) holder;
            String headerText = TimeUtils.formatRelativeDay(context, item.getTimestamp());
            binder.binding.headerText.setText(headerText);

        } else if (item.getTypeCode() == 2) {
            StandbyGroupViewHolder binder = (StandbyGroupViewHolder) holder;
            binder.binding.optimizationName.setText(getTypeText(item.getType()));
            Drawable icon = getTypeIcon(item.getType());
            binder.binding.optimizationIcon.setImageDrawable(icon);

            // hide the type icon when the item is checked
            if (item.isChecked()) {
                binder.binding.optimizationIcon.setVisibility(View.GONE);
            } else {
                binder.binding.optimizationIcon.setVisibility(View.VISIBLE);
            }


            // show restore tips
            if (item.isEnabled() && item.getTitle() != null) {
                binder.binding.restoreTips.setVisibility(View.VISIBLE);
                // The title is read as an hour and minute: a time not yet passed today selects the
                // today tip, an earlier one the tomorrow tip, both with the time inserted.
                String restoreTipsDescription = isTimeAfterNow(item.getTitle()) ?
                        context.getString(R.string.sleep_standby_opt_restore_today_tips, item.getTitle()) :
                        context.getString(R.string.sleep_standby_opt_restore_tomorrow_tips, item.getTitle());
                binder.binding.restoreTips.setText(restoreTipsDescription);
            } else {
                binder.binding.restoreTips.setVisibility(View.GONE);
            }

            // A recycled holder keeps its nested adapter, so it is created only once per holder;
            // each rebind then resets it to the collapsed view of the new item.
            if (binder.binding.recyclerView.getAdapter() == null) {
                binder.binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                StandbyOptimizationAdapter adapter = new StandbyOptimizationAdapter(context);
                bindSubItems(item, binder, adapter);
                binder.binding.recyclerView.setAdapter(adapter);
            } else {
                bindSubItems(item, binder, (StandbyOptimizationAdapter) binder.binding.recyclerView.getAdapter());
            }

            // show all items
            binder.binding.viewMore.setOnClickListener(view -> expandSubItems(binder, item, view));

            updateDividers(binder, position, item);
        }
    }

    /**
     * Shows every entry of the group in the holder's existing nested adapter, which bindSubItems
     * has already set, then hides the divider and view-more control and restores the bottom
     * padding; the expanded state lasts until the holder is bound again.
     */
    public static void expandSubItems(StandbyGroupViewHolder holder, StandbyOptimizationTypeItem item, View view) {
        StandbyOptimizationAdapter adapter = (StandbyOptimizationAdapter) holder.binding.recyclerView.getAdapter();
        adapter.setItems(item.getItems());
        holder.binding.dividerLine.setVisibility(View.GONE);
        holder.binding.viewMore.setVisibility(View.GONE);
        holder.binding.containerContent.setPadding(0, DarkModeUtils.dpToPx(12), 0, DarkModeUtils.dpToPx(12));
    }

    /**
     * Types 0 and 1 have their own labels; any other type, including negative ones, shows the
     * network connection label.
     */
    public final String getTypeText(int type) {
        if (type == 0) {
            return context.getString(R.string.sleep_standby_opt_camera_flash_notification);
        } else if (type == 1) {
            return context.getString(R.string.sleep_standby_opt_screen_flash_notification);
        } else {
            return context.getString(R.string.sleep_standby_opt_network_connection);
        }

    }

    /**
     * Uses the same type mapping as getTypeText, so a type's icon and label match.
     */
    public final Drawable getTypeIcon(int type) {
        if (type == 0) {
            return context.getDrawable(R.drawable.camera_flash);
        } else if (type == 1) {
            return context.getDrawable(R.drawable.screen_flash);
        } else {
            return context.getDrawable(R.drawable.network_connection);
        }
    }

    /**
     * Chooses the group's top and bottom line visibility from the neighboring rows. Example with
     * rows header, A, B, header: A at position 1 has a header before and a group after, so its top
     * line is invisible and bottom visible; B at position 2 has a group before and a header after,
     * so case 5 applies and its top line depends on whether B is checked. A neighbor code outside
     * 1 and 2 can match no case and leaves the lines as they were.
     */
    public final void updateDividers(StandbyGroupViewHolder holder, int position, StandbyOptimizationTypeItem item) {
        // 1. the first item keeps its lines unchanged
        if (position <= 0) return;

        StandbyOptimizationTypeItem prev = (StandbyOptimizationTypeItem) items.get(position - 1);
        // next is null for the last row, which the cases below treat like a following header.
        StandbyOptimizationTypeItem next = position + 1 < items.size() ? (StandbyOptimizationTypeItem) items.get(position + 1) : null;

        // 2. previous item is a header and next item is a header or missing
        if (prev.getTypeCode() == 1 &&
                (next == null || next.getTypeCode() == 1)) {
            holder.binding.topLine.setVisibility(View.INVISIBLE);
            holder.binding.bottomLine.setVisibility(View.GONE);
        }
        // 3. previous item is a header and next item is a group
        else if (prev.getTypeCode() == 1 && (next != null && next.getTypeCode() == 2)) {
            holder.binding.topLine.setVisibility(View.INVISIBLE);
            holder.binding.bottomLine.setVisibility(View.VISIBLE);
        }
        // 4. previous item and next item are groups
        else if (next != null && next.getTypeCode() == 2 && prev.getTypeCode() == 2) {
            holder.binding.topLine.setVisibility(View.VISIBLE);
            holder.binding.bottomLine.setVisibility(View.VISIBLE);
        }
        // 5. next item is a header or missing, hide top line when the item is checked
        else if (next == null || next.getTypeCode() == 1) {
            if(item.isChecked()){
                holder.binding.topLine.setVisibility(View.GONE);

            }else{
                holder.binding.topLine.setVisibility(View.VISIBLE);
            }
            holder.binding.bottomLine.setVisibility(View.GONE);
        }

        // if next item is checked, show the bottom line only when a group follows it
        if (next != null && next.isChecked()) {
            // Example with groups A, B (checked), C: A's bottom line stays visible because C
            // follows B; if B were last or followed by a header, A's bottom line would be hidden.
            StandbyOptimizationTypeItem nextNext = position + 2 < items.size() ? (StandbyOptimizationTypeItem) items.get(position + 2) : null;
            if (nextNext != null && nextNext.getTypeCode() == 2) {
                holder.binding.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.binding.bottomLine.setVisibility(View.GONE);
            }
        }

    }

    // show at most two sub items until the group is expanded
    public final void bindSubItems(StandbyOptimizationTypeItem item, StandbyGroupViewHolder holder, StandbyOptimizationAdapter adapter) {
        // Example: four entries show the first two through a subList view, and the view-more
        // control then shows all four. Zero to two entries show in full with no control.
        if (item.getItems().size() > 2) {
            holder.binding.dividerLine.setVisibility(View.VISIBLE);
            holder.binding.viewMore.setVisibility(View.VISIBLE);
            adapter.setItems(item.getItems().subList(0, 2));
            holder.binding.containerContent.setPadding(0, DarkModeUtils.dpToPx(12), 0, 0);
        } else {
            holder.binding.dividerLine.setVisibility(View.GONE);
            holder.binding.viewMore.setVisibility(View.GONE);
            adapter.setItems(item.getItems());
            holder.binding.containerContent.setPadding(0, DarkModeUtils.dpToPx(12), 0, DarkModeUtils.dpToPx(12));
        }
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Compares an hour:minute string with the current local hour and minute, returning false only
     * when that time has already passed today; a time equal to the current minute counts as not
     * passed. Example: at 22:30, "07:00" gives false and "23:15" gives true. A string that does
     * not split into two parts around colons returns true, and non-numeric parts make
     * Integer.parseInt throw NumberFormatException.
     */
    public final boolean isTimeAfterNow(String time) {
        boolean after = true;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        String[] parts = time.split(":");
        if (parts.length == 2) {
            int hour = Integer.parseInt(parts[0]);
            int min = Integer.parseInt(parts[1]);
            if (now.get(Calendar.HOUR_OF_DAY) > hour) {
                after = false;
            } else if (now.get(Calendar.HOUR_OF_DAY) == hour) {
                if (now.get(Calendar.MINUTE) > min) {
                    after = false;
                }
            }

        }
        return after;
    }
}
