/*
 * Binds a layout whose only bound view is its root: with no id map, mapBindings returns a one-slot
 * array holding the root, which is passed to AppBehaviorTypeBinding2. The flag methods track a
 * pending rebind in mDirtyFlags under this object's lock, and executeBindings just clears it
 * because nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ListBindingImpl extends AppBehaviorTypeBinding2  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null tells mapBindings that no view besides the root needs a slot.
        sViewsWithIds = null;
    }
    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public ListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
        }
    public ListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (com.samsung.android.sm.common.view.RoundedCornerRecyclerView) bindings[0]
            );
        // recyclerView is not declared here, so it is the inherited field; its tag is cleared
        // before setRootTag records this binding on the root.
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
