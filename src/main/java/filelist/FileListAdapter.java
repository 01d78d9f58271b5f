package filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import app.files2.MediaItem;
import app.media.PhotoLoader;
import app.userfile.ui.FileViewHolder;
import app.userfile.ui.SelectableFileAdapter;
import app.util5.FileSizeFormatter;

/**
 * Selectable list of media files (images, videos, audio, documents) for the user-file detail
 * screens: each row shows the file's name, size and thumbnail, and a checkbox while selection is
 * enabled.
 */
public class FileListAdapter extends SelectableFileAdapter {
    public FileListAdapter(Context context) {
        super(context);
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_file_detail_child_list_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileViewHolder holder = (FileViewHolder) viewHolder;
        MediaItem item = (MediaItem) getItem(position);
        holder.label.setText(item.getName());
        holder.sizeLabel.setText(FileSizeFormatter.formatFileSize(context, item.size));
        PhotoLoader.displayImage(context, item.path, holder.thumbnail);
        holder.checkBox.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        bindView(holder, item, position);
    }

    @Override
    public void selectItem(int position) {
        selectItem(position, true);
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    /** Rebuilds the selection from the items' flags, for example after the screen came back. */
    public void resumeSelection() {
        rebuildSelection();
        notifyDataSetChanged();
    }

    public void release() {
        clearSelection();
        items.clear();
        notifyDataSetChanged();
    }
}
