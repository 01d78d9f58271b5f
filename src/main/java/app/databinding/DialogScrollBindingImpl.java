/*
 * Binds a layout of three views: mapBindings fills a three-slot array, slots 1 and 2 go to the
 * LinearContainerBinding constructor, and slot 0, the root, is kept in scrollView. With no
 * variables or observables, the dirty-flag methods do no more than mark and clear a pending
 * rebind, all under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class DialogScrollBindingImpl extends LinearContainerBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * R.id.dialog_description takes slot 1 and R.id.ram_plus_list_container slot 2; slot 0 is the
     * root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_description, 1);
        sViewsWithIds.put(R.id.ram_plus_list_container, 2);
    }
    /**
     * Set from slot 0 after the parent constructor runs; being final, it is assigned exactly once.
     */
    public final com.samsung.android.sm.common.view.RoundedCornerNestedScrollView scrollView;

    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public DialogScrollBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            // 3 covers the root plus the two mapped ids; with a smaller count the read of
            // bindings[2] would go out of range.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
        }
    public DialogScrollBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.samsung.android.sm.common.view.RoundedCornerLinearLayout) bindings[2]
            );
        // The root must be the type cast here, or construction throws ClassCastException.
        this.scrollView = (com.samsung.android.sm.common.view.RoundedCornerNestedScrollView) bindings[0];
        this.scrollView.setTag(null);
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
                    // A rebind binds nothing here, so clearing the flags is all executeBindings
                    // does.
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
