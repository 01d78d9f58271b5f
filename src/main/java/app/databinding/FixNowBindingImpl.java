/*
 * Concrete binding for the fix-now layout. A static table maps two view IDs to array slots,
 * mapBindings fills a three-slot array from the inflated tree, and the constructor hands those
 * views to the base class. The layout has no variables or observable fields, so the only state is
 * mDirtyFlags. invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports
 * whether it is nonzero.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class FixNowBindingImpl extends FixNowBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is kept for the root, so the description text goes to slot 1 and the button to
        // slot 2.
        sViewsWithIds.put(R.id.fix_now_description_tv, 1);
        sViewsWithIds.put(R.id.bt_fix_now, 2);
    }

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll replaces the value with 0x1L.
     */
    public long mDirtyFlags = -1L;

    public FixNowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Array length 3 is the root plus the two mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FixNowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.samsung.android.sm.common.view.FixButtonView) bindings[2]
            , (com.samsung.android.sm.common.view.RoundedCornerLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the root tag once mapping is done. setRootTag then stores this binding on the
        // root so the library can find it from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because it ends by requesting a rebind.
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
