/*
 * Abstract binding base that holds one RoundedCornerRecyclerView passed in by a subclass
 * constructor. It has no inflate method, and _localFieldCount goes straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {
        
        public final RoundedCornerRecyclerView recyclerView;
        
            public RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount
                , RoundedCornerRecyclerView recyclerView
        ) {
            super(_bindingComponent, _root, _localFieldCount);
                        this.recyclerView = recyclerView;
        }
        
}
