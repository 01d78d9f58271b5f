/*
 * Exposes final references to the eight views of R.layout.excluded_list_fragment and inflates that
 * layout. The three-argument inflate passes a null component to the four-argument one, which calls
 * ViewDataBinding.inflateInternal and casts its result to this abstract type. The constructor is
 * the only place the fields are set, so the subclass must resolve every view before calling it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class ExcludedListBinding extends ViewDataBinding {
    public final ProgressBar progressBar;

    public final RelativeLayout contentLayout;

    public final NestedScrollView scrollView;

    public final TextView listDescription;

    public final RoundedCornerRecyclerView excludedAppsRecyclerView;

    public final SeslSwitchBar switchBar;

    public final TextView emptyText;

    public final RoundedCornerLinearLayout emptyContainer;

    /**
     * Arguments are positional and not in slot order: ExcludedListBindingImpl passes slot 8 as
     * progressBar and slot 7 as scrollView, so reordering parameters here needs the same change
     * there.
     */
    public ExcludedListBinding(Object _bindingComponent, View _root
        , int _localFieldCount
        , ProgressBar progressBar
        , RelativeLayout contentLayout
        , NestedScrollView scrollView
        , TextView listDescription
        , RoundedCornerRecyclerView excludedAppsRecyclerView
        , SeslSwitchBar switchBar
        , TextView emptyText
        , RoundedCornerLinearLayout emptyContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.listDescription = listDescription;
        this.excludedAppsRecyclerView = excludedAppsRecyclerView;
        this.switchBar = switchBar;
        this.emptyText = emptyText;
        this.emptyContainer = emptyContainer;
    }

    public static ExcludedListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // default component is looked up but not passed on
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Null is handed on as the component, so inflateInternal runs without one.
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ExcludedListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object bindingComponent) {

        // The cast holds only when the layout is bound to a subclass of ExcludedListBinding, such
        // as ExcludedListBindingImpl.
        return (ExcludedListBinding)ViewDataBinding.inflateInternal(inflater
            , R.layout.excluded_list_fragment
            , root
            , attachToRoot
            , bindingComponent
        );
    }
}
