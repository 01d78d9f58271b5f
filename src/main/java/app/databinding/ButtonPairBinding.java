/*
 * Binds a layout with two root-level buttons, so the constructors take an array of views instead
 * of a single root. mapBindings fills two slots from the buttons' binding tags. The second
 * constructor hands both buttons to DualButtonBinding, clears their tags and tags each root with
 * this binding. dirtyFlags, guarded by the instance lock, is then set by invalidateAll and cleared
 * by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.UpToLargeButton;

public class ButtonPairBinding extends DualButtonBinding  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

    
        /**
         * Null because no view is looked up by id; both slots come from binding tags.
         */
        public static final SparseIntArray viewIdMap = null;
                
        
        public long dirtyFlags = -1L;
        
            public ButtonPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots) {
                this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, includeBindings, viewIdMap));
            }
        
            public ButtonPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots
                    , Object[] bindings
            ) {
                // roots[0] becomes the base class's root view.
                super(bindingComponent, roots[0]        , 0        , (UpToLargeButton) bindings[1]
        , (UpToLargeButton) bindings[0]
        );
                        // Both buttons carried binding tags for mapBindings; clearing them frees
                        // the tags.
                        this.firstButton.setTag(null);
                        this.secondButton.setTag(null);

                // Uses the array overload so every root, not just roots[0], maps back to this
                // binding.
                setRootTag(roots);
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
