/*
 * Caches one issue row's views from its binding for IssueHistoryAdapter; the field names do not
 * match the binding's view names.
 */
package history.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.databinding.AppIssueHistoryItemBinding;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class IssueHistoryItemHolder extends BaseViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView typeText;
    public TextView timeText;
    public View divider;
    public View badge;

    public IssueHistoryItemHolder(AppIssueHistoryItemBinding binding) {
        super(binding.getRoot());

        icon = binding.statusIcon;
        // titleText takes descriptionText, typeText takes the binding's titleText, and badge takes
        // contentLayout.
        titleText = binding.descriptionText;
        typeText = binding.titleText;
        timeText = binding.dateText;
        divider = binding.divider;
        badge = binding.contentLayout;
    }
}
