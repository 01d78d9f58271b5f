package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerNestedScrollView;
import com.samsung.android.sm_cn.R;

/**
 * Binds the list screen with a switch bar. Slot 0 is the scroll root.
 */
public class JalriLorListBinding extends JalriLorBinding  {
        
            public static final ViewDataBinding.i_2 includeBindings = null;

        /**
         * The values 1 to 3 are the slots the constructor reads for the switch bar, description
         * and container.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.switch_bar, 1);
                viewIdMap.put(R.id.list_description, 2);
                viewIdMap.put(R.id.ram_plus_list_container, 3);
        }
                
        
        public final RoundedCornerNestedScrollView scrollRoot;
        
        /**
         * Every bit set at start, so D is true before F.
         */
        public long dirtyFlags = -1L;
        
            public JalriLorListBinding(androidx.databinding.f_2 bindingComponent, View root) {
                // The count 4 is root slot 0 plus three mapped ids.
                this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 4, includeBindings, viewIdMap));
            }
        
            public JalriLorListBinding(androidx.databinding.f_2 bindingComponent, View root
                    , Object[] bindings
            ) {
                // The superclass takes the arguments in a different order from the ids:
                // description (2), container (3), switch bar (1).
                super(bindingComponent, root, 0        , (TextView) bindings[2]
        , (RoundedCornerLinearLayout) bindings[3]
        , (SeslSwitchBar) bindings[1]
        );
                        this.scrollRoot = (RoundedCornerNestedScrollView) bindings[0];
                        this.scrollRoot.setTag(null);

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
                    // Sets the flags to 1 under the lock before calling M.
                    dirtyFlags = 1L;
            }
            M();
        }

        
        @Override
        public void t() {
            // Clears the flags, so D is false until the next F.
            synchronized (this) {
                this.dirtyFlags = 0;
            }
        }
}
