/*
 * Holds typed references to a fix button, its description text and the rounded root container of
 * the fix-now layout, filled once by the concrete binding's constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.FixButtonView;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;

public abstract class FixNowBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final FixButtonView btFixNow;
    @androidx.annotation.NonNull
    public final RoundedCornerLinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final TextView fixNowDescriptionTv;

    /**
     * rootLayout is the layout's root view here, passed in as bindings[0] by FixNowBindingImpl.
     */
    public FixNowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FixButtonView btFixNow, RoundedCornerLinearLayout rootLayout, TextView fixNowDescriptionTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btFixNow = btFixNow;
        this.rootLayout = rootLayout;
        this.fixNowDescriptionTv = fixNowDescriptionTv;
    }

}
