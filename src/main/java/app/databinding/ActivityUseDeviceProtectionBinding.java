/*
 * Holds typed references to the eight views of the activity_use_device_protection layout and
 * inflates that layout into a binding. Callers use an inflate method, and
 * ViewDataBinding.inflateInternal builds the view tree and returns the binding whose constructor
 * stores those views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm_cn.R;

public abstract class ActivityUseDeviceProtectionBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final View dividerView;
    public final RoundedCornerFrameLayout protectionFrame;
    public final FrameLayout placeholderFrame;
    public final RoundedCornerFrameLayout detailFrame;
    public final SeslSwitchBar switchBar;
    public final TextView statusText;
    public final View spacerView;

    /**
     * The int goes straight to ViewDataBinding as the count of observable local fields. The view
     * arguments arrive in a different order from the field declarations, so match them by
     * parameter position, not by field order.
     */
    public ActivityUseDeviceProtectionBinding(Object obj, View view, int i, View view2, TextView textView, LinearLayout linearLayout, RoundedCornerFrameLayout roundedCornerFrameLayout, View view3, RoundedCornerFrameLayout roundedCornerFrameLayout2, FrameLayout frameLayout, SeslSwitchBar seslSwitchBar) {
        super(obj, view, i);
        this.spacerView = view2;
        this.statusText = textView;
        this.contentLayout = linearLayout;
        this.protectionFrame = roundedCornerFrameLayout;
        this.dividerView = view3;
        this.detailFrame = roundedCornerFrameLayout2;
        this.placeholderFrame = frameLayout;
        this.switchBar = seslSwitchBar;
    }

    /**
     * Delegates with a null binding component and no parent.
     */
    public static ActivityUseDeviceProtectionBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to its own container.
     */
    public static ActivityUseDeviceProtectionBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (ActivityUseDeviceProtectionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_use_device_protection, null, false, obj);
    }
}
