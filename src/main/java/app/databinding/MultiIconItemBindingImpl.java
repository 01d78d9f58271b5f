/*
 * Builds the concrete MultiIconItemBinding: mapBindings fills a six-slot array from the root and
 * five mapped ids, and the constructor hands slots 1 to 5 to the parent and keeps slot 0 in
 * rootLayout. Because the layout declares no variables or observables, rebinding only resets
 * mDirtyFlags, which hasPendingBindings, invalidateAll and executeBindings read and write under
 * this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class MultiIconItemBindingImpl extends MultiIconItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the put order, not the parent's parameter order; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.permission_icon, 1);
        sViewsWithIds.put(R.id.permission_name, 2);
        sViewsWithIds.put(R.id.usage_count, 3);
        sViewsWithIds.put(R.id.lock_icon, 4);
        sViewsWithIds.put(R.id.app_icons_container, 5);
    }
    public final android.widget.RelativeLayout rootLayout;

    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public MultiIconItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            // 6 is the root plus five ids; the highest slot, 5 for R.id.app_icons_container, stays
            // in range.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
        }
    public MultiIconItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Example: R.id.app_icons_container sits at slot 5 and becomes multiIconView,
            // R.id.lock_icon at 4 becomes animationView, and slots 1 to 3 fill the remaining three
            // in order.
            super(bindingComponent, root, 0
            , (com.samsung.android.sm.common.view.CMultiIconView) bindings[5]
            , (com.samsung.android.sm.common.visualeffect.CAnimationView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag; setRootTag then links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
                // Must stay after every field assignment; hasPendingBindings() then reports a pending rebind until
                // executeBindings() clears the flags.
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
                // Runs after the lock is released, so scheduling the rebind does not hold this
                // object's monitor.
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
