/*
 * Binds a layout with three mapped views to the AllImageCategoryBinding base. The second
 * constructor casts the mapped slots into the base fields, clears the root's binding tag and calls
 * invalidateAll. Afterwards dirtyFlags is the only state the rebind methods share, read and
 * written under the instance lock, and executeBindings has no views to update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.torredor.ui.AllImageCategoryListItemView;
import com.samsung.android.sm_cn.R;

public class AllImageCategoryItemBinding extends AllImageCategoryBinding  {
        
            /**
             * Null because the layout holds no include tags, so mapBindings creates no nested
             * bindings.
             */
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * Maps view ids to slots in the bindings array; slot 0 stays free for the root, which
         * mapBindings finds by its binding tag instead of an id.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.all_image_category_item_view, 1);
                viewIdMap.put(R.id.bottom_corner_container, 2);
        }
                
        
        /**
         * All bits set, so hasPendingBindings reports pending work before invalidateAll runs.
         */
        public long dirtyFlags = -1L;
        
            public AllImageCategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                // Three slots: the tagged root at 0 and the two ids in viewIdMap at 1 and 2.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includeBindings, viewIdMap));
            }
        
            public AllImageCategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // localFieldCount is 0. For example, the view with id all_image_category_item_view
                // lands in slot 1 and is cast to AllImageCategoryListItemView, so changing that
                // view's class in the layout fails here with ClassCastException.
                super(bindingComponent, root, 0        , (AllImageCategoryListItemView) bindings[1]
        , (View) bindings[2]
        , (RoundedCornerLinearLayout) bindings[0]
        );
                        // Clears the tag that mapBindings used to find the root.
                        this.rootLayout.setTag(null);

                // Stores this binding on the root, where DataBindingUtil.getBinding looks for it.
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
            // Clears the flags, so hasPendingBindings returns false until invalidateAll runs again.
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
