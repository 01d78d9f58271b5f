/*
 * Shows a selectable list of apps with errors in a RecyclerView. Each row's checkbox is backed by
 * the item's hidden flag, and checkedCount tracks how many items are hidden. Binding a row loads
 * its icon on a TaskRunner thread and posts it to the main-thread handler. It also starts an
 * asynchronous update check whose result can reveal the row's update button. Row clicks and
 * setItems report to the SelectionChangeListener, and refreshItem recounts the selection before
 * animating a removal.
 */
package dortabex;

import com.samsung.android.sm.iafd.ui.detail.SelectionChangeListener;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContextHolder;
import app.util5.AppManagerUtils;
import app.util5.TaskRunner;
import app.json.PackageUpdateObserver;
import app.resources.ResLayoutIds;
import update.check.UpdateCheckListener;
import update.check.UpdateCheckUtils;

public class IncompatibleAppAdapter extends RecyclerView.Adapter<IncompatibleAppViewHolder> {
    /**
     * Null until setItems is called; getItemCount and getSelectedItems treat null as an empty
     * list.
     */
    public List<AppErrorData> items;
    /**
     * Number of items whose hidden flag is set; row clicks adjust it by one and setItems and
     * refreshItem recompute it from the list.
     */
    public int checkedCount;
    public SelectionChangeListener listener;

    public Handler handler;

    public IncompatibleAppAdapter(SelectionChangeListener listener) {
        this.listener = listener;
        this.checkedCount = 0;
        // Bound to the main looper so icons loaded on worker threads are applied on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public void setItems(List<AppErrorData> items) {
        this.items = items;
        if (items != null && !items.isEmpty()) {
            // Recounted from the hidden flags rather than reset to zero, so preselected items
            // count; the listener fires here only when every item is selected, e.g. 3 of 3 but not
            // 2 of 3.
            checkedCount = getSelectedItems().size();
            if (checkedCount == getItemCount()) {
                listener.onSelectionChanged();
            }
        }
    }

    @Override
    public IncompatibleAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(ResLayoutIds.incompatible_app_item, parent, false);
        return new IncompatibleAppViewHolder(root);
    }

    @Override
    public void onBindViewHolder(IncompatibleAppViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(IncompatibleAppViewHolder holder, int position) {
        AppErrorData data = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is toggled first and the hidden flag copied from it, so each click
                // moves the count by exactly one in the matching direction.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                data.setHidden(holder.checkBox.isChecked());
                if (data.isHidden()) {
                    checkedCount++;
                } else {
                    checkedCount--;
                }
                listener.onSelectionChanged();
            }
        });
        // Restores the checkbox from the data on every bind, since a recycled holder still shows
        // the previous row's state.
        holder.checkBox.setChecked(data.isHidden());

        loadAppIcon(holder.appIcon, data.getPackageName(), data.getUid());
        holder.appName.setText(AppManagerUtils.getAppLabelAsUser(AppContextHolder.getAppContext(), data.getPackageName(), data.getUid()));


        // The dismissed flag doubles as the has-update marker: the button shows only once a check
        // has found an update. The tag records which package this holder currently shows.
        holder.updateButton.setVisibility(data.isDismissed() ? View.VISIBLE : View.GONE);
        holder.updateButton.setTag(data.getPackageName());
        Log.i("Dc.IncompatibleAppListAdapter", "data hasUpdate" + data.isDismissed());
        if (!data.isDismissed()) {
            // Only rows not yet marked run a check, so an update found once is not queried again
            // when the row is rebound.
            UpdateCheckUtils.checkUpdateAsync(data.getPackageName(), data.getVersionCode(), new UpdateCheckListener() {
                @Override
                public void onResult(int status, long timestamp, String updateUrl, String packageName) {
                    // Posting through the button applies the result on the UI thread; status 2 is
                    // the only value treated as an update.
                    holder.updateButton.post(() -> {
                        boolean hasUpdate = status == 2;
                        if (hasUpdate) {
                            // If the holder was rebound to another package meanwhile, the tag
                            // differs and the result is discarded, so neither the wrong row's
                            // button nor its data is changed.
                            if (packageName.equals(holder.updateButton.getTag())) {
                                holder.updateButton.setVisibility(View.VISIBLE);
                                data.setDismissed(true);
                                data.setLastCleanTime(timestamp);
                            }
                        }
                    });
                }
            });
        }


        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = holder.updateButton.getContext();
                AppManagerUtils.goToUpdate(data.getPackageName());
                // Records the jump to the update screen with the timestamp saved from the update
                // check.
                PackageUpdateObserver.getInstance().recordUpdate(data.getPackageName(), data.getLastCleanTime(), data.getUid(), false);
            }
        });
        // Only the last row hides its divider.
        if (position == getItemCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
    }

    public final void loadAppIcon(ImageView imageView, String packageName, int userId) {
        // The key joins the package name and user id, e.g. "com.a" and 10 give "com.a10"; loadIcon
        // compares against it before drawing.
        imageView.setTag(packageName + userId);
        TaskRunner.getInstance().execute(() -> {
            loadIcon(packageName, userId, imageView);
        });
    }

    private void loadIcon(String packageName, int userId, ImageView imageView) {
        PackageInfo packageInfo = PackageManagerWrapper.getPackageInfoAsUser(AppContextHolder.getAppContext(), packageName, 128, userId);
        // A missing package yields a null drawable, which clears the image instead of leaving a
        // recycled icon.
        Drawable drawable = packageInfo == null ? null : packageInfo.applicationInfo.loadIcon(AppContextHolder.getAppContext().getPackageManager());
        handler.post(() -> {
            // Skips drawing when the view has since been rebound to another app.
            if ((packageName + userId).equals(imageView.getTag())) {
                imageView.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Builds a new list of the items whose hidden flag is set, in list order; it is empty when
     * items is null.
     */
    public List<AppErrorData> getSelectedItems() {
        List<AppErrorData> list = new ArrayList<>();
        if (items != null) {
            for (AppErrorData item : items) {
                if (item.isHidden()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public void refreshItem(int position) {
        if (items != null) {
            // Recounts first because the removed item may have been selected; RecyclerView expects
            // the list to already reflect the removal when notifyItemRemoved is called.
            checkedCount = getSelectedItems().size();
        }
        notifyItemRemoved(position);
    }
}
