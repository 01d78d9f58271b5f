/*
 * Maps a switch row layout onto SwitchItemBinding: the icon, divider, switch and name are found by
 * id, and a RoundedCornerRelativeLayout root comes from slot 0. The flag word starts at -1,
 * invalidateAll resets it to 1 and requests a rebind, and executeBindings sets it to 0, which is
 * all the binding pass does here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class AutoSwitchItemBindingImpl extends SwitchItemBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Filled once in the static block. Ids take slots 1 to 4, leaving slot 0 for the root.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        viewsWithIds.put(R.id.app_icon, 1);
        viewsWithIds.put(R.id.divider_line, 2);
        viewsWithIds.put(R.id.auto_switch, 3);
        viewsWithIds.put(R.id.app_name, 4);
    }

    public AutoSwitchItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root plus four ids. A missing view leaves its slot and the matching
        // field null.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includedLayouts, viewsWithIds));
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
            // Marks the binding dirty under the lock, so hasPendingBindings returns true until the
            // scheduled pass runs.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // There are no views to update, so clearing the flag completes the pass.
            this.mDirtyFlags = 0L;
        }
    }

    public AutoSwitchItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are passed in the superclass's parameter order. For example, slot 4 (name) comes
        // before slot 3 (switch), and slot 2 (divider) comes fourth. A view of the wrong type at
        // any slot makes its cast throw.
        super(bindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[4], (SwitchCompat) bindings[3], (View) bindings[2], (RoundedCornerRelativeLayout) bindings[0]);
        this.mDirtyFlags = -1L;
        // Clears the root's plain tag before setRootTag attaches this binding to it. invalidateAll
        // follows so the first rebind sees every field set.
        this.container.setTag(null);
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
