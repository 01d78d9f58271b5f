/*
 * Binds a layout that yields an array of root views to ButtonBarBinding, keeping the
 * UpToLargeButton that mapping places in slot 0. Roots[0] becomes the binding's root view, while
 * setRootTag receives the whole array. The dirty flag goes through the usual cycle, set then
 * cleared by the rebind, with no view updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.UpToLargeButton;

public class SingleButtonBindingImpl extends ButtonBarBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null means no views are looked up by id; only the tagged root that lands in slot 0 is
     * mapped.
     */
    public static final SparseIntArray viewsWithIds = null;
    /**
     * The value is -1 during construction, 1 after invalidateAll and 0 after executeBindings.
     */
    public long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty under the lock, then requests the rebind outside it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No views are updated, so clearing the flag completes the pass.
            this.mDirtyFlags = 0L;
        }
    }

    public SingleButtonBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // A single slot is mapped across all the roots. An empty roots array cannot work, because
        // the next constructor reads roots[0].
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 1, includedLayouts, viewsWithIds));
    }

    public SingleButtonBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 0 is cast to UpToLargeButton, so that mapped view must be the button or the cast
        // throws.
        super(bindingComponent, roots[0], 0, (UpToLargeButton) bindings[0]);
        this.mDirtyFlags = -1L;
        // Clears the button's plain tag. setRootTag is then given the whole roots array rather
        // than just roots[0], and invalidateAll schedules the first pass once every field is set.
        this.button.setTag(null);
        setRootTag(roots);
        invalidateAll();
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
