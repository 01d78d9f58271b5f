/*
 * Holds the views of a battery-issue list screen: the issue list, its container, a title, a
 * divider and a fix button. The constructor stores them once for subclasses that locate them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.battery.ui.issue.BatteryIssueListView;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;

public abstract class BatteryIssueBinding extends ViewDataBinding {

    public final RoundedCornerLinearLayout container;
    public final View divider;
    public final Button fixButton;
    public final BatteryIssueListView issueList;
    public final TextView title;
    /**
     * Subclasses pass views in this parameter order, which differs from the field order.
     */
    public BatteryIssueBinding(Object bindingComponent, View root, int localFieldCount
        , BatteryIssueListView issueList
        , RoundedCornerLinearLayout container
        , TextView title
        , View divider
        , Button fixButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.issueList = issueList;
        this.container = container;
        this.title = title;
        this.divider = divider;
        this.fixButton = fixButton;
    }
}
