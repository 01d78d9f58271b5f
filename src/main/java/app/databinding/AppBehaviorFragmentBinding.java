/*
 * Abstract base that holds the views of the app behavior fragment layout as final fields and
 * inflates that layout into a binding. A subclass constructor passes in views that are already
 * mapped, and the constructor stores each one as given. The static inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.app_behavoir_fragment and cast the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.android.sm_cn.R;

public abstract class AppBehaviorFragmentBinding extends ViewDataBinding {
        
        /**
         * Parent of the included layout; the views inside it are reached through
         * typeLayoutBinding.
         */
        public final LinearLayout typeLayout;
        
        public final ImageView appIcon;
        
        public final TextView appName;
        
        public final TextView appVersionName;
        
        /**
         * A nested binding for the included layout, not a View; AppBehaviorDetailBinding
         * invalidates, checks and executes it along with itself.
         */
        public final AppBehaviorTypeBinding typeLayoutBinding;
        
        public final RelativeLayout emptyContainer;
        
        public final ProgressBar progressBar;
        
        public final FrameLayout progressContainer;
        
        public final ViewPager2 viewPager;
        
            public AppBehaviorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
                , LinearLayout typeLayout
                , ImageView appIcon
                , TextView appName
                , TextView appVersionName
                , AppBehaviorTypeBinding typeLayoutBinding
                , RelativeLayout emptyContainer
                , ProgressBar progressBar
                , FrameLayout progressContainer
                , ViewPager2 viewPager
        ) {
            // _localFieldCount sizes the observed-field table in ViewDataBinding;
            // AppBehaviorDetailBinding passes 1.
            super(_bindingComponent, _root, _localFieldCount);
                        this.typeLayout = typeLayout;
                        this.appIcon = appIcon;
                        this.appName = appName;
                        this.appVersionName = appVersionName;
                        this.typeLayoutBinding = typeLayoutBinding;
                        this.emptyContainer = emptyContainer;
                        this.progressBar = progressBar;
                        this.progressContainer = progressContainer;
                        this.viewPager = viewPager;
        }
        

        /**
         * Delegates to the four-argument overload with a null binding component.
         */
        public static AppBehaviorFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
                androidx.databinding.DataBindingUtil.getDefaultComponent();
                return inflate(inflater, root, attachToRoot, null);
        }
        

        public static AppBehaviorFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
            // When attachToRoot is true the inflated view is added to root. The cast throws
            // ClassCastException if the binding created for the layout does not extend this class.
            return (AppBehaviorFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_behavoir_fragment, root, attachToRoot, bindingComponent);
        }

}
