/*
 * Exposes the views of one ram_issue_item row as public final fields: an icon, two text views, a
 * checkbox, a divider and a rounded row container. It inflates that layout through the data
 * binding library, and both inflate overloads reach inflateInternal, which builds the concrete
 * binding for the layout id. The subclass constructor assigns the root view to itemContainer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class RamIssueItemBinding extends ViewDataBinding {
    public final ImageView appIcon;
    public final RoundedCornerRelativeLayout itemContainer;
    public final TextView appNameView;
    public final CheckBox checkBox;
    public final View dividerLine;
    public final TextView usageDetailView;

    /**
     * Parameter order must match the subclass's super call; the two TextView parameters share a
     * type, so swapping them compiles but swaps the name and usage views.
     */
    public RamIssueItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView appIcon,
                               RoundedCornerRelativeLayout itemContainer, TextView appNameView, CheckBox checkBox,
                               View dividerLine, TextView usageDetailView) {
        super(bindingComponent, root, localFieldCount);
        this.appIcon = appIcon;
        this.itemContainer = itemContainer;
        this.appNameView = appNameView;
        this.checkBox = checkBox;
        this.dividerLine = dividerLine;
        this.usageDetailView = usageDetailView;
    }

    public static RamIssueItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the result is not used; inflation gets no binding component
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static RamIssueItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                              Object databindingComponent) {
        // With attachToRoot false, root only supplies layout params and the caller adds the row
        // itself; the cast throws ClassCastException if the binding built for this layout id is
        // not this type.
        return (RamIssueItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ram_issue_item, root,
                attachToRoot, databindingComponent);
    }
}
