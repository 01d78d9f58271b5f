/*
 * Abstract binding base that stores a cancel button, a done button and the LinearLayout bar, as
 * passed in by a subclass such as ButtonBarFrameBinding. It has no inflate method, so instances
 * come from subclass constructors.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding2 extends ViewDataBinding {
        
        public final Button cancelButton;
        
        public final Button doneButton;
        
        /**
         * ButtonBarFrameBinding fills this from the sub_btn slot.
         */
        public final LinearLayout buttonBar;
        
            public ButtonBarBinding2(Object _bindingComponent, View _root, int _localFieldCount
                , Button cancelButton
                , Button doneButton
                , LinearLayout buttonBar
        ) {
            super(_bindingComponent, _root, _localFieldCount);
                        this.cancelButton = cancelButton;
                        this.doneButton = doneButton;
                        this.buttonBar = buttonBar;
        }
        
}
