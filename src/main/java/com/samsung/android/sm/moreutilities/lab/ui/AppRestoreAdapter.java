/*
 * Feeds a RecyclerView with ItemInfo rows, each showing an icon, a label and a switch, topped by a
 * synthetic "All" row whose title is the text_all string. setItems rebuilds the list and prepends
 * that row when there are items. Binding attaches checkListener to each switch, which forwards a
 * single toggle through onItemToggled. For the All row it instead flips every differing row and
 * reports them together through onItemsChanged. The All row is recognised only by comparing titles
 * with the localized string, and the shared enabled flag dims and locks all rows at once.
 */
package com.samsung.android.sm.moreutilities.lab.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bravoza.ItemInfo;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.util5.AppIconLoader;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class AppRestoreAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Whenever this list is non-empty, position 0 holds the All row; checkListener reads
     * items.get(0) on that basis.
     */
    public List<ItemInfo> items = new ArrayList<>();
    public OnItemChangeListener callback;
    /**
     * Shared by every row; each row reads it when bound, so a change needs a rebind to show.
     */
    public boolean enabled = true;

    public interface OnItemChangeListener {
        void onItemsChanged(List<ItemInfo> items);
        void onItemToggled(ItemInfo item);
    }

    /**
     * The switch's tag carries its ItemInfo, set during binding. A switch whose ItemInfo already
     * holds isChecked is ignored, so a stored state is not reported again.
     */
    public final CompoundButton.OnCheckedChangeListener checkListener = (buttonView, isChecked) -> {
        ItemInfo tag = (ItemInfo) buttonView.getTag();
        if (callback == null || tag == null || tag.isChecked() == isChecked) {
            return;
        }

        tag.setChecked(isChecked);
        // Toggling the All row applies its state to every row and skips onItemToggled. Its own
        // flag was set just above, so it is filtered out of the reported list.
        if (context.getString(R.string.text_all).equals(tag.getTitle())) {
            applyCheckedToItems(isChecked);
            return;
        }

        // Keep the leading "All" row in sync with the individual rows.
        final ItemInfo allItem = items.get(0);
        boolean old = allItem.isChecked();
        // areAllItemsChecked skips the All row by title. For example, with rows All, A(on),
        // B(off), turning B on makes checkAll true, so the All row is switched on and redrawn
        // alone.
        boolean checkAll = areAllItemsChecked(items);
        if (old != checkAll) {
            allItem.setChecked(checkAll);
            notifyItemChanged(0);
        }

        callback.onItemToggled(tag);
    };

    public AppRestoreAdapter(Context context, OnItemChangeListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * Returns false for null or empty input. Otherwise it returns true only when every row other
     * than the All row is checked, so a list holding only the All row gives true.
     */
    public boolean areAllItemsChecked(List<ItemInfo> mobiles) {
        if (mobiles == null || mobiles.isEmpty()) {
            return false;
        }

        return mobiles.stream()
                .allMatch(item -> context.getString(R.string.text_all).equals(item.getTitle()) || item.isChecked());
    }

    public void bindItem(BaseViewHolder holder, int position) {
        if (items == null) {
            return;
        }

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            bindItemViewHolder(itemViewHolder, position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.auto_run_app_list_item,
                parent,
                false);
        return new ItemViewHolder((RoundedCornerRelativeLayout) view);
    }

    /**
     * Null input leaves the list untouched. The All row's state is computed from the incoming
     * list, so a list where every app is on opens with All on. An empty list adds no All row and
     * leaves items empty.
     */
    public void setItems(List<ItemInfo> mobiles) {
        if (mobiles == null || items == null) {
            return;
        }

        items.clear();

        if (mobiles.size() > 0) {
            final ItemInfo allItem = new ItemInfo();
            allItem.setTitle(context.getString(R.string.text_all));
            allItem.setChecked(areAllItemsChecked(mobiles));
            items.add(0, allItem);
        }

        // The given ItemInfo objects themselves are added, so later setChecked calls change the
        // caller's items too.
        items.addAll(mobiles);
        notifyDataSetChanged();
    }

    /**
     * A full rebind runs only on a real change, since rows pick up enabled only while being bound.
     */
    public void setEnabledState(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        if (old != enabled) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void bindItemViewHolder(@NonNull ItemViewHolder holder,
                                    int position) {
        final ItemInfo info = items.get(position);
        // The listener is detached before setChecked, so restoring a recycled row's state does not
        // run checkListener as if the user had toggled it.
        holder.switchView.setOnCheckedChangeListener(null);

        if (context.getString(R.string.text_all).equals(info.getTitle())) {
            holder.appIcon.setVisibility(View.GONE);
            holder.appName.setText(info.getTitle());
            // The All row's switch is recomputed from the rows rather than taken from its own
            // stored flag.
            holder.switchView.setChecked(areAllItemsChecked(items));
        } else {
            // For app rows, the title and rank build the PkgUid used for icon loading, while the
            // summary is shown as the label.
            AppIconLoader.getInstance().loadIcon(new PkgUid(info.getTitle(), info.getRank()), holder.appIcon);
            holder.appName.setText(info.getSummary());
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.switchView.setChecked(info.isChecked());
        }
        holder.appName.setTextSize(17f);

        // Only the last row hides its divider.
        holder.divider.setVisibility(position != items.size() - 1 ? View.VISIBLE : View.GONE);

        holder.itemLayout.setEnabled(enabled);
        holder.itemLayout.setClickable(enabled);
        // Disabled rows stay visible at 40% opacity.
        holder.itemLayout.setAlpha(enabled ? 1f : 0.4f);
        holder.switchView.setTag(info);
        holder.switchView.setEnabled(enabled);
        holder.switchView.setClickable(enabled);

        holder.switchView.setOnCheckedChangeListener(checkListener);

        // A click anywhere on the row flips its switch, and that change then runs through
        // checkListener.
        holder.itemLayout.setOnClickListener(view -> {
            boolean newState = !holder.switchView.isChecked();
            holder.switchView.setChecked(newState);
        });
    }

    /**
     * Sets and reports only the rows whose state differs, so unchanged rows are not saved again.
     * For example, turning All on with A on and B off passes just [B] to onItemsChanged.
     */
    public final void applyCheckedToItems(boolean isChecked) {
        if (items == null || items.isEmpty()) {
            return;
        }

        List<ItemInfo> targets = items.stream()
                .filter(item -> item.isChecked() != isChecked)
                .collect(Collectors.toCollection(ArrayList::new));

        targets.forEach(item -> item.setChecked(isChecked));
        callback.onItemsChanged(targets);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once, so binding does not search the layout again.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        public RoundedCornerRelativeLayout itemLayout;
        public ImageView appIcon;
        public TextView appName;
        public SwitchCompat switchView;
        public View divider;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            switchView = itemView.findViewById(R.id.auto_switch);
            divider = itemView.findViewById(R.id.divider_line);
        }
    }
}
