/*
 * Abstract binding base that stores a description text and a RoundedCornerLinearLayout list
 * container, both passed in by a subclass. It has no inflate method, so instances come from
 * subclass constructors.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;

public abstract class LinearContainerBinding extends ViewDataBinding {
        
        public final TextView listDescription;
        
        public final RoundedCornerLinearLayout jalriLorListContainer;
        
            public LinearContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
                , TextView listDescription
                , RoundedCornerLinearLayout jalriLorListContainer
        ) {
            super(_bindingComponent, _root, _localFieldCount);
                        this.listDescription = listDescription;
                        this.jalriLorListContainer = jalriLorListContainer;
        }
        
}
