/*
 * Holds typed references to the issue history layout's list, a bottom container view and the
 * rounded root, and inflates that layout into a binding. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.issue_history_fragment. The concrete binding's
 * constructor supplies the views it located.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class IssueHistoryFragmentBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final View bottomContainer;
    @androidx.annotation.NonNull
    public final RoundedCornerRelativeLayout rootLayout;
    @androidx.annotation.NonNull
    public final RoundedCornerRecyclerView issueHistoryList;

    /**
     * IssueHistoryFragmentBindingImpl passes the inflated root from bindings[0] as rootLayout, and
     * the list and bottom container from slots 1 and 2.
     */
    public IssueHistoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bottomContainer, RoundedCornerRelativeLayout rootLayout
        , RoundedCornerRecyclerView issueHistoryList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomContainer = bottomContainer;
        this.rootLayout = rootLayout;
        this.issueHistoryList = issueHistoryList;
    }

    /**
     * When root is non-null it supplies layout parameters, and with attachToRoot true it becomes
     * the parent of the inflated view.
     */
    @androidx.annotation.NonNull
    public static IssueHistoryFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Passes a null component, so no custom DataBindingComponent is used.
        return inflate(inflater, root, attachToRoot, null);
    }
    @androidx.annotation.NonNull
    public static IssueHistoryFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (IssueHistoryFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.issue_history_fragment, root, attachToRoot, component);
    }
}
