package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Maps just the root view, passed to the superclass as its recycler view.
 */
public class ListBindingImpl extends AppBehaviorTypeBinding2  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // With no id table, mapBindings fills only slot 0.
        sViewsWithIds = null;
    }
    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public ListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
        }
    public ListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Zero local fields, so no observable fields are tracked.
            super(bindingComponent, root, 0
            , (com.samsung.android.sm.common.view.RoundedCornerRecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
                F();
        }

        @Override
        public boolean D() {
                synchronized(this) {
                        if (mDirtyFlags != 0) {
                return true;
            }
                }
            return false;
        }

        @Override
        public void F() {
                synchronized(this) {
                        mDirtyFlags = 0x1L;
                }
                // Called after the lock is released, so the lock is not held during this call.
                M();
        }

        @Override
        public void t() {
                synchronized(this) {
                    mDirtyFlags = 0;
                }
        }
}
