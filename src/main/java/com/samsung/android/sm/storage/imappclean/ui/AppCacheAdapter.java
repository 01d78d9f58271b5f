/*
 * Shows a list of CategoryInfo rows, each with an icon, a name, a size text and a checkbox, and
 * passes taps to an AppCacheListener without changing any data itself. The owner supplies rows
 * through setItems, and bindItem fills each recycled holder from items at that position. bindItem
 * also wires two click targets: the selection area asks the listener to flip the check, and the
 * content area reports an item click. The checkbox state is read from the data on every bind, so
 * it only changes when the row is bound again, for example after setItems.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.util5.FileSizeFormatter;
import thumbnail.MediaFileUtils;

public class AppCacheAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts empty, so getItemCount is 0 before the first setItems; it is replaced as a whole by
     * setItems and never edited here.
     */
    public List<CategoryInfo> items;
    /**
     * Passed to MediaFileUtils to pick icon and name resources; it is set once in the constructor.
     */
    public int displayMode;
    public AppCacheListener listener;

    public AppCacheAdapter(Context context, int displayMode, AppCacheListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.displayMode = displayMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AppCacheViewHolder.
        bindItem((AppCacheViewHolder) holder, position);
    }

    public void bindItem(AppCacheViewHolder holder, int position) {
        CategoryInfo category = items.get(position);
        holder.iconView.setImageResource(MediaFileUtils.getCategoryIconRes(displayMode, category));
        holder.sizeView.setText(FileSizeFormatter.formatFileSize(context, category.e));
        // A name resource id of 0 means there is no resource for this category, so the raw c value
        // is shown as text instead; on the non-zero path the lookup runs a second time.
        if (MediaFileUtils.getCategoryNameRes(displayMode, category) == 0) {
            holder.nameView.setText(category.c);
        } else {
            holder.nameView.setText(MediaFileUtils.getCategoryNameRes(displayMode, category));
        }
        // A category counts as selected when its selected size equals its total size
        holder.checkBox.setChecked(category.f == category.e);
        holder.selectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state is the opposite of what the checkbox shows: when f differs
                // from e the listener is asked to select, and when they are equal it is asked to
                // deselect. The checkbox itself is not toggled here.
                listener.onCheckChanged(category, category.f != category.e);
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(category);
            }
        });
        // The divider is hidden only under the last row. The else branch is needed because a
        // recycled holder may still carry GONE from when it was the last row.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AppCacheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_app_cache_list_item, parent, false);
        return new AppCacheViewHolder(view);
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the list is kept by reference, not
     * copied, and every row is bound again.
     */
    public void setItems(List<CategoryInfo> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface AppCacheListener {
        void onItemClick(CategoryInfo category);

        void onCheckChanged(CategoryInfo category, boolean select);
    }

    /**
     * Looks up each child view once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class AppCacheViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout selectionLayout;
        public CheckBox checkBox;
        public RelativeLayout contentLayout;
        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public View dividerView;

        public AppCacheViewHolder(View view) {
            super(view);
            selectionLayout = view.findViewById(R.id.selection);
            checkBox = view.findViewById(R.id.category_checkbox);
            contentLayout = view.findViewById(R.id.content);
            iconView = view.findViewById(R.id.category_icon);
            nameView = view.findViewById(R.id.category_name);
            sizeView = view.findViewById(R.id.category_memory_size);
            dividerView = view.findViewById(R.id.divider_line);
        }
    }
}
