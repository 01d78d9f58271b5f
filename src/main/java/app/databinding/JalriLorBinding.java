/*
 * Holds the title text, rounded root and SeslSwitchBar of the ram_plus_activity layout, and
 * inflates that layout detached from any parent. The one-argument inflate adds a null component;
 * the other calls inflateInternal and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public abstract class JalriLorBinding extends ViewDataBinding {
    public final RoundedCornerLinearLayout rootLayout;
    public final SeslSwitchBar switchBar;
    public final TextView titleText;

    /**
     * Parameter order is title, root, then switch bar, which is not the order in which the fields
     * are declared.
     */
    public JalriLorBinding(Object bindingComponent, View view, int localFieldCount, TextView titleText, RoundedCornerLinearLayout rootLayout, SeslSwitchBar switchBar) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.switchBar = switchBar;
    }

    /**
     * Null parent and attach false: the caller must place the returned root view. The cast throws
     * if the layout maps to another binding class.
     */
    public static JalriLorBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (JalriLorBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ram_plus_activity, null, false, bindingComponent);
    }

    /**
     * Forwards to the two-argument overload with a null component.
     */
    public static JalriLorBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }
}
