/*
 * Builds the app management fragment binding from an inflated view tree. mapBindings fills an
 * array in which slot 0 is the root and slots 1 to 3 hold the views listed in sViewsWithIds, and
 * the constructor passes those slots to the base class. The layout binds no data, so the
 * dirty-flag methods only record whether a rebind is pending and clear that mark when it runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public class AppManagementFragmentBindingImpl extends AppManagementFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table read by mapBindings. Values start at 1 because slot 0 is the root, so
     * recycler_view ends up in bindings[3].
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_container, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    public final RoundedCornerFrameLayout rootLayout;
    /**
     * Pending-rebind bits, read and written only under this object's lock; zero means there is
     * nothing to do.
     */
    public long mDirtyFlags;

    public AppManagementFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 4 covers slot 0 plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public AppManagementFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ProgressBar) bindings[2]
            , (RoundedCornerRecyclerView) bindings[3]
            );
        // Temporary: invalidateAll at the end of the constructor replaces it with 0x1.
        this.mDirtyFlags = -1;

        this.rootLayout = (RoundedCornerFrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Clearing the root's tag first lets setRootTag store this binding on the root view.
        setRootTag(root);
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
            // 0x1 is the only bit this binding uses.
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
