/*
 * Binds a score detail row that has a fix button to the ScoreDetailItemBinding2 fields. The
 * constructors map four slots, a tagged RoundedCornerRelativeLayout root and three views found by
 * id. They clear the root's tag and request a rebind. Afterwards dirtyFlags, read and written
 * under the instance lock, is the only shared state: invalidateAll sets it, executeBindings clears
 * it and hasPendingBindings tests it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class ButtonFixItemBinding extends ScoreDetailItemBinding2  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * button_fix, item_title and divider go to slots 1, 2 and 3.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.button_fix, 1);
                viewIdMap.put(R.id.item_title, 2);
                viewIdMap.put(R.id.divider, 3);
        }
                
        
        /**
         * All bits set, so hasPendingBindings reports pending work before invalidateAll.
         */
        public long dirtyFlags = -1L;
        
            public ButtonFixItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includeBindings, viewIdMap));
            }
        
            public ButtonFixItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // Order: button (1), divider (3), container (0), title (2). The divider is kept as
                // a plain View.
                super(bindingComponent, root, 0        , (TextView) bindings[1]
        , (View) bindings[3]
        , (RoundedCornerRelativeLayout) bindings[0]
        , (TextView) bindings[2]
        );
                        // itemContainer is the root from slot 0; its binding tag is cleared once
                        // mapping is done.
                        this.itemContainer.setTag(null);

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
                    // Any nonzero value marks the binding as pending, and requestRebind then
                    // schedules the pass that runs executeBindings.
                    dirtyFlags = 1L;
            }
            requestRebind();
        }

        
        @Override
        public void executeBindings() {
            // Clears the flags, so hasPendingBindings is false until the next invalidateAll.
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
