package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm_cn.R;

/**
 * Binds the battery issue layout. Slot 0 of the bindings array is the scroll root, and slots 1 to
 * 4 are the views listed in viewIdMap.
 */
public class BatteryIssueFragmentBinding extends BatteryCleanAnimBinding  {
        
            public static final ViewDataBinding.i_2 includeBindings = null;

        /**
         * Each value is a slot in the bindings array and must match the index the constructor
         * reads for that view.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.available_space2, 1);
                viewIdMap.put(R.id.battery_progress, 2);
                viewIdMap.put(R.id.battery_issue_percent, 3);
                viewIdMap.put(R.id.recycler_view, 4);
        }
                
        
        public final NestedScrollView scrollRoot;
        
        /**
         * Starts with every bit set, so D reports pending work even before F has run.
         */
        public long dirtyFlags = -1L;
        
            public BatteryIssueFragmentBinding(androidx.databinding.f_2 bindingComponent, View root) {
                // The count 5 is slot 0 for the root plus the four ids at 1 to 4. Adding a mapped
                // id needs a larger count.
                this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 5, includeBindings, viewIdMap));
            }
        
            public BatteryIssueFragmentBinding(androidx.databinding.f_2 bindingComponent, View root
                    , Object[] bindings
            ) {
                // Passes zero local fields. Each cast throws if its slot holds a view of another
                // type.
                super(bindingComponent, root, 0        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (ProgressBar) bindings[2]
        , (RoundedCornerRecyclerView) bindings[4]
        );
                        this.scrollRoot = (NestedScrollView) bindings[0];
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
                    dirtyFlags = 1L;
            }
            M();
        }

        
        @Override
        public void t() {
            synchronized (this) {
                this.dirtyFlags = 0;
            }
        }
}
