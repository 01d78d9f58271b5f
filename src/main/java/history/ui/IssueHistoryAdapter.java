/*
 * Shows app issue history rows in a RecyclerView. setItems sorts the given list and copies it in;
 * onBindViewHolder fills each row's title, badge, optional date and, for issue type 1008, an
 * anomaly description. Tapping a row opens the detail screen through an intent bound to one
 * package. issueType and showDivider apply to every row, so set them before binding.
 */
package history.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AppIssueHistoryItemBinding;
import app.logging4.SaLogger;
import app.util5.AppIconLoader;
import app.util5.TimeUtils;

import anomaly.AnomalyDescriptions;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Comparator;

public class IssueHistoryAdapter extends RecyclerView.Adapter<IssueHistoryItemHolder> {
    public Context context;
    public ArrayList<AppIssueHistoryData> items;
    /**
     * Set at construction; decides whether every row shows the detection date.
     */
    public boolean showTimestamp;
    /**
     * Compared with 1008 in onBindViewHolder; IssueTypeMap maps type 0 to that code.
     */
    public int issueType;
    public boolean showDivider = true;

    public IssueHistoryAdapter(Context context, boolean ts) {
        this.items = new ArrayList();
        this.context = context;
        showTimestamp = ts;
    }

    /**
     * The detail intent carries the item and the adapter's issue type: IssueHistoryActivity closes
     * at once without the item.
     */
    private void openDetail(AppIssueHistoryData item, View view) {
        SaLogger.insertEventLog(
                context.getString(R.string.screenID_CareReportIssue),
                context.getString(R.string.eventID_AppIssueHistory_Item),
                item.getPackageName());
        Intent intent =
                new Intent("com.samsung.android.sm.ACTION_OPEN_ISSUE_HISTORY");
        // Setting the package keeps the action from resolving to another app.
        intent.setPackage("com.samsung.android.sm_cn");
        intent.putExtra(
                "app_issue_history_type_item_detail_data",
                this.issueType);
        intent.putExtra("app_issue_history_item_detail_data", item);
        this.context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(IssueHistoryItemHolder holder, int position) {
        AppIssueHistoryData app = this.items.get(position);
        int itemCount = this.items.size();
        // The last row hides its divider, and so does every row when dividers are off.
        if (!showDivider || position == itemCount + -1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(app.getLabel());
        // The badge shows when the red-dot value is 0, which are the same rows the sort puts
        // first.
        holder.badge.setVisibility(app.getRedDot() == 0 ? View.VISIBLE : View.GONE);
        if (this.showTimestamp) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(TimeUtils.formatMonthDay(app.getDetectTime()));
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        if (1008 == this.issueType) {
            int descriptionRes = AnomalyDescriptions.getDescriptionRes(Integer.valueOf(app.getAnomalyType())).intValue();
            holder.typeText.setText(this.context.getString(descriptionRes));
            holder.typeText.setVisibility(View.VISIBLE);
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
        AppIconLoader.getInstance().loadIcon(app.getPkgUid(), holder.icon);
        // The lambda captures this row's item, so rebinding the holder to another position
        // replaces the listener with one for the new item.
        holder.itemView.setOnClickListener(view -> this.openDetail(app, view));
    }

    @Override
    public IssueHistoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        AppIssueHistoryItemBinding binding =
                AppIssueHistoryItemBinding.inflate(inflater, parent, false);
        return new IssueHistoryItemHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list is reordered.
        return (long)position;
    }

    public void setItems(ArrayList itemsList) {
        items.clear();
        // Sorts the caller's list in place before copying it, so the caller sees the new order
        // too.
        sortItems(itemsList);
        items.addAll(itemsList);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public final void sortItems(ArrayList issueHistoryDataList) {
        // Sort order is red dot ascending, then detect time newest first, then label. For example,
        // dots 0, 0 and 1, with times 5 and 9 on the two zeros, give the time-9 row, then the
        // time-5 row, then the dot-1 row.
        Comparator comparator = Comparator.comparingInt(AppIssueHistoryData::getRedDot).thenComparing(Comparator.comparingLong(AppIssueHistoryData::getDetectTime).reversed()).thenComparing(AppIssueHistoryData::getLabel);
        issueHistoryDataList.sort(comparator);
    }
}
