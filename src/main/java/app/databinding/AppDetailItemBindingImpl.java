/*
 * Binds a list row layout to RamListItemBinding by finding its checkbox, icon, name, detail text
 * and divider by id, with the root taken from slot 0. Construction maps six slots, casts them into
 * the superclass fields, ties the binding to the root and marks it dirty. Because the layout sets
 * nothing, executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;

public class AppDetailItemBindingImpl extends RamListItemBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Ids map to slots 1 to 5; slot 0 is reserved for the root.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Nonzero means a rebind is pending. It is -1 after construction starts, 1 after invalidateAll
     * and 0 after executeBindings.
     */
    public long mDirtyFlags;

    static {
        // The checkbox id lives in the app's own R (the library R does not hold it).
        viewsWithIds.put(R.id.checkbox, 1);
        viewsWithIds.put(com.samsung.android.sm_cn.R.id.app_icon, 2);
        viewsWithIds.put(com.samsung.android.sm_cn.R.id.app_name, 3);
        viewsWithIds.put(com.samsung.android.sm_cn.R.id.app_detail, 4);
        viewsWithIds.put(com.samsung.android.sm_cn.R.id.divider_line, 5);
    }

    public AppDetailItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Six slots: the root plus five ids. A view that is missing from the layout leaves its
        // slot, and its field, null.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includedLayouts, viewsWithIds));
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
            // Setting the flag under the lock keeps it consistent with the read in
            // hasPendingBindings. The rebind request runs outside the lock.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing is written to the views; this only marks the binding clean.
            this.mDirtyFlags = 0L;
        }
    }

    public AppDetailItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Slot 4 (detail text)
        // goes first, and slot 0, the root, goes third as a RoundedCornerRelativeLayout. The name
        // and detail TextViews would swap silently if their indices were exchanged.
        super(bindingComponent, view, 0, (TextView) bindings[4], (ImageView) bindings[2], (RoundedCornerRelativeLayout) bindings[0], (TextView) bindings[3], (CheckBox) bindings[1], (View) bindings[5]);
        this.mDirtyFlags = -1L;
        // The root's plain tag is cleared first; setRootTag then links this binding to the root,
        // and invalidateAll schedules the first pass only after every field is set.
        this.rootLayout.setTag(null);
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
