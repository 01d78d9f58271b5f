/*
 * Backs a RecyclerView of junk-clean entries: displayItems holds header and item rows in display
 * order, while allItems holds the entries that selection totals are computed over.
 * onCreateViewHolder picks a header or item layout from getItemViewType, and onBindViewHolder
 * fills it and attaches a click toggle to item rows. Selection lives in each TrashDataModel's
 * selected flag and is mirrored into selectedItems, keyed by the model's position. Every change
 * calls the registered OnSelectionChangedListener.
 */
package com.samsung.android.sm.storage.junkclean;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.view.BaseViewHolder;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.storage.junkclean.data.JunkFileCleaner;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;

import app.util5.AppIconLoader;
import app.util5.FileSizeFormatter;

public class JunkListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final String TAG = "a";

    /**
     * Entries that selectAll, countSelected and selectedSize walk; rows are drawn from
     * displayItems, which need not be the same list.
     */
    private List<TrashDataModel> allItems;
    private List<TrashDataModel> displayItems;
    /**
     * Cached size of displayItems returned by getItemCount; it must be reset whenever displayItems
     * is replaced, as the constructor and updateItems do.
     */
    private int itemCount;

    private OnSelectionChangedListener selectionListener;
    /**
     * Selected models keyed by getPosition(), not by adapter row index; the click handler and
     * selectAll keep it in step with each model's selected flag.
     */
    private LongSparseArray<TrashDataModel> selectedItems = new LongSparseArray<>(100);
    private LayoutInflater inflater;
    private Context context;

    public JunkListAdapter(Context context, List<TrashDataModel> allItems, List<TrashDataModel> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allItems = allItems;
        this.displayItems = items;
        this.itemCount = items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SemLog.secD(TAG, "onBindViewHolder() position: " + position + ", itemType: " + holder.getItemViewType());
        final TrashDataModel item = displayItems.get(position);
        if (holder instanceof JunkHeaderViewHolder) {
            JunkHeaderViewHolder headerViewHolder = (JunkHeaderViewHolder) holder;

            headerViewHolder.titleView.setText(item.getTitle());
        } else if (holder instanceof JunkItemViewHolder) {
            final JunkItemViewHolder itemHolder = (JunkItemViewHolder) holder;

            String appName;
            // Only cache and system cache entries show an app name and an icon loaded by package;
            // other areas show their description with a fixed Android icon.
            if (item.getArea() == JunkFileCleaner.ScanArea.CACHE || item.getArea() == JunkFileCleaner.ScanArea.SYSTEM_CACHE) {
                appName = item.getAppName();
                itemHolder.icon.setTag(item.getPackageName());

                PkgUid pkg = new PkgUid(item.getPackageName());
                AppIconLoader.getInstance().showAppIcon(pkg, itemHolder.icon);
            } else {
                appName = item.getDescription();
                itemHolder.icon.setImageResource(R.drawable.c_storage_app_android_icon);
            }
            itemHolder.nameView.setText(appName);

            itemHolder.checkBox.setChecked(item.isSelected());
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model flag is flipped first, the checkbox is set from it, and the map is
                    // updated to match; on deselect the entry is removed only if present.
                    item.setSelected(!item.isSelected());
                    itemHolder.checkBox.setChecked(item.isSelected());
                    if (item.isSelected()) {
                        selectedItems.put(item.getPosition(), item);
                    } else if (selectedItems.get(item.getPosition()) != null) {
                        selectedItems.remove(item.getPosition());
                    }

                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged();
                    }
                }
            });
            itemHolder.sizeView.setText(FileSizeFormatter.formatFileSize(context, item.getSize()));

            // The separator mode is a bit set built from neighbouring rows: 3 when the row above
            // is a header, and 0xc when the row below is a header or this is the last row. For
            // example, a lone item between two headers gets 3 | 0xc = 0xf and no divider. Both
            // branches read position - 1, so an item row must never sit at position 0.
            if (position < getItemCount() - 1) {
                int seperatorValue = 0;
                if (displayItems.get(position - 1).isHeader()) {         // first child has further upper seperator
                    seperatorValue |= 3;
                }
                if (displayItems.get(position + 1).isHeader()) {         // last child has further lower seperator
                    seperatorValue |= 0xc;
                    itemHolder.divider.setVisibility(View.GONE);
                } else {
                    itemHolder.divider.setVisibility(View.VISIBLE);
                }
                itemHolder.setSeparatorMode(seperatorValue);
            } else {
                itemHolder.divider.setVisibility(View.GONE);

                int seperatorValue = 0xc;                  // last of the list
                if (displayItems.get(position - 1).isHeader()) {         // only child has special seperator
                    seperatorValue |= 3;
                }
                itemHolder.setSeparatorMode(seperatorValue);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SemLog.d(TAG, "onCreateViewHolder() itemType: " + viewType);
        View view;
        // Type 1 gets the header layout; type 2 and the 0 returned for an empty list both get the
        // item layout.
        if (viewType == 1) {
            // 헤더
            view = inflater.inflate(R.layout.c_junk_list_header_item, parent, false);
            return new JunkHeaderViewHolder(view);
        }

        view = inflater.inflate(R.layout.c_junk_list_junk_item, parent, false);
        return new JunkItemViewHolder(view);
    }

    /**
     * Selecting flags and maps every entry in allItems, including entries not displayed.
     * Deselecting clears the map up front, then resets every flag. notifyDataSetChanged rebinds
     * visible rows so their checkboxes show the new flags.
     */
    void selectAll(boolean isAllSelected) {
        if (!isAllSelected) {
            selectedItems.clear();
        }

        for (TrashDataModel item : allItems) {
            item.setSelected(isAllSelected);
            if (isAllSelected) {
                selectedItems.put(item.getPosition(), item);
            }
        }

        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * Swaps the displayed rows without touching allItems or the selection, so earlier flags
     * persist.
     */
    void updateItems(List<TrashDataModel> items) {
        this.displayItems = items;
        this.itemCount = items.size();

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows map to 1 and item rows to 2; a null or empty list yields 0.
        if (displayItems != null && displayItems.size() > 0) {
            if (displayItems.get(position).isHeader()) {
                return 1;
            } else {
                return 2;
            }
        }
         return 0;
    }

    void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Counts by each model's flag over allItems rather than by the size of selectedItems.
     */
    int countSelected() {
        int count = 0;
        for (TrashDataModel junkItem : allItems) {
            if (junkItem.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums getSize() of flagged models as a long; the result is 0 when nothing is selected.
     */
    long selectedSize() {
        long size = 0;
        for (TrashDataModel junkItem : allItems) {
            if (junkItem.isSelected()) {
                size += junkItem.getSize();
            }
        }
        return size;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    private static class JunkHeaderViewHolder extends BaseViewHolder {

        TextView titleView;

        public JunkHeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.junk_header_file);
        }
    }

    /**
     * Views rebound on every onBindViewHolder call; divider is visible only when the next row is
     * another item.
     */
    private static class JunkItemViewHolder extends BaseViewHolder {

        ImageView icon;
        TextView nameView;
        TextView sizeView;

        CheckBox checkBox;
        View divider;

        public JunkItemViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.junk_item_app_icon);
            nameView = view.findViewById(R.id.file_item_list_name);
            sizeView = view.findViewById(R.id.file_item_size);
            checkBox = view.findViewById(R.id.cbox);
            divider = view.findViewById(R.id.divider_line_child);
        }
    }

    /**
     * Fired with no arguments after each row toggle or selectAll; callers can read countSelected
     * and selectedSize for totals.
     */
    interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
