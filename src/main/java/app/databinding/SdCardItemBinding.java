package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

/**
 * Binds an SD card row whose root LinearLayout sits in slot 0.
 */
public class SdCardItemBinding extends SdCardSpaceBinding  {
        
            public static final ViewDataBinding.i_2 includeBindings = null;

        /**
         * The values 1 to 5 are the slots read in the constructor and must stay in step with it.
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
         * All bits set, so D is true before F runs.
         */
        public long dirtyFlags = -1L;
        
            public SdCardItemBinding(androidx.databinding.f_2 bindingComponent, View root) {
                // The count 6 is root slot 0 plus the five mapped ids.
                this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 6, includeBindings, viewIdMap));
            }
        
            public SdCardItemBinding(androidx.databinding.f_2 bindingComponent, View root
                    , Object[] bindings
            ) {
                // Slot 0 is passed fourth, as the superclass's linearContainer, and has its tag
                // cleared below.
                super(bindingComponent, root, 0        , (TextView) bindings[1]
        , (RoundedCornerRelativeLayout) bindings[2]
        , (RelativeLayout) bindings[3]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
                        this.linearContainer.setTag(null);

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
            // Clears the flags, so D returns false until F runs.
            synchronized (this) {
                this.dirtyFlags = 0;
            }
        }
}
