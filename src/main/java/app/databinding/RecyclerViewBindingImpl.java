/*
 * Binds a layout whose root is its only bound view and passes it to RecyclerViewBinding.
 * mapBindings gets a count of 1 and no id map, so it returns just the root; the constructor then
 * clears the root's tag, records this binding on it and marks a rebind pending. Nothing is bound,
 * so executeBindings only resets mDirtyFlags under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class RecyclerViewBindingImpl extends RecyclerViewBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view other than the root needs a slot, so no id map is built.
     */
    public static final SparseIntArray sViewsWithIds = null;
    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public RecyclerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
        }
    public RecyclerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (com.samsung.android.sm.common.view.RoundedCornerRecyclerView) bindings[0]
            );
        // recyclerView is inherited, not declared here; clearing its tag precedes setRootTag.
        this.recyclerView.setTag(null);
        setRootTag(root);
                invalidateAll();
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized(this) {
                        if (mDirtyFlags != 0) {
                return true;
            }
                }
            return false;
        }

        @Override
        public void invalidateAll() {
                synchronized(this) {
                        mDirtyFlags = 0x1L;
                }
                requestRebind();
        }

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
