/*
 * Looks up an issue list row's cause, result, date, divider and badge views by id once, for
 * IssueHistoryListAdapter to fill.
 */
package history.ui;

import android.view.View;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class IssueHistoryListHolder extends BaseViewHolder {
    public TextView causesText;
    public TextView resultText;
    public TextView dateText;
    public View divider;
    public View badge;

    public IssueHistoryListHolder(View itemView) {
        // The row was inflated without being attached, so getRootView returns itemView itself at
        // this point.
        super(itemView.getRootView());

        causesText = (TextView) itemView.findViewById(R.id.issue_history_causes_text);
        resultText = (TextView) itemView.findViewById(R.id.issue_history_result_text);
        dateText = (TextView) itemView.findViewById(R.id.issue_history_date_text);
        divider = itemView.findViewById(R.id.divider_line);
        badge = itemView.findViewById(R.id.badge);
    }
}
