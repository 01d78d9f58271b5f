/*
 * Shows MediaItem thumbnails in a RecyclerView grid, with a checkbox on each item that reflects
 * its selected flag. bindItem loads each thumbnail by the item's name and forwards row taps to
 * itemClickListener. From the full-image button it parks the whole list in ItemCache and opens
 * GalleryActivity for a result. getSelectedNames and updateSelection read and write the selected
 * flags by name, so a selection can be saved and restored across a rebuilt list.
 */
package torredor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.storage.torredor.ui.GalleryActivity;
import com.samsung.android.sm.storage.torredor.ui.ImageActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.cleanup.ItemCache;
import app.files2.MediaItem;
import app.media.PhotoLoader;
import riskmodel.GalleryLaunchArgs;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    /**
     * Expected to hold MediaItem objects; the casts in this class fail on anything else.
     */
    public List items;
    public Context context;
    public ItemClickListener itemClickListener;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image,
                null);
        ImageViewHolder viewHolder = new ImageViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        bindItem(holder, position);
    }

    public ArrayList getSelectedNames() {
        ArrayList names = new ArrayList();
        if (null == items) {
            return names;
        }

        // Example: items a (selected), b and c (selected) give the names of a and c in list order;
        // a null list gives an empty result.
        for (MediaItem item : (List<MediaItem>) items) {
            if (item.isSelected()) {
                names.add(item.getName());
            }
        }

        return names;
    }

    public void bindItem(ImageViewHolder holder, int position) {
        MediaItem item = (MediaItem) items.get(position);
        if (null == item) {
            return;
        }

        holder.checkBox.setChecked(item.isSelected());

        String imagePath = item.getName();
        // 查看大图
        holder.fullImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GalleryLaunchArgs galleryLaunchArgs = new GalleryLaunchArgs(true, 0, position, 8);
                // The list goes through ItemCache rather than the intent, and the launch arguments
                // carry the position captured at bind time.
                ItemCache.getInstance().hold(items);
                Intent intent = new Intent();
                intent.setClass(context, GalleryActivity.class);
                intent.putExtra("photo_clean_intent_extra_data", galleryLaunchArgs);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                try {
                    // The gallery is started only when the context is an ImageActivity, so the
                    // result for request code 1 returns to it; with any other context nothing
                    // opens.
                    if (context instanceof ImageActivity) {
                        ((ImageActivity) context).startActivityForResult(intent, 1);
                        // 启动自定义Activity
                    }
                } catch (ActivityNotFoundException e) {
                    SemLog.d("TAG", "activity not found");
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after items shift;
                // itemClickListener must be set before rows are tapped.
                itemClickListener.onItemClick(v,holder.getBindingAdapterPosition());
            }
        });

        PhotoLoader.displayImage(context, imagePath, holder.thumbnail);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public CheckBox checkBox;
        public ImageView fullImageButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkBox = itemView.findViewById(androidx.appcompat.R.id.checkbox);
            fullImageButton = itemView.findViewById(R.id.btnFullImage);
        }
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();

    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void updateSelection(List names) {
        if ((null == items) || (null == names)) {
            return;
        }

        for (MediaItem item : (List<MediaItem>) items) {
            // Names act as keys: every item whose name is in names is selected and every other one
            // is cleared. No change notice is sent, so visible checkboxes update on the next bind.
            item.setSelected(names.contains(item.getName()));
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if ((null == items) || (null == items.get(position))) {
            return position;
        }

        // A null list or null entry falls back to the position as the id.
        return ((MediaItem) items.get(position)).hashCode();
    }
}
