/*
 * Exposes eleven views of the auto_care_history_fragment layout as public final fields: three
 * rounded linear containers, six text views, one plain view and one relative layout. Inflation
 * goes through inflateInternal with either the caller's component or null, and the result is cast
 * to this type. The subclass constructor decides which inflated view fills each field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public abstract class MelvoTiaHistoryBinding extends ViewDataBinding {
    public final RoundedCornerLinearLayout summaryContainer;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View dividerView;
    public final RoundedCornerLinearLayout detailContainer;
    public final RoundedCornerLinearLayout actionContainer;
    public final TextView valueView;
    public final TextView unitView;
    public final RelativeLayout emptyLayout;
    public final TextView emptyTitleView;
    public final TextView emptyDescriptionView;

    /**
     * Parameter order must match the subclass's super call exactly; with three containers of one
     * type and six TextView parameters, a swapped argument compiles and silently puts a view in
     * the wrong field.
     */
    public MelvoTiaHistoryBinding(Object bindingComponent, View root, int localFieldCount,
                                  RoundedCornerLinearLayout summaryContainer, TextView titleView,
                                  TextView subtitleView, View dividerView, RoundedCornerLinearLayout detailContainer,
                                  RoundedCornerLinearLayout actionContainer, TextView valueView, TextView unitView,
                                  RelativeLayout emptyLayout, TextView emptyTitleView, TextView emptyDescriptionView) {
        super(bindingComponent, root, localFieldCount);
        this.summaryContainer = summaryContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dividerView = dividerView;
        this.detailContainer = detailContainer;
        this.actionContainer = actionContainer;
        this.valueView = valueView;
        this.unitView = unitView;
        this.emptyLayout = emptyLayout;
        this.emptyTitleView = emptyTitleView;
        this.emptyDescriptionView = emptyDescriptionView;
    }

    /**
     * Convenience form that passes a null component to the four-argument overload.
     */
    public static MelvoTiaHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the result is not used; inflation gets no binding component
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static MelvoTiaHistoryBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                 boolean attachToRoot, Object databindingComponent) {
        // The cast holds only while this layout id yields an MelvoTiaHistoryBinding; otherwise it
        // throws ClassCastException.
        return (MelvoTiaHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.auto_care_history_fragment,
                root, attachToRoot, databindingComponent);
    }
}
