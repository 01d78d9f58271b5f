package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class IssueHistoryFragmentBindingImpl extends IssueHistoryFragmentBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.i_2 sIncludes;
    /**
     * There is no entry for the root. Slot 0 goes to the super call as rootLayout, a
     * RoundedCornerRelativeLayout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.ViewIds.issue_history_list, 1);
        sViewsWithIds.put(R.ViewIds.bottom_container, 2);
    }

    public long mDirtyFlags = -1L;

    public IssueHistoryFragmentBindingImpl(androidx.databinding.f_2 bindingComponent, View root) {
        // The count 3 covers the root plus issue_history_list in slot 1 and bottom_container in
        // slot 2.
        this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public IssueHistoryFragmentBindingImpl(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // bottomContainer is passed first but comes from slot 2. The list comes last from slot 1.
        super(bindingComponent, root, 0, (android.view.View) bindings[2]
            , (com.samsung.android.sm.common.view.RoundedCornerRelativeLayout) bindings[0]
            , (com.samsung.android.sm.common.view.RoundedCornerRecyclerView) bindings[1]
            );
        // rootLayout was set by the super call from slot 0, so it is read after assignment.
        this.rootLayout.setTag(null);
        O(root);
        F();
    }

    // Reports whether the dirty flags are still set.
    @Override
    public boolean D() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and requests a rebind.
    @Override
    public void F() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        M();
    }

    // No bound expressions; only clears the dirty flags.
    @Override
    public void t() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
