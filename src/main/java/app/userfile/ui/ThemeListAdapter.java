/*
 * Lists theme entries grouped under headers: an item whose isHidden is true is a header row (view
 * type 0), and any other item is a file row (type 1). Binding gives each file row a corner type
 * from its neighbours, hides the divider on the last row of a group, and wires taps that either
 * extend a range selection or open the theme's detail page through a themestore URI. Headers can't
 * be selected, and selections are keyed by item path. retainGroupedItems drops empty groups and
 * any rows before the first header.
 */
package app.userfile.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import app.selection.EventLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import app.util5.AccessibilityHelper;
import app.util5.FileSizeFormatter;
import app.files2.ThemeItem;

public class ThemeListAdapter extends SelectableFileAdapter {
    public SimpleDateFormat dateFormat;

    public ThemeListAdapter(Context context) {
        super(context);
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    }

    /**
     * Returns true so the long press is consumed and no click follows; the callback's own return
     * value is ignored.
     */
    private boolean onItemLongClick(View view) {
        this.selectionListener.onLongPressStarted();
        return true;
    }

    @Override
    /**
     * 创建 item view
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // header
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.themes_list_header_layout, parent, false);
            return new HeaderViewHolder(view);
        } else { // file
            View view = LayoutInflater.from((parent.getContext()))
                    .inflate(R.layout.user_file_detail_child_list_view, parent, false);
            return new FileViewHolder(view);
        }
    }

    /**
     * 获取 item 的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Casts every item to ThemeItem, so the list must hold only ThemeItems.
        ThemeItem item = (ThemeItem) getItem(position);
        return item.isHidden() ? 0 : 1;
    }

    /**
     * Headers give 0. A file row gives 15 when it sits directly under a header and is also last in
     * its group, 3 when it is only under a header, 12 when it is only last, and 0 otherwise. For
     * header, file, file, header, file, the file rows get 3, 12 and 15.
     */
    public final int getCornerType(int position) {
        int viewType = getItemViewType(position);

        if (viewType != 1) {
            return 0;
        }

        boolean hasHeaderAbove;
        boolean isLastInGroup;

        hasHeaderAbove = position > 0 &&
                getItemViewType(position - 1) == 0;

        isLastInGroup = position == getItemCount() - 1 ||
                getItemViewType(position + 1) == 0;

        if (hasHeaderAbove && isLastInGroup) {
            return 15;
        } else if (hasHeaderAbove) {
            return 3;

        } else if (isLastInGroup) {
            return 12;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThemeItem item = (ThemeItem) this.getItem(position);
        final int viewType = this.getItemViewType(position);
        if (viewType == 0) {
            if (holder instanceof HeaderViewHolder) {
                bindHeader((HeaderViewHolder) holder, item);
            }

        } else if (viewType == 1) {
            if (holder instanceof FileViewHolder) {
                FileViewHolder fileHolder = (FileViewHolder) holder;

                // 设置 圆角
                int cornerType = getCornerType(position);
                fileHolder.setCornerType(cornerType);

                // Rows of type 15 or 12 end a group, so they are bound without a divider.
                if (15 == cornerType || 12 == cornerType) {
                    bindItem(fileHolder, item, position, false);
                } else {
                    bindItem(fileHolder, item, position, true);
                }

                bindCheckBox(fileHolder, item, position);
                bindItemClick(fileHolder, item, position);
            }
        }
    }

    @Override
    public void refreshItems() {
        this.notifyDataSetChanged();
    }

    /**
     * Header rows are ignored. A file is marked selected and stored by path, so a second item with
     * the same path replaces the first; then the change listener runs if one is set.
     */
    @Override
    public void selectItem(int position) {
        ThemeItem item = (ThemeItem) this.getItem(position);
        if (item.isHidden()) {
            return;
        }

        item.setSelected(true);
        this.selectedItems.put(item.getPath(), item);

        if (this.changeListener != null) {
            this.changeListener.run();
        }
    }

    /**
     * header viewHolder
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.theme_header);
        }
    }

    public final void bindHeader(HeaderViewHolder holder, ThemeItem item) {
        String iconIndex = item.getTitle();
        holder.titleView.setText(iconIndex);

        AccessibilityHelper.setHeaderAccessibility(this.context, holder.titleView, holder.titleView.getText());
    }

    /**
     * While range selection is active, a tap reports the range from firstSelectedPosition to this
     * position instead of opening the item.
     */
    public final View.OnClickListener createClickListener(ThemeItem item, int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EventLogger.isRangeSelectActive()) {
                    selectionListener.onSelectionChanged(firstSelectedPosition, position);
                } else {

                    // The item's path is used as the id in the theme store URI.
                    openThemeStore(item.getPath());
                }
            }
        };
    }

    public final void bindItemClick(FileViewHolder holder, ThemeItem item, int position) {
        holder.labelContainer.setClickable(true);
        holder.labelContainer.setOnClickListener(createClickListener(item, position));

        holder.labelContainer.setLongClickable(true);

        holder.labelContainer.setOnLongClickListener(v -> ThemeListAdapter.this.onItemLongClick(v));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. If no app handles the
     * themestore URI, startActivity throws ActivityNotFoundException.
     */
    public final void openThemeStore(String packageName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("themestore://ProductDetail/" + packageName));
        intent.putExtra("needToGoMainActivityWhenFinish", false);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        );
        this.context.startActivity(intent);
    }

    public final void bindItem(FileViewHolder holder, ThemeItem item, int position, boolean isShowDivider) {
        holder.thumbnail.setImageDrawable(item.getIcon()); // 图标
        holder.label.setText(item.getPackageName()); // 包名
        // The date is formatted as year/month/day with slashes, in the default locale.
        holder.timeLabel.setText(this.dateFormat.format(item.getDate())); // 时间
        holder.sizeLabel.setText(FileSizeFormatter.formatFileSize(this.context, item.getSize()));

        // Tapping the icon behaves like tapping the row.
        holder.thumbnail.setOnClickListener(this.createClickListener(item, position));

        holder.dividerLine.setVisibility(isShowDivider ? View.VISIBLE :View.GONE);
    }

    /**
     * Splits the list into groups that each start at a header, then keeps only groups holding at
     * least one file. Rows before the first header belong to no group and are dropped. For f0, H1,
     * H2, f1 the groups are [H1] and [H2, f1], so the result is H2, f1.
     */
    public void retainGroupedItems() {
        if (this.items == null) {
            return;
        }
        ArrayList<ThemeItem> originalList = new ArrayList<>(this.items);
        ArrayList<ArrayList<ThemeItem>> groups = new ArrayList<>();
        // 当前组；第一个头部之前的 item 不属于任何分组
        ArrayList<ThemeItem> temp = new ArrayList<>();

        Iterator<ThemeItem> it = originalList.iterator();
        while (it.hasNext()) {
            ThemeItem item = it.next();

            if (item.isHidden()) { // header
                temp = new ArrayList<>(); // 以头部开始新的一组
                temp.add(item);
                groups.add(temp);
            } else { // file
                // 加入当前组
                temp.add(item);
            }
        }

        // 只保留头部下面有 item 的分组
        ArrayList<ThemeItem> finalList = new ArrayList<>();
        Iterator<ArrayList<ThemeItem>> itTemp = groups.iterator();
        while (itTemp.hasNext()) {
            ArrayList<ThemeItem> result = itTemp.next();
            if (result.size() > 1) {
                finalList.addAll(result);
            }
        }

        originalList.clear();
        groups.clear();
        temp.clear();

        // setItems receives a new list, so the clears above do not empty it.
        this.setItems(finalList);
    }
}
