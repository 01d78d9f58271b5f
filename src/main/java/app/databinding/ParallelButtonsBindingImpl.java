/*
 * Finds the four id-tagged views of the parallel buttons layout with mapBindings and passes them
 * to the base constructor, keeping the FrameLayout root from slot 0 for itself. The layout has no
 * variables, so the only binding state is a dirty bit. invalidateAll sets the bit and asks for a
 * rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.UpToLargeButton;
import com.samsung.android.sm_cn.R;

public class ParallelButtonsBindingImpl extends ParallelButtonsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parallel_button_layout, 1);
        sViewsWithIds.put(R.id.negative_btn, 2);
        sViewsWithIds.put(R.id.positive_btn, 3);
        // action_btn takes the last slot, 4, yet the constructor passes it first because the base
        // constructor lists actionButton first.
        sViewsWithIds.put(R.id.action_btn, 4);
    }
    public final FrameLayout rootLayout;
    public long mDirtyFlags;

    public ParallelButtonsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ParallelButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (UpToLargeButton) bindings[4]
            , (Button) bindings[2]
            , (LinearLayout) bindings[1]
            , (Button) bindings[3]
            );
        // All bits set, then narrowed to 0x1 by invalidateAll.
        this.mDirtyFlags = -1;

        // The cast succeeds only if the layout's root is a FrameLayout.
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the pending bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings(){
        synchronized (this) {
            // Clears the pending mark; there are no views to update.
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
