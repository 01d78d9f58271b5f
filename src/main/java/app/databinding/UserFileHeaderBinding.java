/*
 * Abstract binding for the user file clean header layout, with a title text and a subtitle text.
 * The constructor stores both views as a subclass passes them in. The inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.user_file_app_clean_header_view and cast the
 * result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class UserFileHeaderBinding extends ViewDataBinding {
        
        public final TextView titleText;
        
        public final TextView subtitleText;
        
            public UserFileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
                , TextView titleText
                , TextView subtitleText
        ) {
            super(_bindingComponent, _root, _localFieldCount);
                        this.titleText = titleText;
                        this.subtitleText = subtitleText;
        }
        

        /**
         * Delegates to the four-argument overload with a null binding component.
         */
        public static UserFileHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
                androidx.databinding.DataBindingUtil.getDefaultComponent();
                return inflate(inflater, root, attachToRoot, null);
        }
        

        public static UserFileHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
            // The cast throws ClassCastException if the layout's binding does not extend this
            // class.
            return (UserFileHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_file_app_clean_header_view, root, attachToRoot, bindingComponent);
        }

}
