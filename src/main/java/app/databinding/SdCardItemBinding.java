/*
 * Binds an SD card row to the SdCardSpaceBinding fields: a tagged LinearLayout root and five views
 * found by id. The one-argument constructor maps six slots. The second casts them, passes them to
 * the base, clears the root's tag, tags the root with this binding and invalidates. dirtyFlags,
 * read and written under the instance lock, is the only state the rebind methods share, and
 * executeBindings has no views to update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class SdCardItemBinding extends SdCardSpaceBinding  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * Ids for slots 1 to 5, in this order: category text, container, item, size, title.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.category_text, 1);
                viewIdMap.put(R.id.sd_card_container, 2);
                viewIdMap.put(R.id.sd_card_item, 3);
                viewIdMap.put(R.id.sd_card_size, 4);
                viewIdMap.put(R.id.sd_card_title, 5);
        }
                
        
        /**
         * All bits set, so hasPendingBindings is true before invalidateAll runs.
         */
        public long dirtyFlags = -1L;
        
            public SdCardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                // 6 is the slot count: the root plus the five mapped ids.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includeBindings, viewIdMap));
            }
        
            public SdCardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // Slots go in the base constructor's order. The root from slot 0 becomes
                // linearContainer and is passed fourth.
                super(bindingComponent, root, 0        , (TextView) bindings[1]
        , (RoundedCornerRelativeLayout) bindings[2]
        , (RelativeLayout) bindings[3]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
                        // Clears the binding tag that mapping left on the root.
                        this.linearContainer.setTag(null);

                // Lets DataBindingUtil.getBinding(root) find this binding.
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
