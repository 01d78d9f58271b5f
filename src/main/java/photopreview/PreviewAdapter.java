/*
 * Binds preview thumbnails for PhotoPreviewLayout and shows at most one row of them, using the
 * column count as the item limit. One view type is fixed for every item at construction: type 2
 * builds video holders that show a placeholder, load the path through the image loader's request
 * manager and add a duration badge. Any other type builds plain image holders that load through
 * PhotoLoader.
 */
package photopreview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.storage.userfile.ui.VideoDurationView;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.media.ImageLoaderUtils;
import app.media.PhotoLoader;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ImageViewHolder> {
    public final int itemViewType;
    public List items = new ArrayList();
    public List durations = new ArrayList();
    public Context context;
    public int columns;

    public PreviewAdapter(Context context, Integer type) {
        this.context = context;
        // When the type is null it becomes 14, which makes onCreateViewHolder build plain image
        // holders.
        this.itemViewType = type == null ? 14 : type;
    }

    /**
     * The cast needs a VideoViewHolder; bind calls this only for one.
     */
    public static void bindDuration(ImageViewHolder holder, Integer duration) {
        ((VideoViewHolder) holder).durationView.setData(duration);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.photo_clean_category_preview_item, parent, false);
        if (viewType == 2) {
            return new VideoViewHolder(view);
        } else {
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    public void setItems(List items, List durations, int columns) {
        this.items = items;
        this.columns = columns;
        // Durations are replaced only when the list is non-empty and has one entry per item;
        // otherwise the previous list is kept.
        if (durations != null && !durations.isEmpty() && durations.size() == items.size()) {
            this.durations = durations;
        }
        notifyDataSetChanged();
    }

    public void setColumns(int columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    public void bind(ImageViewHolder holder, int position) {
        String imagePath = (String) items.get(position);
        if (imagePath != null) {
            if (holder instanceof VideoViewHolder) {
                // The placeholder drawable shows until the request manager loads the image into
                // the same ImageView.
                holder.thumbnail
                        .setImageDrawable(context.getDrawable(R.drawable.ic_video_thumb));
                ImageLoaderUtils.getRequestManager(context)
                        .load(imagePath)
                        .into(holder.thumbnail);
                // durations may be missing or shorter than items
                if (position < durations.size()) {
                    // A null duration entry leaves the badge unset.
                    Optional.ofNullable((Integer) durations.get(position))
                            .ifPresent(duration -> bindDuration(holder, duration));
                }
            } else {
                PhotoLoader.displayImage(context, imagePath, holder.thumbnail);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 paths with 4 columns give 4 items, one grid row. A columns value of 0, the
        // default before setItems or setColumns, shows nothing.
        return Math.min(items.size(), columns);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, which matches the stable-id setting in
        // PhotoPreviewLayout.
        return position;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    public class VideoViewHolder extends ImageViewHolder {
        public VideoDurationView durationView;
        public VideoViewHolder(View view) {
            super(view);
            // The stub is inflated at once, so every video holder has a duration view before it is
            // bound.
            ViewStub viewStub = view.findViewById(R.id.video_duration_view);
            viewStub.inflate();
            durationView = view.findViewById(R.id.video_duration_view);
        }
    }
}
