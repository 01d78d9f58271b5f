/*
 * Binds a list of MediaItem entries to grid cells that each show a thumbnail, a checkbox and a
 * full-image button. setItems swaps the whole list and redraws every cell. onBindViewHolder sets
 * the check state, loads the image by the item's path and wires both click handlers. The
 * full-image button parks the full list in PhotoListCache and opens GalleryActivity at that cell's
 * index. A tap on the cell itself goes to the listener from setOnItemClickListener, which must be
 * set before the first tap.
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

import com.samsung.android.sm.storage.ImageLoaderHolder;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.files2.MediaItem;

import java.util.List;

import photo.PhotoListCache;

import riskmodel.GalleryLaunchArgs;

import torredor.ItemClickListener;

public class PhotoThumbnailAdapter extends RecyclerView.Adapter<PhotoThumbnailAdapter.ThumbnailViewHolder> {

    private List<MediaItem> items;
    private Context context;
    private ItemClickListener itemClickListener;

    PhotoThumbnailAdapter(final Context context) {
        this.context = context;
    }

    /**
     * The item's file path serves as the loader key, so cells showing the same path request the
     * same image.
     */
    private void loadImage(final String imageKey, final ImageView imageView) {
        ImageLoaderHolder.get(context).load(imageKey).into(imageView);
    }

    @Override
    public void onBindViewHolder(final ThumbnailViewHolder viewHolder, final int position) {
        MediaItem item = items.get(position);
        if (item != null) {
            viewHolder.checkBox.setChecked(item.isSelected());
            final String imageKey = item.getPath();

            viewHolder.fullImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Captures the position passed to this bind call, not the holder's current
                    // position.
                    GalleryLaunchArgs data = new GalleryLaunchArgs(true, 0, position, 8);

                    // The whole list goes to the shared cache rather than into the intent; only
                    // the small launch arguments travel as an extra.
                    PhotoListCache.getInstance().holdItems(items);
                    Intent intent = new Intent();
                    intent.setClass(context, GalleryActivity.class);
                    intent.putExtra("photo_clean_intent_extra_data", data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    try {
                        // Launches only when the context is an ImageActivity, so the result with
                        // request code 1 comes back to that activity; otherwise nothing starts.
                        if (context instanceof ImageActivity) {
                            ((ImageActivity) context).startActivityForResult(intent, 1);
                        }
                    } catch (ActivityNotFoundException e) {
                        SemLog.d("TAG", "activity not found");
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Reads the position at tap time, so the reported index follows any later
                    // changes to the adapter.
                    itemClickListener.onItemClick(v, viewHolder.getBindingAdapterPosition());
                }
            });

            loadImage(imageKey, viewHolder.thumbnail);
        }
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image, null);

        return new ThumbnailViewHolder(view);
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's hashCode as its id, falling back to the position when the list or that
        // entry is null.
        if (items != null) {
            return items.get(position) != null ? items.get(position).hashCode() : position;
        }

        return position;
    }

    void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        CheckBox checkBox;
        ImageView fullImageButton;

        ThumbnailViewHolder(final View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkBox = itemView.findViewById(androidx.appcompat.R.id.checkbox);
            fullImageButton = itemView.findViewById(R.id.btnFullImage);
        }
    }
}
