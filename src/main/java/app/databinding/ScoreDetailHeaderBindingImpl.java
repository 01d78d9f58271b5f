/*
 * Builds the concrete ScoreDetailHeaderBinding: mapBindings fills a three-slot array from the root
 * and two mapped ids, slots 1 and 2 go to the parent constructor and slot 0 is kept in rootLayout.
 * With no variables or observables, the rebind machinery does nothing more than set and clear
 * mDirtyFlags under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ScoreDetailHeaderBindingImpl extends ScoreDetailHeaderBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * R.id.header_no_text takes slot 1 and R.id.header_text slot 2; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_no_text, 1);
        sViewsWithIds.put(R.id.header_text, 2);
    }
    public final android.widget.RelativeLayout rootLayout;

    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public ScoreDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            // 3 covers the root plus the two ids, so bindings[2] is in range.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
        }
    public ScoreDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, then setRootTag links the root view back to this binding.
        this.rootLayout.setTag(null);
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
                    // Afterwards hasPendingBindings returns false until invalidateAll sets the
                    // flags to 1 again.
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
