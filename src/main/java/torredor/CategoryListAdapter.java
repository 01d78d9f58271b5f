/*
 * Turns a list of similar-photo categories into RecyclerView rows and opens a detail screen when a
 * row is tapped. setItems copies the categories into sourceItems. refreshItems rebuilds
 * displayItems from them through buildDisplayItems and redraws every row, and bindItem reads only
 * displayItems. The selectable flag, set on each setItems call, decides which rows are enabled and
 * clickable. A tapped row passes its type flag to openDetail, which starts TorreDorDetailActivity.
 */
package torredor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cleanup.PhotoCleaner;

import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarCategory;
import com.samsung.android.sm.storage.torredor.ui.TorreDorCategoryListItemView;
import com.samsung.android.sm.storage.torredor.ui.TorreDorDetailActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    /**
     * Raw categories as last passed to setItems; each element is cast to PhotoSimilarCategory when
     * the display list is built.
     */
    public List sourceItems;
    public boolean selectable;
    public PhotoCleaner similarManager;
    public Context context;
    /**
     * One entry per source category in the same order, so adapter positions map directly to this
     * list.
     */
    public ArrayList<CategoryItem> displayItems = new ArrayList<>();

    public CategoryListAdapter(Context context) {
        this.context = context;
        this.sourceItems = new ArrayList();
        similarManager = PhotoCleaner.getInstance(this.context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever categories are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_category_list_item, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    private void onCategoryClick(int similarType, View view) {
        openDetail(similarType);
    }

    public void setItems(List items, boolean menuStatus) {
        selectable = menuStatus;
        SemLog.d("PhotoCategoryListAdapter", "setItems : " + items.size());
        // The list is cleared and refilled rather than replaced, so the adapter keeps its own list
        // even if the caller later changes items.
        sourceItems.clear();
        sourceItems.addAll(items);
        refreshItems();
    }

    public void refreshItems() {
        buildDisplayItems(sourceItems);
        notifyDataSetChanged();
    }

    public final void buildDisplayItems(List items) {
        displayItems.clear();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {

            PhotoSimilarCategory photo_category = (PhotoSimilarCategory) iterator.next();
            CategoryItem categoryItem = new CategoryItem();
            categoryItem.title = similarManager.getSimilarTypeName(photo_category.similarType);
            categoryItem.similarType = photo_category.similarType.getFlag();

            // A category with no groups keeps the defaults: a null group list, count 0 and size 0.
            // bindItem then treats it as empty even if the category reports a count.
            if (photo_category.mGroupList.size() > 0) {
                categoryItem.groupList = photo_category.mGroupList;
                categoryItem.count = photo_category.count;
                categoryItem.totalSize = photo_category.totalSize;
            }
            displayItems.add(categoryItem);
        }

    }

    public final void openDetail(int similarType) {
        Intent intent = new Intent();
        intent.setClass(this.context, TorreDorDetailActivity.class);
        intent.putExtra("photo_data_mode", true);
        intent.putExtra("photo_data_flag", similarType);
        // If a detail screen is already in the task, these flags bring it back and deliver the new
        // intent to it instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Starting the activity can throw a RuntimeException such as ActivityNotFoundException; it
        // is logged and the tap has no effect.
        try {
            this.context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.d("PhotoCategoryListAdapter", "setOnClickListener : " + e.getMessage());
        }
    }

    public void bindItem(CategoryViewHolder holder, int position) {
        SemLog.d("PhotoCategoryListAdapter", "onBindViewHolder :" + position);
        CategoryItem categoryItem = displayItems.get(position);

        final int currentType = categoryItem.similarType;
        holder.categoryView.setTitle(categoryItem.title);
        holder.categoryView.updateScanState(selectable, categoryItem.totalSize, categoryItem.count);


        // Example: a category with 12 photos is enabled and shows its preview. One with 0 photos
        // hides its preview and is enabled only while selectable is true.
        if (categoryItem.count > 0) {
            holder.categoryView.setEnable(true);
            holder.categoryView.setPreViewListVisible(View.VISIBLE);
            holder.categoryView.setRawData(categoryItem.groupList);
        } else {
            holder.categoryView.setEnable(selectable ? true : false);
            holder.categoryView.setPreViewListVisible(View.GONE);
        }

        holder.clickableView.setOnClickListener(v -> onCategoryClick(currentType, v));
        // A row is clickable only when selectable is false and it has photos, so in selection mode
        // no row opens the detail screen.
        holder.clickableView.setClickable(selectable ? false : (categoryItem.count > 0) ? true : false);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TorreDorCategoryListItemView categoryView;
        public View clickableView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryView = (TorreDorCategoryListItemView) itemView.findViewById(R.id.photo_clean_category_item_view);
            clickableView = itemView.findViewById(R.id.clickable_view);
        }
    }

    public static class CategoryItem {
        public int similarType;
        public String title;
        public List groupList;
        public int count;
        public long totalSize;
    }
}
