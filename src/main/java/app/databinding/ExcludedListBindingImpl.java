/*
 * Builds the concrete ExcludedListBinding. mapBindings walks the root into a nine-slot array by
 * the ids in sViewsWithIds, the constructor hands eight slots to the parent and keeps the root in
 * rootLayout, then invalidateAll marks a rebind pending. Nothing is bound, so mDirtyFlags, shared
 * by the three flag methods under this object's lock, only records whether a rebind is due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ExcludedListBindingImpl extends ExcludedListBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 8; slot 0 is kept for the root view.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.function_on_off_switch_bar, 2);
        sViewsWithIds.put(R.id.list_description, 3);
        sViewsWithIds.put(R.id.excepted_apps_recycler_view, 4);
        sViewsWithIds.put(R.id.empty_container, 5);
        sViewsWithIds.put(R.id.empty_text, 6);
        // The progress id lives in the app's own R (the library R does not hold it).
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.app_sleep_empty_progress, 8);
    }
    /**
     * Slot 0, the root; the parent constructor gets only slots 1 to 8, so the root is stored here.
     */
    public final android.widget.FrameLayout rootLayout;

    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public ExcludedListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            // 9 is the eight ids plus the root; for example R.id.app_sleep_empty_progress maps to
            // 8, the highest index read below.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
        }
    public ExcludedListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Slot order differs from parameter order: progressBar takes slot 8 and scrollView
            // slot 7, matching the ids registered above.
            super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (com.samsung.android.sm.common.view.RoundedCornerRecyclerView) bindings[4]
            , (androidx.appcompat.widget.SeslSwitchBar) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (com.samsung.android.sm.common.view.RoundedCornerLinearLayout) bindings[5]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
                invalidateAll();
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized(this) {
                        if (mDirtyFlags != 0) {
                return true;
            }
                }
            return false;
        }

        @Override
        public void invalidateAll() {
                synchronized(this) {
                        mDirtyFlags = 0x1L;
                }
                requestRebind();
        }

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
