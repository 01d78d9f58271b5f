/*
 * Lists categories with an icon, a name and a size, and reports taps to a NormalItemListener; it
 * keeps no selection state. Rows come from setItems. bindItem calls recomputeE on any
 * CategoryInfoSet before reading its e value, and shows a section header on the row whose a is
 * -100 when more rows follow it. It also shows or hides the divider under each row, keeping it
 * hidden under the last row and the header row.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.util5.FileSizeFormatter;
import thumbnail.MediaFileUtils;

public class NormalCleanAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts empty and is replaced by reference in setItems; it is never edited here.
     */
    public List<CategoryInfo> items;
    public NormalItemListener listener;
    public int displayMode;

    public NormalCleanAdapter(Context context, int displayMode, NormalItemListener listener) {
        this.context = context;
        this.displayMode = displayMode;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NormalViewHolder) holder, position);
    }

    public void bindItem(NormalViewHolder holder, int position) {
        CategoryInfo category = items.get(position);
        // recomputeE runs on every bind, before e is read for the size text below.
        if (category instanceof CategoryInfoSet) {
            ((CategoryInfoSet) category).recomputeE();
        }
        // Category id -100 marks the entry that carries the section header
        if (category.a == -100) {
            // The -100 row never shows its divider. Its header is shown only if another row
            // follows it; for example, with 3 items a marker at position 2 gets no header.
            holder.dividerLayout.setVisibility(View.GONE);
            if (items.size() > (position + 1)) {
                holder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                holder.headerLayout.setVisibility(View.GONE);
            }
        } else {
            // Needed because a recycled holder may still show a header from an earlier -100 row.
            holder.headerLayout.setVisibility(View.GONE);
        }

        holder.iconView.setImageResource(MediaFileUtils.getCategoryIconRes(displayMode, category));
        if (MediaFileUtils.getCategoryNameRes(displayMode, category) == 0) {
            holder.nameView.setText(category.c);
        } else {
            holder.nameView.setText(MediaFileUtils.getCategoryNameRes(displayMode, category));
        }
        holder.sizeView.setText(FileSizeFormatter.formatFileSize(context, category.e));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(category);
                }
            }
        });

        // The divider is hidden under the last row. For a -100 row it stays GONE as set above, and
        // every other row sets VISIBLE, which undoes GONE left on a recycled holder.
        if (position == items.size() - 1) {
            holder.dividerLayout.setVisibility(View.GONE);
        } else if (category.a != -100) {
            holder.dividerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_clean_normal_list_item, parent, false);
        return new NormalViewHolder(view);
    }

    /**
     * A null list is ignored and the old rows stay; otherwise every row is bound again.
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

    /**
     * Looks up each child view once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public RoundedCornerLinearLayout dividerLayout;
        public RelativeLayout headerLayout;
        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;

        public NormalViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.clean_item);
            iconView = view.findViewById(R.id.category_icon);
            nameView = view.findViewById(R.id.category_name);
            sizeView = view.findViewById(R.id.category_memory_size);
            headerLayout = view.findViewById(R.id.cleanner_header);
            dividerLayout = view.findViewById(R.id.category_divider);
        }
    }

    public interface NormalItemListener {
        void onItemClick(CategoryInfo category);
    }

}
