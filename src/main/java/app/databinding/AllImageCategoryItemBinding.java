package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.torredor.ui.AllImageCategoryListItemView;
import com.samsung.android.sm_cn.R;

/**
 * Binds an image category row whose root is a RoundedCornerLinearLayout.
 */
public class AllImageCategoryItemBinding extends AllImageCategoryBinding  {
        
            public static final ViewDataBinding.i_2 includeBindings = null;

        /**
         * The values 1 and 2 match the constructor's reads for the item view and the bottom corner
         * container.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.all_image_category_item_view, 1);
                viewIdMap.put(R.id.bottom_corner_container, 2);
        }
                
        
        /**
         * All bits set, so D reports pending work before F runs.
         */
        public long dirtyFlags = -1L;
        
            public AllImageCategoryItemBinding(androidx.databinding.f_2 bindingComponent, View root) {
                // The count 3 is root slot 0 plus the two mapped ids.
                this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 3, includeBindings, viewIdMap));
            }
        
            public AllImageCategoryItemBinding(androidx.databinding.f_2 bindingComponent, View root
                    , Object[] bindings
            ) {
                // Slot 0, the root, becomes rootLayout in the superclass, so its tag is cleared
                // through that field.
                super(bindingComponent, root, 0        , (AllImageCategoryListItemView) bindings[1]
        , (View) bindings[2]
        , (RoundedCornerLinearLayout) bindings[0]
        );
                        this.rootLayout.setTag(null);

                O(root);
                F();
            }

        @Override
        public boolean D() {
            synchronized(this) {
                    if (dirtyFlags != 0) {
                        return true;
                    }
            }
            return false;
        }
        @Override
        public void F() {
            synchronized (this) {
                    // Marks the binding dirty, then calls M outside the lock.
                    dirtyFlags = 1L;
            }
            M();
        }

        
        @Override
        public void t() {
            // Clears the flags, so D returns false until F runs again.
            synchronized (this) {
                this.dirtyFlags = 0;
            }
        }
}
