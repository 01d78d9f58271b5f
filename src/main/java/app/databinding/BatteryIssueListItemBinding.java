/*
 * Abstract binding for the battery issue list item layout. It stores the title, container and
 * image views and inflates R.layout.battery_issue_fix_list_item through
 * ViewDataBinding.inflateInternal. BatteryIssueItemBinding supplies the mapped views through the
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class BatteryIssueListItemBinding extends ViewDataBinding {
        
        public final TextView appTitle;
        
        public final RelativeLayout itemContainer;
        
        public final ImageView issueImage;
        
            public BatteryIssueListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
                , TextView appTitle
                , RelativeLayout itemContainer
                , ImageView issueImage
        ) {
            super(_bindingComponent, _root, _localFieldCount);
                        this.appTitle = appTitle;
                        this.itemContainer = itemContainer;
                        this.issueImage = issueImage;
        }
        

        /**
         * Delegates to the four-argument overload with a null binding component.
         */
        public static BatteryIssueListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
                androidx.databinding.DataBindingUtil.getDefaultComponent();
                return inflate(inflater, root, attachToRoot, null);
        }
        

        public static BatteryIssueListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
            // The cast throws ClassCastException if the layout's binding does not extend this
            // class.
            return (BatteryIssueListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.battery_issue_fix_list_item, root, attachToRoot, bindingComponent);
        }

}
