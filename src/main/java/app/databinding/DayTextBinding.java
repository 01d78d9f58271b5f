/*
 * Binds a row with one day text view, found by id inside a tagged RelativeLayout root, to the
 * MessageTextBinding base, and keeps the root in itemContainer. The constructors map two slots,
 * clear the root's tag, tag the root with this binding and call invalidateAll. After that,
 * invalidateAll sets dirtyFlags, executeBindings clears it and hasPendingBindings tests it, each
 * under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class DayTextBinding extends MessageTextBinding  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * day_text is slot 1; the root in slot 0 is found by its binding tag.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.day_text, 1);
        }
                
        
        public final RelativeLayout itemContainer;
        
        /**
         * All bits set, so hasPendingBindings is true before the first invalidateAll.
         */
        public long dirtyFlags = -1L;
        
            public DayTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                // 2 is the slot count: the root and the day text.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includeBindings, viewIdMap));
            }
        
            public DayTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // The base class receives only the text view.
                super(bindingComponent, root, 0        , (TextView) bindings[1]
        );
                        this.itemContainer = (RelativeLayout) bindings[0];
                        this.itemContainer.setTag(null);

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
                    // Any nonzero value marks the binding as pending; requestRebind then schedules
                    // the pass that calls executeBindings.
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
