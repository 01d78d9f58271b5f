/*
 * Shows a list of CategoryInfo entries in a RecyclerView, one row per entry, with an icon, a name,
 * a formatted size and a check box. setCategories swaps in a new list and refreshes every row.
 * onCreateViewHolder inflates a row, and its holder looks up the child views once.
 * onBindViewHolder fills those views for a position. Taps on a row change nothing here: the check
 * area and the content area pass the entry to the CategoryListener, and the list itself changes
 * only through setCategories.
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setCategories runs. The list given there is kept by
     * reference, not copied.
     */
    private List<CategoryInfo> categories;
    private CategoryListener listener;
    /**
     * Passed unchanged to MediaFileUtils, which picks each row's icon and name resources from it.
     */
    private int displayMode;

    public CategoryAdapter(Context context, int displayMode, CategoryListener listener) {
        this.context = context;
        this.categories = new ArrayList<>();
        this.listener = listener;
        this.displayMode = displayMode;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        final CategoryInfo category = categories.get(i);
        categoryViewHolder.icon.setImageResource(MediaFileUtils.getCategoryIconRes(displayMode, category));
        // The size shown is e. The check state compares f (selected) against e.
        categoryViewHolder.sizeText.setText(FileSizeFormatter.formatFileSize(context, category.e));

        // A title resource of 0 falls back to the category's name c.
        if (MediaFileUtils.getCategoryNameRes(displayMode, category) == 0) {
            categoryViewHolder.nameText.setText(category.c);
        } else {
            categoryViewHolder.nameText.setText(MediaFileUtils.getCategoryNameRes(displayMode, category));
        }
        // A row is checked only when f equals e. For example, e 500 with f 500 is checked, and f
        // 200 is not.
        categoryViewHolder.checkBox.setChecked(category.f == category.e);
        categoryViewHolder.selectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current check state: a checked row (f equal to e)
                // sends false and an unchecked row sends true. The check box keeps its old state
                // until the row is bound again.
                listener.onSelectionChanged(category, category.f != category.e);
            }
        });
        categoryViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailClick(category);
            }
        });
        // Only the last position hides its divider. Every other row sets it visible again, because
        // a recycled holder may still have GONE from an earlier last position.
        if (i == categories.size() - 1) {
            categoryViewHolder.dividerLine.setVisibility(View.GONE);
        } else {
            categoryViewHolder.dividerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.im_app_cache_list_item,
                        viewGroup, false);
        return new CategoryViewHolder(view);
    }

    public void setCategories(List<CategoryInfo> groups) {
        // A null list is ignored, so the current rows stay and no refresh happens.
        if (groups != null) {
            this.categories = groups;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView icon;
        TextView nameText;
        TextView sizeText;
        RelativeLayout contentLayout;

        RelativeLayout selectionLayout;

        View dividerLine;

        /**
         * Looks up each child view once per holder, so binding does not search the view tree
         * again.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            selectionLayout = (RelativeLayout) itemView.findViewById(R.id.selection);
            checkBox = (CheckBox) itemView.findViewById(R.id.category_checkbox);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);
            icon = (ImageView) itemView.findViewById(R.id.category_icon);
            nameText = (TextView) itemView.findViewById(R.id.category_name);
            sizeText = (TextView) itemView.findViewById(R.id.category_memory_size);
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }

    /**
     * target is the check state the tapped row asks for, worked out in onBindViewHolder.
     */
    public interface CategoryListener {
        void onDetailClick(CategoryInfo categoryInfo);

        void onSelectionChanged(CategoryInfo categoryInfo, boolean target);
    }
}
