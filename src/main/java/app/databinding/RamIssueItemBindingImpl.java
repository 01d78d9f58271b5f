/*
 * Maps an inflated RAM issue row into the parent's fields. Per the static table, mapBindings fills
 * six slots: the row root in slot 0 and the checkbox, icon, name, usage and divider in slots 1 to
 * 5. The constructor casts each slot into the matching parent parameter, clears the root's layout
 * tag and registers itself on the root. The dirty flag only marks a pending rebind, since the
 * layout binds no data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;

public class RamIssueItemBindingImpl extends RamIssueItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The checkbox id lives in the app's own R (the library R does not hold it).
        sparseIntArray.put(R.id.checkbox, 1);
        // The constructor reads slots 2 to 5 back by index, so renumbering one means changing both
        // places.
        sparseIntArray.put(com.samsung.android.sm_cn.R.id.app_icon, 2);
        sparseIntArray.put(com.samsung.android.sm_cn.R.id.app_name, 3);
        sparseIntArray.put(com.samsung.android.sm_cn.R.id.usage_detail, 4);
        sparseIntArray.put(com.samsung.android.sm_cn.R.id.divider_line, 5);
    }

    public RamIssueItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public RamIssueItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order; for example, slot 2
        // (icon) comes first and slot 0 (root) second, as itemContainer.
        super(bindingComponent, root, 0, (ImageView) bindings[2],
                (RoundedCornerRelativeLayout) bindings[0], (TextView) bindings[3], (CheckBox) bindings[1],
                (View) bindings[5], (TextView) bindings[4]);
        // itemContainer is the root, so this clears the layout tag that mapBindings used.
        this.itemContainer.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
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
