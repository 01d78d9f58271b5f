/*
 * Shows the photos of one similar-photo group as a grid of cells, each with a thumbnail, a
 * checkbox, a full-image button and a badge. Selection is not kept in the adapter: it lives in
 * each item's isSelected field. Tapping a cell flips that field and reports the selected and total
 * counts to the SelectionListener. Bulk operations such as selectAll and clearSelection change the
 * flags without redrawing, so refresh() must follow to redraw the rows and report the counts. The
 * full-image button opens GalleryActivity with this group's position, the tapped item's position
 * and the current mode.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo;
import com.samsung.android.sm.storage.ImageLoaderHolder;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import riskmodel.GalleryLaunchArgs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhotoItemAdapter extends RecyclerView.Adapter<PhotoItemAdapter.PhotoViewHolder> {
    /**
     * setItems copies references into this list, so selection flags written here land on the same
     * PhotoSimilarItemInfo objects the caller holds.
     */
    private CopyOnWriteArrayList<PhotoSimilarItemInfo> items = new CopyOnWriteArrayList<PhotoSimilarItemInfo>();
    private Context mContext;
    private int mGroupPosition;
    /**
     * Stays 0 until setMode is called; the value 3 turns on the badge and makes selectAll leave
     * best items untouched.
     */
    private int mode;
    private SelectionListener mSelectionListener;

    public PhotoItemAdapter(Context context, int groupPosition) {
        mContext = context;
        mGroupPosition = groupPosition;
        SemLog.d("PhotoItemAdapter", "PhotoItemAdapter " + "groupPosition = " + groupPosition);
    }

    private void loadImage(String path, final ImageView img) {
        ImageLoaderHolder.get(mContext).load(path).into(img);
    }

    /**
     * Recounts every item on each call, so the cost grows with the list size.
     */
    private void notifySelectionChanged() {
        int selectedCount = getSelectedCount();
        int total = getItemCount();
        SemLog.d("PhotoItemAdapter", "SelectedItemCount : " + selectedCount + " Total : " + total);
        if (mSelectionListener != null) {
            mSelectionListener.onSelectionChanged(selectedCount, total);
        }
    }

    /**
     * Redraws every row, then reports the counts, so the checkboxes and the listener agree after
     * bulk flag changes.
     */
    public void refresh(){
        this.notifyDataSetChanged();
        this.notifySelectionChanged();
    }

    /**
     * Only the flags change; no rows are redrawn and the listener is not called.
     */
    public void clearSelection() {
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).isSelected) {
                    this.items.get(i).isSelected = false;
                }
            }
        }
    }

    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).isSelected) {
                count++;
            }
        }
        SemLog.d("PhotoItemAdapter", "getSelectedItemCount " + count);
        return count;
    }

    /**
     * Sums fileSize over the selected, non-null items; for example, two selected files of 1000 and
     * 2500 bytes give 3500.
     */
    public long getSelectedSize() {
        if (this.items == null) {
            return 0;
        }
        long total = 0;
        for (int i = 0; i < this.items.size(); i++) {
            PhotoSimilarItemInfo itemInfo = this.items.get(i);
            if (itemInfo == null) {
                continue;
            }
            if (itemInfo.isSelected) {
                total += itemInfo.fileSize;
            }
        }
        return total;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // The click listeners capture this position and item at bind time; they are replaced each
        // time the holder is rebound.
        final PhotoSimilarItemInfo item = this.items.get(position);
        if (item != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SemLog.d("PhotoItemAdapter", "item select : " + view);
                    // Flips the shared flag and sets the checkbox directly instead of rebinding
                    // the row, then reports the new counts.
                    item.isSelected = !item.isSelected;
                    holder.checkBox.setChecked(item.isSelected);
                    notifySelectionChanged();
                }
            });
            holder.checkBox.setChecked(item.isSelected);
            holder.fullImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SemLog.d("PhotoItemAdapter", "view photo : " + view);
                    // mode is read when the click happens, not when the row was bound.
                    GalleryLaunchArgs data = new GalleryLaunchArgs(true, mGroupPosition, position, mode);
                    Intent intent = new Intent();
                    intent.setClass(mContext, GalleryActivity.class);
                    intent.putExtra("photo_clean_intent_extra_data", data);
                    // CLEAR_TOP closes activities above an existing GalleryActivity in the task;
                    // SINGLE_TOP lets an instance already on top take the intent instead of
                    // starting a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        try {
                            // Started only from TorreDorDetailActivity, with request code 1.
                            // From any other context the click does nothing.
                            if (mContext instanceof TorreDorDetailActivity) {
                                ((TorreDorDetailActivity)mContext).startActivityForResult(intent, 1);
                            }
                        } catch (ActivityNotFoundException e) {
                            SemLog.d("PhotoItemAdapter", "activity not found");
                        }
                }
            });
            // The badge is hidden explicitly in the other case because a recycled holder may still
            // show it from an earlier item.
            if (mode == 3 && item.isBest) {
                    holder.bestBadge.setVisibility(View.VISIBLE);
            } else {
                holder.bestBadge.setVisibility(View.GONE);
            }
            loadImage(item.imagePath, holder.thumbnail);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating without a parent means the root's layout_ attributes are not applied, so the
        // layout manager supplies the cell's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_clean_grid_item, null);
        SemLog.d("PhotoItemAdapter", "onCreateViewHolder height : " + parent.getHeight());
        return new PhotoViewHolder(itemView);
    }

    /**
     * Clears every flag when all are selected, and otherwise selects all; with 3 of 5 selected,
     * all 5 become selected. An empty list does nothing, and the listener is not called.
     */
    public void toggleSelectAll() {
        int selectedItemCount = this.getSelectedCount();
        int total = this.getItemCount();
        for (int i = 0; i < this.items.size(); i++) {
            this.items.get(i).isSelected = (selectedItemCount!=total);
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty argument leaves the adapter empty.
     */
    public void setItems(List<PhotoSimilarItemInfo> items1) {
        this.items.clear();
        if (items1 != null && items1.size() > 0) {
            items.addAll(items1);
        }
        notifyDataSetChanged();
    }

    /**
     * In mode 3, items marked best keep their current flag. No redraw happens here.
     */
    public void selectAll(boolean isSelected) {
        for (int i = 0; i< this.items.size(); i++) {
            if (mode == 3) {
                if (!this.items.get(i).isBest) {
                    this.items.get(i).isSelected = isSelected;
                }
            } else {
                this.items.get(i).isSelected = isSelected;
            }
        }
    }

    @Override
    public int getItemCount() {
        SemLog.d("PhotoItemAdapter", "getItemCount " +  (items != null ? items.size() : 0));
        return items != null ? items.size() : 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setGroupPosition(int groupPosition) {
        mGroupPosition = groupPosition;
    }

    public void setSelectionListener(SelectionListener listener) {
        mSelectionListener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(int selectedItemCount, int total);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public CheckBox checkBox;
        public ImageView fullImageButton;
        public View itemView;
        public ImageView bestBadge;

        public PhotoViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail);
            // The checkbox id comes from the appcompat resources, not the app's own R.
            checkBox = v.findViewById(androidx.appcompat.R.id.checkbox);
            fullImageButton = v.findViewById(R.id.btnFullImage);
            bestBadge = v.findViewById(R.id.bestImage);
            itemView = v;
        }
    }
}
