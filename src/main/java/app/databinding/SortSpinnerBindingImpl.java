/*
 * Builds the concrete SpinnerBinding for a four-view layout: mapBindings fills a four-slot array
 * from the root and three mapped ids, and the constructor passes slots 3, 2 and 1 to the parent in
 * that order and keeps slot 0 in container. invalidateAll then marks a rebind pending; since
 * nothing is bound, the flag methods only set and clear mDirtyFlags under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class SortSpinnerBindingImpl extends SpinnerBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 3 in put order; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner_container, 1);
        sViewsWithIds.put(R.id.list_sort_spinner, 2);
        sViewsWithIds.put(R.id.bottomDividerView, 3);
    }
    public final android.widget.LinearLayout container;

    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public SortSpinnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            // 4 is the root plus three ids, so the highest slot read, 3, is in range.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
        }
    public SortSpinnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Reverse of put order: slot 3 (R.id.bottomDividerView) goes first, then the spinner
            // at 2 and the container at 1, to fit the parent's parameter order.
            super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.Spinner) bindings[2]
            , (com.samsung.android.sm.common.view.RoundedCornerLinearLayout) bindings[1]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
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
                    // Clears every bit, so hasPendingBindings() returns false until invalidateAll() runs again.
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
