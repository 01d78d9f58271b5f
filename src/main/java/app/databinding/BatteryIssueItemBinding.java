/*
 * Binds one battery issue list row to the BatteryIssueListItemBinding fields: the tagged
 * RelativeLayout root, plus an image and a title found by id. Construction maps three slots,
 * clears the root's tag, tags the root with this binding and requests a rebind. Afterwards
 * invalidateAll, executeBindings and hasPendingBindings only set, clear and test dirtyFlags under
 * the instance lock, because the layout declares nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class BatteryIssueItemBinding extends BatteryIssueListItemBinding  {
        
            /**
             * The layout has no include tags, so there are no nested bindings.
             */
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * battery_issue_image goes to slot 1 and battery_issue_app_title to slot 2.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.battery_issue_image, 1);
                viewIdMap.put(R.id.battery_issue_app_title, 2);
        }
                
        
        /**
         * All bits set, so hasPendingBindings is true before invalidateAll.
         */
        public long dirtyFlags = -1L;
        
            public BatteryIssueItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includeBindings, viewIdMap));
            }
        
            public BatteryIssueItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // The order follows the base constructor: title (slot 2), container (slot 0),
                // image (slot 1).
                super(bindingComponent, root, 0        , (TextView) bindings[2]
        , (RelativeLayout) bindings[0]
        , (ImageView) bindings[1]
        );
                        // The container is the root, so this removes the root's binding tag.
                        this.itemContainer.setTag(null);

                setRootTag(root);
                invalidateAll();
            }

        @Override
        public boolean hasPendingBindings() {
            // Reads under the same lock that invalidateAll and executeBindings write under, so the
            // check sees their latest value.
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
                    // Marks the binding dirty, then calls requestRebind outside the lock.
                    dirtyFlags = 1L;
            }
            requestRebind();
        }

        
        @Override
        public void executeBindings() {
            // Clears the flags, so hasPendingBindings returns false until invalidateAll runs.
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
