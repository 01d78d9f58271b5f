/*
 * Exposes three views of the app management fragment layout as final fields of a data binding: an
 * empty-state frame, a progress bar and a rounded-corner recycler view. A subclass looks the views
 * up and passes them to the constructor, which stores each one once. The static inflate methods
 * return the binding the library builds for app_management_fragment_layout, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class AppManagementFragmentBinding extends ViewDataBinding {

    public final FrameLayout emptyContainer;

    public final ProgressBar progressBar;

    public final RoundedCornerRecyclerView recyclerView;

    public AppManagementFragmentBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout emptyContainer, ProgressBar progressBar, RoundedCornerRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);

        this.emptyContainer = emptyContainer;

        this.progressBar = progressBar;

        this.recyclerView = recyclerView;
    }

    /**
     * Shortcut for the four-argument overload, passing a null binding component.
     */
    public static AppManagementFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * inflateInternal inflates the layout into root and returns its binding. The cast throws
     * ClassCastException unless that layout produces a binding of this type.
     */
    public static AppManagementFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (AppManagementFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_management_fragment_layout, root, attachToRoot, bindingComponent);
    }
}
