/*
 * Shows issue history entries as rows of cause, result and date. setItems sorts the list by red
 * dot, newest detection time and label before copying it in. onBindViewHolder maps each entry's
 * anomaly type to a description, its action type to a result string, and its detection time to a
 * month-day date.
 */
package history.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import anomaly.AnomalyDescriptions;

import app.util5.TimeUtils;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Comparator;

public class IssueHistoryListAdapter extends RecyclerView.Adapter<IssueHistoryListHolder> {
    public ArrayList<AppIssueHistoryData> items;
    public Context context;

    public IssueHistoryListAdapter(Context c) {
        this.context = c;
        this.items = new ArrayList();
    }

    @Override
    public void onBindViewHolder(IssueHistoryListHolder holder, int position) {
        if (position == 0) {
            // The first row reveals an extra spacer view inside its layout.
            View dummy = holder.itemView.findViewById(R.id.issue_history_list_item_dummy);
            dummy.setVisibility(View.VISIBLE);
        }
        AppIssueHistoryData app = this.items.get(position);
        // The badge shows when the red-dot value is 0, and those rows sort first.
        holder.badge.setVisibility(app.getRedDot() == 0 ? View.VISIBLE : View.GONE);
        int descriptionRes = AnomalyDescriptions.getDescriptionRes(Integer.valueOf(app.getAnomalyType())).intValue();
        holder.causesText.setText(this.context.getString(descriptionRes));
        holder.resultText.setText(this.getResultText(app));
        holder.dateText.setText(this.getTimestampText(app));
        int itemCount = this.items.size();
        // Only the last row hides its divider.
        if (position == itemCount + -1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public IssueHistoryListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = inflater.inflate(R.layout.issue_history_list_item, parent, false);
        return new IssueHistoryListHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    public final String getResultText(AppIssueHistoryData item) {
        String result;
        String stringXR = item.getActionType();
        // A String switch calls hashCode on its value, so a null action type throws
        // NullPointerException; any unlisted value falls through to the generic "issue detected"
        // text.
        switch (stringXR){
            case "kill":
                result = context.getString(R.string.issue_history_result_app_closed);
                break;
            case "sleep":
                result = context.getString(R.string.issue_history_result_sleep);
                break;
            case "deepSleep":
                result = context.getString(R.string.issue_history_result_deep_sleep);
                break;
            default:  result = context.getString(R.string.issue_history_result_issue_detected);
                break;


        }

        return result;
    }

    public final String getTimestampText(AppIssueHistoryData item) {
        long time = item.getDetectTime();
        return TimeUtils.formatMonthDay(time);
    }

    public void setItems(ArrayList itemsList) {
        items.clear();
        // Sorts the caller's list in place, then copies it.
        sortItems(itemsList);
        items.addAll(itemsList);
    }

    public final void sortItems(ArrayList issueHistoryDataList) {
        // Example: between dots 1 and 0 the 0 comes first; among equal dots, detection time 9
        // comes before 5; equal times fall back to label order.
        Comparator comparator = Comparator.comparingInt(AppIssueHistoryData::getRedDot).thenComparing(Comparator.comparingLong(AppIssueHistoryData::getDetectTime).reversed()).thenComparing(AppIssueHistoryData::getLabel);
        issueHistoryDataList.sort(comparator);
    }
}
