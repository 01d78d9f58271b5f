/*
 * Binds a frame layout holding a button bar to the ButtonBarBinding2 fields. Construction maps
 * four slots, the FrameLayout root at 0 by its tag and three views by id. It stores them, clears
 * the root's tag and invalidates. dirtyFlags, guarded by the instance lock, then records whether a
 * rebind is pending, though executeBindings has no views to update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ButtonBarFrameBinding extends ButtonBarBinding2  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings = null;

        /**
         * sub_btn is the button bar in slot 1; cancel_btn and done_btn fill slots 2 and 3.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.sub_btn, 1);
                viewIdMap.put(R.id.cancel_btn, 2);
                viewIdMap.put(R.id.done_btn, 3);
        }
                
        
        /**
         * The frame root, kept here because ButtonBarBinding2 has no field for it.
         */
        public final FrameLayout buttonContainer;
        
        /**
         * All bits set, so hasPendingBindings is true before the first invalidateAll.
         */
        public long dirtyFlags = -1L;
        
            public ButtonBarFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includeBindings, viewIdMap));
            }
        
            public ButtonBarFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // Passed as cancel (2), done (3), bar (1) to match the base constructor's
                // parameters.
                super(bindingComponent, root, 0        , (Button) bindings[2]
        , (Button) bindings[3]
        , (LinearLayout) bindings[1]
        );
                        this.buttonContainer = (FrameLayout) bindings[0];
                        this.buttonContainer.setTag(null);

                // Tags the root with this binding so DataBindingUtil.getBinding(root) can return
                // it.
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
