/*
 * Builds the binding for the item layout in two steps. First, mapBindings collects seven slots,
 * with the root in slot 0 and the six ids of sViewsWithIds in slots 1 to 6. Then the constructor
 * passes those slots to the base constructor in field order rather than slot order. The layout has
 * no variables, so binding work reduces to a single dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class ObleFenItemBindingImpl extends ObleFenItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.select_apps_to_exclude_item, 1);
        sViewsWithIds.put(R.id.apps_to_exclude_from_cleaning, 2);
        sViewsWithIds.put(R.id.divider_line, 3);
        // The ram_plus ids fill slots 4 to 6, which the constructor passes on as jalriLorItem,
        // jalriLorTitle and jalriLorSummary.
        sViewsWithIds.put(R.id.ram_plus_item, 4);
        sViewsWithIds.put(R.id.ram_plus_title, 5);
        sViewsWithIds.put(R.id.ram_plus_summary, 6);
    }
    /**
     * Pending-rebind bits, guarded by this object's lock.
     */
    public long mDirtyFlags;

    public ObleFenItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is slot 0 for the root plus the six mapped ids; the array must reach index 6 for
        // ram_plus_summary.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ObleFenItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes views in field order, so each cast names its slot. jalriLorSummary
        // is slot 6, though it comes before jalriLorTitle (slot 5).
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (View) bindings[3]
            , (RoundedCornerLinearLayout) bindings[0]
            , (RoundedCornerLinearLayout) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (RoundedCornerLinearLayout) bindings[1]
            );
        // Holds -1 only until invalidateAll below sets 0x1.
        this.mDirtyFlags = -1;

        // rootLayout was filled from bindings[0] by the base constructor, so it is already set
        // here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the pending bit and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Any nonzero bit counts as pending.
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
