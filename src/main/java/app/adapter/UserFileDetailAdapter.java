/*
 * Lists app entries with icon, name, a date or unused note and a size, on top of
 * SelectableFileAdapter's selection state. onBindViewHolder fills each row through bindItem and
 * then the base class's bindView. Tapping a thumbnail either extends a range selection from the
 * first selected position, when range selection is enabled, or opens the app's details screen for
 * the current user and tells the action listener. selectItem marks an entry, records it in
 * selectedItems by path and runs the change callback.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.category.item.FileEntry;
import app.selection.EventLogger;
import app.userfile.ui.FileViewHolder;
import app.userfile.ui.SelectableFileAdapter;
import app.util5.AppIconLoader;
import app.util5.AppUtils;
import app.util5.FileSizeFormatter;
import app.util6.SepGlobalCompat;
import app.highcpu.contract.TimeConstants;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.text.SimpleDateFormat;

public class UserFileDetailAdapter extends SelectableFileAdapter {
    /**
     * Formats times as year/month/day for the date column.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    public UserFileDetailAdapter(final Context context) {
        super(context);
    }

    @Override
    public void refreshItems() {
        this.notifyDataSetChanged();
    }

    @Override
    public void selectItem(final int n) {
        final FileEntry fileEntry = (FileEntry)this.getItem(n);
        fileEntry.setSelected(true);
        // Keyed by path, so selecting the same path again replaces the earlier entry.
        this.selectedItems.put(fileEntry.getPath(), fileEntry);
        if (this.changeListener != null) {
            this.changeListener.run();
        }
    }

    private void handleItemAction(final int n, final FileEntry fileEntry, final View view) {
        if (EventLogger.isRangeSelectEnabled()) {
            EventLogger.selectRange(this, this.firstSelectedPosition, n, null);
        }
        else {
            // The entry's path is used as the package name.
            AppUtils.openAppDetails(this.context, new PkgUid(fileEntry.getPath(), SepGlobalCompat.getMyUserId()));
            this.actionListener.onItemExecuted();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final FileEntry fileEntry = (FileEntry)this.getItem(n);
        this.bindItem((FileViewHolder)holder, fileEntry, n);
        this.bindView((FileViewHolder)holder, fileEntry, n);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_file_detail_child_list_view, viewGroup, false));
    }

    public final View.OnClickListener createClickListener(final FileEntry fileEntry, final int n) {
        return (View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                UserFileDetailAdapter.this.handleItemAction(n, fileEntry, view);
            }
        };
    }

    public final void bindItem(final FileViewHolder fileViewHolder, final FileEntry fileEntry, final int n) {
        // The icon is keyed by the entry's path as package name and a user id derived from
        // getTypeId.
        AppIconLoader.getInstance().loadIcon(new PkgUid(fileEntry.getPath(), SepGlobalCompat.getUserIdOf(fileEntry.getTypeId())), fileViewHolder.thumbnail);
        // Entries with no name leave the row's text, divider and click listener as they were.
        if (fileEntry.getName() != null) {
            fileViewHolder.label.setText((CharSequence)fileEntry.getName());
            // A getSize of zero or less shows the unused note; flagged entries show the
            // months-unused plural with TimeConstants.monthUnit; otherwise getSize is formatted as
            // a date, DateFormat treating the number as milliseconds since the epoch.
            if (fileEntry.getSize() <= 0L) {
                fileViewHolder.timeLabel.setText((CharSequence)this.context.getResources().getString(R.string.issue_history_result_unused));
            }
            else if (fileEntry.isFlagged()) {
                fileViewHolder.timeLabel.setText((CharSequence)this.context.getResources().getQuantityString(R.plurals.rarely_app_unused_over_months, TimeConstants.monthUnit, new Object[] { TimeConstants.monthUnit }));
            }
            else {
                fileViewHolder.timeLabel.setText((CharSequence)this.dateFormat.format(fileEntry.getSize()));
            }
            int visibility;
            // The last row hides its divider (8 is View.GONE).
            if (n == this.items.size() - 1) {
                visibility = 8;
            }
            else {
                visibility = 0;
            }
            fileViewHolder.dividerLine.setVisibility(visibility);
            // The size column is formatted from getDateModified.
            fileViewHolder.sizeLabel.setText((CharSequence)FileSizeFormatter.formatFileSize(this.context, fileEntry.getDateModified()));
            // Only the thumbnail responds to taps.
            fileViewHolder.thumbnail.setOnClickListener(this.createClickListener(fileEntry, n));
        }
    }
}
