package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class AppOptimizationFragmentBindingImpl extends AppOptimizationFragmentBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root, so the ids start at 1. The
     * id app_app_optimization_list_view fills appOptimizationList.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_type_spinner, 1);
        sViewsWithIds.put(R.id.app_optimization_layout, 2);
        sViewsWithIds.put(R.id.app_app_optimization_list_view, 3);
        sViewsWithIds.put(R.id.empty_text, 4);
    }

    /**
     * All bits start set, and the constructor's invalidateAll() replaces them with 0x1L. Both values are
     * nonzero until executeBindings() clears them.
     */
    public long mDirtyFlags = -1L;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;

    public AppOptimizationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 5 covers slots 0 to 4: the root and the four mapped ids. A new mapped id needs
        // a larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AppOptimizationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its declared type. A view of another class in the layout makes
        // construction throw ClassCastException.
        super(bindingComponent, root, 0, (com.samsung.android.sm.common.view.RoundedCornerRecyclerView) bindings[3]
            , (com.samsung.android.sm.common.view.RoundedCornerRelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4], (android.widget.Spinner) bindings[1]
            );
        // The setTag call below depends on this assignment, so it must stay after it.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Reports whether the dirty flags are still set.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // No bound expressions; only clears the dirty flags.
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }
}
