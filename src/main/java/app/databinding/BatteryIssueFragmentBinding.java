/*
 * Binds the battery issue fragment layout to the BatteryCleanAnimBinding fields and keeps the
 * scroll root in a field of its own. The one-argument constructor maps five slots from the root.
 * The second casts them, clears the root's binding tag and calls invalidateAll. dirtyFlags,
 * guarded by the instance lock, is the only state the rebind methods share, and executeBindings
 * only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm_cn.R;

public class BatteryIssueFragmentBinding extends BatteryCleanAnimBinding  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * Ids for slots 1 to 4; slot 0 is the root, found by its binding tag.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.available_space2, 1);
                viewIdMap.put(R.id.battery_progress, 2);
                viewIdMap.put(R.id.battery_issue_percent, 3);
                viewIdMap.put(R.id.recycler_view, 4);
        }
                
        
        /**
         * Slot 0 of the bindings array, the layout root.
         */
        public final NestedScrollView scrollRoot;
        
        /**
         * Starts with every bit set, so hasPendingBindings reports pending work even before invalidateAll has run.
         */
        public long dirtyFlags = -1L;
        
            public BatteryIssueFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                // 5 is the slot count: the root plus the four ids in viewIdMap.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includeBindings, viewIdMap));
            }
        
            public BatteryIssueFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // Slots are passed in the base constructor's parameter order, 1, 3, 2, 4, not
                // index order. ProgressBar here is the imported common class, not
                // android.widget.ProgressBar.
                super(bindingComponent, root, 0        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (ProgressBar) bindings[2]
        , (RoundedCornerRecyclerView) bindings[4]
        );
                        this.scrollRoot = (NestedScrollView) bindings[0];
                        this.scrollRoot.setTag(null);

                // Lets DataBindingUtil.getBinding(root) return this binding.
                setRootTag(root);
                invalidateAll();
            }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                    if (dirtyFlags != 0) {
                        return true;
                    }
            }
            return false;
        }
        @Override
        public void invalidateAll() {
            synchronized (this) {
                    // Sets a single bit; hasPendingBindings only tests for a nonzero value, so any
                    // set bit counts.
                    dirtyFlags = 1L;
            }
            requestRebind();
        }

        
        @Override
        public void executeBindings() {
            synchronized (this) {
                this.dirtyFlags = 0;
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
