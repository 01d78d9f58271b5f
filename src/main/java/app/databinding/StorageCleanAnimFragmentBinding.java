/*
 * Holds a reference to the recycler view of the storage clean animation fragment layout and
 * inflates that layout into a binding. Both inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.storage_clean_anim_fragment. The concrete subclass
 * passes the recycler view from slot 1 of its mapped array.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class StorageCleanAnimFragmentBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final RoundedCornerRecyclerView recyclerView;

    public StorageCleanAnimFragmentBinding(Object _bindingComponent, View _root
        , int _localFieldCount, RoundedCornerRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * root may be null, and the inflated view is attached to it only when attachToRoot is true.
     */
    @androidx.annotation.NonNull
    public static StorageCleanAnimFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Continues with a null component, so no custom DataBindingComponent is used.
        return inflate(inflater, root, attachToRoot, null);
    }
    @androidx.annotation.NonNull
    public static StorageCleanAnimFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (StorageCleanAnimFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.storage_clean_anim_fragment, root, attachToRoot, component);
    }
}
