/*
 * Holds a final reference to the single text view of R.layout.standby_optimization_header_view and
 * inflates that layout; both inflate overloads end in ViewDataBinding.inflateInternal, whose
 * result is cast to this abstract type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class StandbyHeaderBinding extends ViewDataBinding {
    public final TextView headerText;

    public StandbyHeaderBinding(Object _bindingComponent, View _root
        , int _localFieldCount
        , TextView headerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
    }

    public static StandbyHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // default component is looked up but not passed on
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Hands on null as the component, so the four-argument overload inflates without one.
        return inflate(inflater, root, attachToRoot, null);
    }

    public static StandbyHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object bindingComponent) {

        // attachToRoot true adds the inflated view to root; false uses root only for layout
        // parameters.
        return (StandbyHeaderBinding)ViewDataBinding.inflateInternal(inflater
            , R.layout.standby_optimization_header_view
            , root
            , attachToRoot
            , bindingComponent
        );
    }
}
