/*
 * Binds a flat list of header rows and junk entries (displayItems) to a RecyclerView, while
 * selection totals and select-all work on a separate list (items). Clicking an entry row flips its
 * model's selected flag, mirrors the change into selectedItems keyed by the model's position, and
 * notifies the callback so the host can refresh its counts. setAllChecked applies one state to
 * every model in items. Each entry row's corner style and divider depend on whether its neighbours
 * are headers.
 */
package com.samsung.android.sm.storage.junkclean.ui;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.storage.junkclean.data.JunkFileCleaner;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;

import app.util5.AppIconLoader;
import app.util5.FileSizeFormatter;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class JunkListAdapter extends RecyclerView.Adapter {

    public static final String TAG = "a";

    /**
     * Keyed by TrashDataModel.getPosition(), with an initial capacity of 100. Counts and sizes
     * never read it; they come from the models' own selected flags.
     */
    public LongSparseArray<TrashDataModel> selectedItems;
    /**
     * Source for selection count, selected size and select-all. It is set once in the constructor,
     * and setDisplayItems does not replace it.
     */
    public List<TrashDataModel> items;
    /**
     * Rows actually shown, headers included. It is read by position for view types and binding.
     */
    public List<TrashDataModel> displayItems;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Cached size of displayItems and returned by getItemCount. It is refreshed only in the
     * constructor and setDisplayItems, so the shown list must be replaced through setDisplayItems.
     */
    public int itemCount;
    public OnSelectionChangedListener callback;


    /**
     * Fired after every row toggle and after setAllChecked, once the models already hold the new
     * state.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public JunkListAdapter(Context context, List<TrashDataModel> items, List<TrashDataModel> displayItems) {

        selectedItems = new LongSparseArray<TrashDataModel>(100);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.displayItems = displayItems;
        itemCount = displayItems.size();
    }

    public static class ItemViewHolder extends BaseViewHolder {
        public ImageView appIcon;
        public TextView nameText;
        public TextView sizeText;
        public CheckBox checkBox;
        public View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.junk_item_app_icon);
            nameText = itemView.findViewById(R.id.file_item_list_name);
            sizeText = itemView.findViewById(R.id.file_item_size);
            checkBox = itemView.findViewById(R.id.cbox);
            divider = itemView.findViewById(R.id.divider_line_child);
        }
    }

    public static class HeaderViewHolder extends BaseViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            headerText = headerView.findViewById(R.id.junk_header_file);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SemLog.d(TAG, "onCreateViewHolder() itemType: " + viewType);
        BaseViewHolder holder;
        View view;
        // Type 1 from getItemViewType means header. Any other value, the entry type 2 or the
        // empty-list 0, inflates an entry row.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.c_junk_list_header_item, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.c_junk_list_junk_item, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    /**
     * Counts over items, not displayItems, so header rows never add to the count. For example, 3
     * selected models out of 5 give 3.
     */
    public int getSelectedCount() {
        int count = 0;
        for (TrashDataModel model : items) {
            if (model.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums getSize of the selected models into a long. For example, selected models of 1024 and
     * 2048 bytes give 3072.
     */
    public long getSelectedSize() {
        long size = 0;
        for (TrashDataModel model : items) {
            if (model.isSelected()) {
                size = size + model.getSize();
            }
        }
        return size;
    }

    /**
     * Unchecking clears the map before the loop. Checking puts each model under its position, so
     * models that share a position overwrite one another. A full rebind then redraws every
     * checkbox before the callback runs.
     */
    public void setAllChecked(boolean isChecked) {
        if (!isChecked) {
            selectedItems.clear();
        }

        for (TrashDataModel model : items) {
            model.setSelected(isChecked);
            if (isChecked == true) {
                selectedItems.put(model.getPosition(), model);
            }
        }

        notifyDataSetChanged();

        if (callback != null) {
            callback.onSelectionChanged();
        }
    }

    public void setCallback(OnSelectionChangedListener listener) {
        callback = listener;
    }

    /**
     * Replaces only the rows shown; items, and with them the selection totals, stay as they were.
     */
    public void setDisplayItems(List<TrashDataModel> itemList) {
        displayItems = itemList;
        itemCount = displayItems.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a header row, 2 for an entry and 0 when displayItems is null or empty.
        int type;
        if (displayItems != null && displayItems.size() > 0) {
            TrashDataModel item = displayItems.get(position);
            if (item.isHeader()) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            type = 0;
        }
        return type;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        SemLog.secD(TAG, "onBindViewHolder() position: " + position + ", itemType: " + holder.getItemViewType());
        TrashDataModel item = displayItems.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.headerText.setText(item.getTitle());
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            String appName;
            // For the two cache areas the row shows the app name, and the view is tagged with the
            // package name before that package's icon is requested. Every other area shows the
            // description and a fixed Android icon.
            if (item.getArea() == JunkFileCleaner.ScanArea.CACHE || item.getArea() == JunkFileCleaner.ScanArea.SYSTEM_CACHE) {
                appName = item.getAppName();
                itemHolder.appIcon.setTag(item.getPackageName());
                AppIconLoader.getInstance().loadIcon(new PkgUid(item.getPackageName()), itemHolder.appIcon);
            } else {
                appName = item.getDescription();
                itemHolder.appIcon.setImageResource(R.drawable.c_storage_app_android_icon);
            }
            itemHolder.nameText.setText(appName);
            itemHolder.checkBox.setChecked(item.isSelected());
            // The listener is replaced on every bind and captures this position's model. A click
            // updates the checkbox directly rather than rebinding the row.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setSelected(!item.isSelected());
                    itemHolder.checkBox.setChecked(item.isSelected());

                    if (item.isSelected()) {
                        selectedItems.put(item.getPosition(), item);
                    } else {
                        // Removes the entry only when one is stored under that position.
                        if (selectedItems.get(item.getPosition()) != null) {
                            selectedItems.remove(item.getPosition());
                        }
                    }

                    if (callback != null) {
                        callback.onSelectionChanged();
                    }
                }
            });

            String size = FileSizeFormatter.formatFileSize(context, item.getSize());
            itemHolder.sizeText.setText(size);

            // Round corners of the item when it's the beginning/end of a header group
            if (position < (getItemCount() - 1)) {
                // Bit flags combine: 3 when the previous row is a header, 12 when the next one is,
                // so an entry between two headers gets 3 | 12 = 15, and an interior entry gets 0.
                int roundStyle = 0;

                // Reads the previous row unconditionally, so an entry row is expected never to sit
                // at position 0; the list starts with a header.
                if (displayItems.get(position - 1).isHeader()) {
                    roundStyle |= 3;
                }

                // No divider is drawn directly above the next header; the group's bottom corners
                // are rounded instead.
                if (displayItems.get(position + 1).isHeader()) {
                    itemHolder.divider.setVisibility(View.GONE);
                    roundStyle |= 12;
                } else {
                    itemHolder.divider.setVisibility(View.VISIBLE);
                }

                itemHolder.setCornerType(roundStyle);
            } else {
                // The last row never has a divider. It gets style 15 when it is the only entry
                // under its header, otherwise 12 for the bottom corners alone.
                itemHolder.divider.setVisibility(View.GONE);

                if (displayItems.get(position - 1).isHeader()) {
                    itemHolder.setCornerType(15);
                } else {
                    itemHolder.setCornerType(12);
                }
            }
        }
    }
}
