/*
 * Binds a scrolling list screen with a switch bar, a description text and a list container to the
 * JalriLorBinding base, and keeps the scroll root in a field of its own. Construction maps four
 * slots, the tagged root at 0 and three ids at 1 to 3. It casts them, clears the root's tag and
 * invalidates. dirtyFlags, guarded by the instance lock, then tracks whether a rebind is pending,
 * and executeBindings only resets it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerNestedScrollView;
import com.samsung.android.sm_cn.R;

public class JalriLorListBinding extends JalriLorBinding  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * switch_bar, list_description and ram_plus_list_container fill slots 1, 2 and 3.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.switch_bar, 1);
                viewIdMap.put(R.id.list_description, 2);
                viewIdMap.put(R.id.ram_plus_list_container, 3);
        }
                
        
        /**
         * Slot 0, the layout root.
         */
        public final RoundedCornerNestedScrollView scrollRoot;
        
        /**
         * Every bit set at start, so hasPendingBindings is true before invalidateAll.
         */
        public long dirtyFlags = -1L;
        
            public JalriLorListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includeBindings, viewIdMap));
            }
        
            public JalriLorListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // Passed as description (2), container (3), switch bar (1) to match the base
                // constructor.
                super(bindingComponent, root, 0        , (TextView) bindings[2]
        , (RoundedCornerLinearLayout) bindings[3]
        , (SeslSwitchBar) bindings[1]
        );
                        // If the root's class changes in the layout, the cast fails here with
                        // ClassCastException.
                        this.scrollRoot = (RoundedCornerNestedScrollView) bindings[0];
                        this.scrollRoot.setTag(null);

                // Ties the root view back to this binding for DataBindingUtil.getBinding.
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
                    // Sets the flags to 1 under the lock before calling requestRebind.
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
