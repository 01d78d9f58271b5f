/*
 * Concrete binding for the issue history layout. A static table puts the list in slot 1 and the
 * bottom container in slot 2, and mapBindings fills a three-slot array with the root at slot 0.
 * The constructor passes all three to the base class. With no variables or observable fields,
 * mDirtyFlags alone records whether a rebind is pending.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class IssueHistoryFragmentBindingImpl extends IssueHistoryFragmentBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.issue_history_list, 1);
        sViewsWithIds.put(R.id.bottom_container, 2);
    }

    /**
     * All bits are set from the start, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the value to 0x1L.
     */
    public long mDirtyFlags = -1L;

    public IssueHistoryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 3 covers slots 0 to 2 used by the ID table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public IssueHistoryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: bottomContainer takes slot 2, rootLayout slot 0
        // and issueHistoryList slot 1.
        super(bindingComponent, root, 0, (android.view.View) bindings[2]
            , (com.samsung.android.sm.common.view.RoundedCornerRelativeLayout) bindings[0]
            , (com.samsung.android.sm.common.view.RoundedCornerRecyclerView) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Reports whether the dirty flags are still set.
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use to write
        // mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock, and it schedules a later executeBindings rather than running it
        // immediately.
        requestRebind();
    }

    // No bound expressions; only clears the dirty flags.
    @Override
    public void executeBindings() {
        synchronized(this) {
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
