/*
 * Exposes the duration text and root layout of user_file_video_duration_view and inflates that
 * layout through ViewDataBinding.inflateInternal, with or without a binding component.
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

public abstract class UserFileVideoDurationBinding2 extends ViewDataBinding {
    public final TextView durationText;
    public final LinearLayout rootLayout;

    /**
     * The text view comes first and the root layout second, matching slots 1 and 0 in the Impl.
     */
    public UserFileVideoDurationBinding2(Object obj, View view, int i, TextView textView, LinearLayout linearLayout) {
        super(obj, view, i);
        this.durationText = textView;
        this.rootLayout = linearLayout;
    }

    /**
     * Delegates with a null binding component, and z decides whether the root is added to
     * viewGroup.
     */
    public static UserFileVideoDurationBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, z, (Object) null);
    }

    public static UserFileVideoDurationBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (UserFileVideoDurationBinding2) ViewDataBinding.inflateInternal(layoutInflater, R.layout.user_file_video_duration_view, viewGroup, z, obj);
    }
}
