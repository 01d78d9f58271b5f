/*
 * Maps an inflated app-lock entrance tree into the parent's fields. The static table gives each
 * view id an array slot, mapBindings fills five slots from the root down, and the constructor
 * casts each slot to its field type. The dirty-flag methods only record whether a rebind is
 * outstanding, because the layout binds no data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class AppLockEntranceBindingImpl extends AppLockEntranceBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;
    /**
     * Root view of the layout, taken from slot 0 rather than looked up by an id.
     */
    public final RoundedCornerLinearLayout appLockContainer;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot numbers must match the indices the constructor reads; for example,
        // app_lock_container goes to slot 2, which fills the parent's container.
        sparseIntArray.put(R.id.title_app_protection, 1);
        sparseIntArray.put(R.id.app_lock_container, 2);
        sparseIntArray.put(R.id.app_lock_title, 3);
        sparseIntArray.put(R.id.app_lock_sub_txt, 4);
    }

    public AppLockEntranceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root in slot 0 plus the four ids numbered 1 to 4 in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public AppLockEntranceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Each cast throws ClassCastException if the view found for that slot is a different type.
        super(bindingComponent, root, 0, (RoundedCornerLinearLayout) bindings[2], (TextView) bindings[4],
                (TextView) bindings[3], (TextView) bindings[1]);
        this.appLockContainer = (RoundedCornerLinearLayout) bindings[0];
        // Drops the layout tag that marked this root for mapBindings.
        this.appLockContainer.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding returns it.
        setRootTag(root);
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
            // Marked before requestRebind so the scheduled pass finds work; hasPendingBindings
            // stays true until executeBindings runs.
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
