/*
 * Gives typed, final access to the views of one list-item layout and inflates that layout. Both
 * inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.app_issue_history_list_item, which builds the view tree and returns the concrete
 * binding that is cast to this abstract type. The constructor is the only place the seven view
 * fields are set, so a subclass must have every view in hand before it calls it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class AppIssueHistoryItemBinding extends ViewDataBinding {
    public final TextView titleText;

    public final TextView dateText;

    public final ImageView statusIcon;

    public final RoundedCornerRelativeLayout rootLayout;

    public final TextView descriptionText;

    public final RelativeLayout contentLayout;

    public final View divider;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its observable-field tracking
     * from it; the view arguments are stored unchanged.
     */
    public AppIssueHistoryItemBinding(Object _bindingComponent, View _root
        , int _localFieldCount
        , TextView titleText
        , TextView dateText
        , ImageView statusIcon
        , RoundedCornerRelativeLayout rootLayout
        , TextView descriptionText
        , RelativeLayout contentLayout
        , View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.dateText = dateText;
        this.statusIcon = statusIcon;
        this.rootLayout = rootLayout;
        this.descriptionText = descriptionText;
        this.contentLayout = contentLayout;
        this.divider = divider;
    }

    public static AppIssueHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // default component is looked up but not passed on
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static AppIssueHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object bindingComponent) {

        // attachToRoot follows LayoutInflater: when true the inflated view is added to root, when
        // false root only lends layout parameters.
        return (AppIssueHistoryItemBinding)ViewDataBinding.inflateInternal(inflater
            , R.layout.app_issue_history_list_item
            , root
            , attachToRoot
            , bindingComponent
        );
    }
}
