/*
 * Concrete binding for clear_path_item_view. mapBindings finds the root and the five views that
 * have ids, the constructor passes them to ClearPathItemBinding, and a one-bit dirty flag tracks
 * whether a rebind is pending. The layout has no variables, so executeBindings only resets the
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ClearPathItemBindingImpl extends ClearPathItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.cb, 1);
        sViewsWithIds.put(R.id.trash_icon, 2);
        sViewsWithIds.put(R.id.trash_size, 3);
        sViewsWithIds.put(R.id.trash_path, 4);
        sViewsWithIds.put(R.id.detail_divider_line, 5);
    }

    public ClearPathItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots hold the root at 0 and the five ids at 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ClearPathItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the superclass parameter order. For example, the divider comes
        // from slot 5 and the path text from slot 4.
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (ImageView) bindings[5], (RelativeLayout) bindings[0], (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        // Clears the plain tag on the root layout, and setRootTag then ties the root view to this
        // binding for DataBindingUtil.getBinding.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        // Requests the first rebind once construction is done.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Only the flag is reset, since no expression is bound to these views.
            this.mDirtyFlags = 0;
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
