/*
 * Lists apps flagged with battery anomalies in a RecyclerView, each row showing an anomaly
 * description, the app icon and label, and a checkbox. Selection is stored on the AppData items
 * themselves. A checkbox change writes into the item and notifies the DataChangedListener.
 * getCheckedItems, removeCheckedItems and setAllChecked read or rewrite that flag across the whole
 * list. setListener has to be called before any checkbox is toggled, because onItemChecked calls
 * the listener without checking it.
 */
package com.samsung.android.sm.battery.ui.issue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import anomaly.AnomalyDescriptions;
import app.userfile.ui.FileViewHolder;
import app.util5.AppIconLoader;
import app.util5.AppLabelCache;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class BatteryIssueAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Holds AppData objects; getItems returns this same instance, so callers see later changes to
     * it.
     */
    public ArrayList items = new ArrayList<>();

    public DataChangedListener listener;

    public BatteryIssueAdapter(Context c) {
        super();
        this.context = c;
    }

    /**
     * Flipping the box fires the checked-change listener bound in bindViewHolder, so a tap on the
     * label updates the item and notifies the listener just as a tap on the box does.
     */
    public static void toggleCheckbox(FileViewHolder holder, View v) {
        CompoundButton checkBox = holder.checkBox;
        checkBox.setChecked(!checkBox.isChecked());
    }

    private void onItemChecked(AppData item, CompoundButton v, boolean checked) {
        item.setSelected(checked);
        listener.onDataChanged();
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_file_detail_child_list_view, parent, false);

        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FileViewHolder) holder, position);
    }


    public void bindViewHolder(FileViewHolder holder, int position) {

        AppData item = (AppData) items.get(position);

        // A type with no mapped description falls back to the entry for type 0, so every row gets
        // some text.
        Integer descriptionRes = AnomalyDescriptions.getDescriptionRes(item.getType());
        if (descriptionRes == null) {
            descriptionRes = AnomalyDescriptions.getDescriptionRes(0);
        }

        holder.sizeLabel.setVisibility(View.GONE);
        holder.timeLabel.setText(context.getString(descriptionRes));
        AppIconLoader.getInstance().loadIcon(item.toPkgUid(), holder.thumbnail);
        holder.label.setText(AppLabelCache.getInstance().getAppLabel(item.getPackageName(), item.getCategory2()));
        // Hides the divider under the last row only; with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        holder.dividerLine.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);


        holder.labelContainer.setOnClickListener(v -> toggleCheckbox(holder, v));
        // The old listener is detached first because holders are recycled: otherwise setChecked
        // would fire the previous row's lambda and overwrite that other item's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setOnCheckedChangeListener((v, c) -> onItemChecked(item, v, c));
    }



    public void removeCheckedItems() {
        // Drops every selected item in one pass, then redraws the whole list because positions
        // shift.
        items.removeIf((Predicate<AppData>) AppData::isSelected);
        notifyDataSetChanged();
    }

    public interface DataChangedListener {
        void onDataChanged();
    }

    public void setItems(List l) {
        // A null list is ignored and the current rows stay; otherwise the contents are replaced
        // while the same ArrayList instance is kept.
        if (l == null) return;

        items.clear();
        items.addAll(l);
        notifyDataSetChanged();

    }

    public void setListener(DataChangedListener listener) {
        this.listener = listener;
    }

    public ArrayList getCheckedItems() {
        ArrayList checkedItems = new ArrayList();
        for (AppData item : (ArrayList<AppData>) items) {
            if (item.isSelected()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    /**
     * The redraw rebinds rows with the listener detached during setChecked, so the
     * DataChangedListener is not called here.
     */
    public void setAllChecked(boolean checked) {
        if (items == null) return;


        for (Object checkedItem : items) {
            ((AppData) checkedItem).setSelected(checked);
        }

        notifyDataSetChanged();
    }


}
