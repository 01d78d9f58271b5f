/*
 * Base binding for user_file_video_duration_detail_view, exposing the duration text and the root
 * LinearLayout. Both inflate overloads reach ViewDataBinding.inflateInternal(); the shorter one
 * passes a null binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class UserFileVideoDurationBinding extends ViewDataBinding {

    public final TextView durationText;

    public final LinearLayout container;

    /**
     * durationText comes first and the root container second, matching the order in which the Impl
     * reads slot 1 and then slot 0.
     */
    public UserFileVideoDurationBinding(Object bindingComponent, View view, int localFieldCount, TextView durationText, LinearLayout container) {
        super(bindingComponent, view, localFieldCount);
        this.durationText = durationText;
        this.container = container;
    }

    public static UserFileVideoDurationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public static UserFileVideoDurationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // Returns the binding of the inflated root; attachToParent decides whether the root is
        // added to viewGroup.
        return (UserFileVideoDurationBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.user_file_video_duration_detail_view, viewGroup, attachToParent, bindingComponent);
    }
}
