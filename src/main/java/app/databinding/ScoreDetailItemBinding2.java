/*
 * Abstract binding for the custom score detail item layout, holding a fix button text, a divider,
 * the row container and a title. ButtonFixItemBinding builds it from mapped views. The inflate
 * overloads inflate R.layout.c_score_detail_item_custom through ViewDataBinding.inflateInternal
 * and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailItemBinding2 extends ViewDataBinding {
        
        public final TextView buttonFix;
        
        /**
         * Typed as a plain View, so any view class in the layout fits.
         */
        public final View divider;
        
        public final RoundedCornerRelativeLayout itemContainer;
        
        public final TextView itemTitle;
        
            public ScoreDetailItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
                , TextView buttonFix
                , View divider
                , RoundedCornerRelativeLayout itemContainer
                , TextView itemTitle
        ) {
            super(_bindingComponent, _root, _localFieldCount);
                        this.buttonFix = buttonFix;
                        this.divider = divider;
                        this.itemContainer = itemContainer;
                        this.itemTitle = itemTitle;
        }
        

        /**
         * Delegates to the four-argument overload with a null binding component.
         */
        public static ScoreDetailItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
                androidx.databinding.DataBindingUtil.getDefaultComponent();
                return inflate(inflater, root, attachToRoot, null);
        }
        

        public static ScoreDetailItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
            // When attachToRoot is true the inflated row is added to root. The cast throws
            // ClassCastException if the layout's binding does not extend this class.
            return (ScoreDetailItemBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.c_score_detail_item_custom, root, attachToRoot, bindingComponent);
        }

}
