/*
 * Abstract binding base that stores an anchor view, a Spinner and the RoundedCornerLinearLayout
 * container, each passed in by a subclass constructor. It has no inflate method.
 */
package app.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;

public abstract class SpinnerBinding extends ViewDataBinding {
        
        /**
         * Typed as a plain View, so any view class can serve as the anchor.
         */
        public final View anchorView;
        
        public final Spinner spinner;
        
        public final RoundedCornerLinearLayout spinnerContainer;
        
            public SpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount
                , View anchorView
                , Spinner spinner
                , RoundedCornerLinearLayout spinnerContainer
        ) {
            super(_bindingComponent, _root, _localFieldCount);
                        this.anchorView = anchorView;
                        this.spinner = spinner;
                        this.spinnerContainer = spinnerContainer;
        }
        
}
