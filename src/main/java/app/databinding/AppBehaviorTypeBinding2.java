/*
 * Abstract binding that exposes the single recycler view of the app behavior type fragment layout
 * and inflates that layout. The constructor stores the view a subclass passes in. inflate hands
 * R.layout.app_behavoir_type_fragment to ViewDataBinding.inflateInternal and casts the result to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class AppBehaviorTypeBinding2 extends ViewDataBinding {
        
        public final RoundedCornerRecyclerView recyclerView;
        
            public AppBehaviorTypeBinding2(Object _bindingComponent, View _root, int _localFieldCount
                , RoundedCornerRecyclerView recyclerView
        ) {
            super(_bindingComponent, _root, _localFieldCount);
                        this.recyclerView = recyclerView;
        }
        

        /**
         * Delegates to the four-argument overload with a null binding component.
         */
        public static AppBehaviorTypeBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
                androidx.databinding.DataBindingUtil.getDefaultComponent();
                return inflate(inflater, root, attachToRoot, null);
        }
        

        public static AppBehaviorTypeBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
            // When attachToRoot is true the inflated view is added to root before the binding is
            // returned.
            return (AppBehaviorTypeBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.app_behavoir_type_fragment, root, attachToRoot, bindingComponent);
        }

}
