package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

/**
 * Binds a button bar wrapped in a FrameLayout, which sits in slot 0.
 */
public class ButtonBarFrameBinding extends ButtonBarBinding2  {
        
            public static final ViewDataBinding.i_2 includeBindings = null;

        /**
         * The sub_btn id at slot 1 is the view the constructor passes as the LinearLayout
         * buttonBar.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.sub_btn, 1);
                viewIdMap.put(R.id.cancel_btn, 2);
                viewIdMap.put(R.id.done_btn, 3);
        }
                
        
        public final FrameLayout buttonContainer;
        
        /**
         * All bits set, so D is true before the first F.
         */
        public long dirtyFlags = -1L;
        
            public ButtonBarFrameBinding(androidx.databinding.f_2 bindingComponent, View root) {
                // The count 4 is root slot 0 plus three mapped ids.
                this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 4, includeBindings, viewIdMap));
            }
        
            public ButtonBarFrameBinding(androidx.databinding.f_2 bindingComponent, View root
                    , Object[] bindings
            ) {
                // The argument order is cancel (2), done (3), bar (1). Each cast throws on a view
                // of another type.
                super(bindingComponent, root, 0        , (Button) bindings[2]
        , (Button) bindings[3]
        , (LinearLayout) bindings[1]
        );
                        this.buttonContainer = (FrameLayout) bindings[0];
                        this.buttonContainer.setTag(null);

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
