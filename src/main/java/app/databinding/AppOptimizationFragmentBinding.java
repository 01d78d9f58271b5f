/*
 * Holds typed references to the four views of the app optimization fragment layout: a list, its
 * container, an empty-state text and a list-type spinner. It also inflates that layout into a
 * binding. The static inflate overloads call ViewDataBinding.inflateInternal with the layout's
 * resource ID. The library-created subclass then passes the views it located up to this class's
 * constructor, which stores them in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class AppOptimizationFragmentBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final RoundedCornerRecyclerView appOptimizationList;
    @androidx.annotation.NonNull
    public final RoundedCornerRelativeLayout appOptimizationLayout;
    @androidx.annotation.NonNull
    public final TextView emptyText;
    @androidx.annotation.NonNull
    public final Spinner listTypeSpinner;

    /**
     * AppOptimizationFragmentBindingImpl calls this with views from its mapped array.
     * _localFieldCount is the number of observable slots the base class tracks, and that subclass
     * passes 0.
     */
    public AppOptimizationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundedCornerRecyclerView appOptimizationList, RoundedCornerRelativeLayout appOptimizationLayout
        , TextView emptyText, Spinner listTypeSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appOptimizationList = appOptimizationList;
        this.appOptimizationLayout = appOptimizationLayout;
        this.emptyText = emptyText;
        this.listTypeSpinner = listTypeSpinner;
    }

    /**
     * When root is non-null it supplies layout parameters, and with attachToRoot true it also
     * becomes the parent of the inflated view.
     */
    @androidx.annotation.NonNull
    public static AppOptimizationFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Delegates with a null component, so the four-argument overload runs without a custom
        // DataBindingComponent.
        return inflate(inflater, root, attachToRoot, null);
    }
    @androidx.annotation.NonNull
    public static AppOptimizationFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast holds because inflateInternal returns the concrete binding the library creates
        // for R.layout.app_optimization_fragment, which extends this type.
        return (AppOptimizationFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_optimization_fragment, root, attachToRoot, component);
    }
}
