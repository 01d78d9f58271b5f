package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class AppOptimizationFragmentBindingImpl extends AppOptimizationFragmentBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.i_2 sIncludes;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root, so the ids start at 1. The
     * id app_app_optimization_list_view fills appOptimizationList.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.ViewIds.list_type_spinner, 1);
        sViewsWithIds.put(R.ViewIds.app_optimization_layout, 2);
        sViewsWithIds.put(R.ViewIds.app_app_optimization_list_view, 3);
        sViewsWithIds.put(R.ViewIds.empty_text, 4);
    }

    /**
     * All bits start set, and the constructor's F() replaces them with 0x1L. Both values are
     * nonzero until t() clears them.
     */
    public long mDirtyFlags = -1L;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;

    public AppOptimizationFragmentBindingImpl(androidx.databinding.f_2 bindingComponent, View root) {
        // The count 5 covers slots 0 to 4: the root and the four mapped ids. A new mapped id needs
        // a larger count.
        this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AppOptimizationFragmentBindingImpl(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its declared type. A view of another class in the layout makes
        // construction throw ClassCastException.
        super(bindingComponent, root, 0, (com.samsung.android.sm.common.view.RoundedCornerRecyclerView) bindings[3]
            , (com.samsung.android.sm.common.view.RoundedCornerRelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4], (android.widget.Spinner) bindings[1]
            );
        // The setTag call below depends on this assignment, so it must stay after it.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        O(root);
        F();
    }

    // Reports whether the dirty flags are still set.
    @Override
    public boolean D() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and requests a rebind.
    @Override
    public void F() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        M();
    }

    // No bound expressions; only clears the dirty flags.
    @Override
    public void t() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
