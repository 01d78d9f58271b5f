/*
 * Concrete binding for ram_issue_fragment. The static id table tells mapBindings which slot each
 * view goes in, and the constructor casts those slots and hands them to RamIssueFragmentBinding. A
 * single dirty flag records pending work. With no variables and no included layouts, rebinding
 * only resets that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public class RamIssueFragmentBindingImpl extends RamIssueFragmentBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slot indexes, and slot 0 is reserved for the root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * -1 sets every bit, so a new binding counts as pending before its first rebind.
     */
    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.issue_list_container, 1);
        sViewsWithIds.put(R.id.issue_main_description, 2);
        sViewsWithIds.put(R.id.ram_issue_list, 3);
        sViewsWithIds.put(R.id.put_app_to_deep_sleep_bth, 4);
        sViewsWithIds.put(R.id.vacant_space, 5);
    }

    public RamIssueFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count 6 covers the root plus five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public RamIssueFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button comes from slot 4, the id put_app_to_deep_sleep_bth, and the root layout
        // comes from slot 0.
        super(bindingComponent, root, 0, (RoundedCornerLinearLayout) bindings[1], (TextView) bindings[2], (Button) bindings[4], (LinearLayout) bindings[0], (RoundedCornerRecyclerView) bindings[3], (TextView) bindings[5]);
        // Clears the plain tag on the root before setRootTag marks the root as owned by this
        // binding.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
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
            // 1 is the only dirty bit, since no local fields are declared.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, and afterwards hasPendingBindings returns
            // false.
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
