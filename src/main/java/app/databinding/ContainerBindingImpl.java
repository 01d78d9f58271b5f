/*
 * Binds a layout whose only bound view is its FrameLayout root to CScoreDetailItemBottomBinding.
 * With no id table, mapping fills one slot, the root, which is kept in mboundView0. The dirty flag
 * then goes through the same cycle as the other bindings, set then cleared by the rebind, with no
 * view updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContainerBindingImpl extends CScoreDetailItemBottomBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null means no child views are looked up by id; only the root is mapped.
     */
    public static final SparseIntArray viewsWithIds = null;
    public long mDirtyFlags;
    /**
     * The superclass takes no views, so the root reference lives here.
     */
    public final FrameLayout mboundView0;

    public ContainerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // One slot, for the root alone.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, includedLayouts, viewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public ContainerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The local field count is 0 and no views are passed up; the root is taken from slot 0
        // just below.
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (FrameLayout) bindings[0];
        // The cast throws if the root is not a FrameLayout. Its plain tag is cleared before
        // setRootTag ties the binding to the view, and invalidateAll then schedules the first
        // pass.
        this.mboundView0.setTag(null);
        setRootTag(view);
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
