/*
 * Shows one RecyclerView row per AppItem, with the app's icon and label and a summary of its WLAN
 * and mobile byte counts. A row binds straight from the provider when a UidDetail is returned at
 * once. Otherwise a DetailLoaderTask fetches the detail on a cached thread pool and posts a
 * DetailUpdateTask to the main looper, which calls updateView. onBindViewHolder sets a uid tag on
 * each holder's icon, and updateView uses it to drop late results for a holder that has since been
 * rebound to another item.
 */
package app.datausage3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.datausage.usagereminder.AppItem;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.UidDetail;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.UidDetailProvider;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUsageAdapter extends RecyclerView.Adapter<AppUsageAdapter.ViewHolder> {
    private Context context;
    private UidDetailProvider detailProvider;
    private ExecutorService executor;
    /**
     * Raw list of AppItem entries. The constructor keeps the caller's list object itself, not a
     * copy.
     */
    private ArrayList items;

    public class ViewHolder extends RecyclerView.ViewHolder {
        View dividerView;
        ImageView iconView;
        TextView summaryView;
        TextView titleView;

        public ViewHolder(View view) {
            super(view);
            // The summary container is made visible for every holder, since each row writes a
            // summary.
            view.findViewById(R.id.summary_container).setVisibility(View.VISIBLE);
            summaryView = (TextView) view.findViewById(android.R.id.summary);
            titleView = (TextView) view.findViewById(android.R.id.title);
            iconView = (ImageView) view.findViewById(android.R.id.icon);
            dividerView = view.findViewById(R.id.divider_line);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AppUsageAdapter(Context context, UidDetailProvider uidDetailProvider, ArrayList arrayList) {
        // This empty list is replaced by the passed list before the constructor ends.
        this.items = new ArrayList();
        this.context = context;
        this.detailProvider = uidDetailProvider;
        this.items = arrayList;
        // A cached pool starts threads on demand and reuses idle ones, so several rows that lack
        // details can load at the same time.
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.preference_app_usage, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder2, int i) {
        AppItem appItem = (AppItem) items.get(i);
        // The uid tag records which item this holder shows now. updateView compares it so that a
        // late async result cannot overwrite a recycled row.
        viewHolder2.iconView.setTag(Integer.valueOf(appItem.uid));
        // Only the final row hides its divider. With 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if (i == items.size() - 1) {
            viewHolder2.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder2.dividerView.setVisibility(View.VISIBLE);
        }
        // The lookup with false runs on the binding thread. A null result moves the lookup, with
        // true, onto the executor instead.
        UidDetail uidDetail = detailProvider.getUidDetail(appItem.uid, false);
        if (uidDetail != null) {
            updateView(uidDetail, appItem, viewHolder2);
        } else {
            executor.execute(new DetailLoaderTask(this, appItem, viewHolder2));
        }
    }

    /**
     * Runs on an executor thread. It fetches the detail there and posts the view update to the
     * main looper, because views must be changed on the main thread.
     */
    class DetailLoaderTask implements Runnable {
        private final AppItem item;
        private final ViewHolder holder;
        private final AppUsageAdapter adapter;

        public DetailLoaderTask(AppUsageAdapter usageAdapter, AppItem appItem, ViewHolder viewHolder) {
            this.adapter = usageAdapter;
            this.item = appItem;
            this.holder = viewHolder;
        }

        public void run() {
            UidDetail uidDetail = detailProvider.getUidDetail(item.uid, true);
            new Handler(Looper.getMainLooper()).post(new DetailUpdateTask(this, uidDetail));
        }

        /**
         * Runs on the main thread and applies the fetched detail to the holder and item that were
         * captured when the row was bound.
         */
        class DetailUpdateTask implements Runnable {
            private final UidDetail detail;
            private final DetailLoaderTask loaderTask;

            public DetailUpdateTask(DetailLoaderTask loaderTask2, UidDetail uidDetail) {
                this.loaderTask = loaderTask2;
                this.detail = uidDetail;
            }

            public void run() {
                loaderTask.adapter.updateView(detail, loaderTask.item, loaderTask.holder);
            }
        }
    }

    /**
     * Fills one holder from a detail and an item. It returns early when the holder is null, has no
     * tag, or is tagged with something other than an Integer.
     */
    public void updateView(UidDetail uidDetail, AppItem appItem, ViewHolder usageHolder) {
        String wlanPart;
        if (usageHolder == null) {
            Log.e("UsageListReminderAdapter", "updateView: target is null, return");
            return;
        }
        int taggedUid = -1;
        try {
            if (usageHolder.iconView.getTag() != null) {
                taggedUid = ((Integer) usageHolder.iconView.getTag()).intValue();
            } else {
                return;
            }
        } catch (ClassCastException e) {
            Log.e("UsageListReminderAdapter", "updateView:" + e.getMessage());
            return;
        }
        // Writes only if the holder still shows this item's uid; otherwise it leaves the holder
        // unchanged.
        if (taggedUid == appItem.uid) {
            String summary = "";
            if (uidDetail != null) {
                usageHolder.iconView.setImageDrawable(uidDetail.icon);
                usageHolder.titleView.setText(uidDetail.label);
                usageHolder.titleView.setContentDescription(uidDetail.contentDescription);
            } else {
                // With no detail, the icon is cleared and the title is set to empty.
                usageHolder.iconView.setImageDrawable(null);
                usageHolder.titleView.setText(summary);
            }
            // The summary joins a WLAN part and a mobile part, with two spaces between them only
            // when both byte counts are positive. If both are positive the result is "<wlan
            // title>: <size>  <data title>: <size>". Mobile alone gives only the data part, and if
            // neither is positive the summary is empty.
            if (appItem.wlanBytes > 0) {
                String wlanTitle = context.getString(R.string.firewall_wlan_title);
                wlanPart = wlanTitle + ": " + FormatterWrapper.formatFileSize(context, appItem.wlanBytes, 8);
                if (appItem.mobileBytes > 0) {
                    wlanPart = wlanPart + "  ";
                }
            } else {
                wlanPart = summary;
            }
            if (appItem.mobileBytes > 0) {
                String dataTitle = context.getString(R.string.firewall_data_title);
                summary = wlanPart + dataTitle + ": " + FormatterWrapper.formatFileSize(context, appItem.mobileBytes, 8);
            } else {
                summary = wlanPart;
            }
            usageHolder.summaryView.setText(summary);
        }
    }
}
