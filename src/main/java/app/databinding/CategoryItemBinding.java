/*
 * Binds a category row to the CScoreDetailCategoryBinding fields: an icon and a text found by id
 * inside a tagged RelativeLayout root, which is kept in a field of its own. The second constructor
 * casts the three mapped slots, clears the root's tag, tags the root with this binding and calls
 * invalidateAll. The layout declares no variables, so dirtyFlags, guarded by the instance lock, is
 * the only state the rebind methods share.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class CategoryItemBinding extends CScoreDetailCategoryBinding  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * category_icon fills slot 1 and category_text fills slot 2.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.category_icon, 1);
                viewIdMap.put(R.id.category_text, 2);
        }
                
        
        /**
         * The layout root from slot 0.
         */
        public final RelativeLayout itemContainer;
        
        /**
         * All bits set, so hasPendingBindings is true before the first invalidateAll.
         */
        public long dirtyFlags = -1L;
        
            public CategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                // Three slots: the root and the two mapped ids.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includeBindings, viewIdMap));
            }
        
            public CategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // Only the icon and the text go to the base class; the root is stored below.
                super(bindingComponent, root, 0        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
                        this.itemContainer = (RelativeLayout) bindings[0];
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
            // Marks the binding dirty before calling requestRebind.
            synchronized (this) {
                    dirtyFlags = 1L;
            }
            requestRebind();
        }

        
        @Override
        public void executeBindings() {
            synchronized (this) {
                // Setting the flags to zero makes hasPendingBindings false until invalidateAll
                // runs again.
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
