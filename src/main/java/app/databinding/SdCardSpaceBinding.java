/*
 * Holds the SD card space layout's title, summary and value texts, its two containers and its
 * rounded root, and inflates that layout detached from any parent. The inflate without a component
 * forwards with a null component; the other calls inflateInternal and casts the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class SdCardSpaceBinding extends ViewDataBinding {
    public final RelativeLayout containerLayout;
    public final LinearLayout linearContainer;
    public final RoundedCornerRelativeLayout rootLayout;
    public final TextView summaryText;
    public final TextView titleText;
    public final TextView valueText;

    /**
     * Parameter order (title, root, container, linear container, summary, value) differs from
     * field order. Three of the parameters are TextViews, so swapping any two of them still
     * compiles but binds the wrong text.
     */
    public SdCardSpaceBinding(Object bindingComponent, View view, int localFieldCount, TextView titleText, RoundedCornerRelativeLayout rootLayout, RelativeLayout containerLayout, LinearLayout linearContainer, TextView summaryText, TextView valueText) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.linearContainer = linearContainer;
        this.summaryText = summaryText;
        this.valueText = valueText;
    }

    /**
     * With no parent and no attach, the caller must add the returned root view, and the root's
     * layout params are not resolved against a parent. The cast throws if the layout maps to
     * another binding class.
     */
    public static SdCardSpaceBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (SdCardSpaceBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.sd_card_space, null, false, bindingComponent);
    }

    /**
     * Forwards to the two-argument overload with a null component.
     */
    public static SdCardSpaceBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }
}
