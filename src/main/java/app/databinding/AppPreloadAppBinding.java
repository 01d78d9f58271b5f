/*
 * Base binding for the app_preload_app_view layout, with one final reference per view. Callers
 * reach the icon, name, status, progress and size views through these fields instead of looking
 * them up. Both inflate() overloads end in ViewDataBinding.inflateInternal(), which inflates the
 * layout and binds it. The result is then cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class AppPreloadAppBinding extends ViewDataBinding {

    public final ImageView appIcon;

    public final TextView appName;

    public final LinearLayout appItemLayout;

    public final RoundedCornerLinearLayout appInfoContainer;

    public final View divider;

    public final RoundedCornerRelativeLayout appRowContainer;

    public final ImageView appStatusIcon;

    public final ProgressBar progressBar;

    public final TextView statusText;

    public final View bottomDivider;

    public final TextView sizeText;

    public final LinearLayout actionContainer;

    /**
     * Several parameters share a type (ImageView, TextView, LinearLayout, View), so a caller that
     * swaps two of them still compiles but binds the wrong view.
     */
    public AppPreloadAppBinding(Object bindingComponent, View view, int localFieldCount, ImageView appIcon, TextView appName, LinearLayout appItemLayout, RoundedCornerLinearLayout appInfoContainer, View divider, RoundedCornerRelativeLayout appRowContainer, ImageView appStatusIcon, ProgressBar progressBar, TextView statusText, View bottomDivider, TextView sizeText, LinearLayout actionContainer) {
        super(bindingComponent, view, localFieldCount);
        this.appIcon = appIcon;
        this.appName = appName;
        this.appItemLayout = appItemLayout;
        this.appInfoContainer = appInfoContainer;
        this.divider = divider;
        this.appRowContainer = appRowContainer;
        this.appStatusIcon = appStatusIcon;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.bottomDivider = bottomDivider;
        this.sizeText = sizeText;
        this.actionContainer = actionContainer;
    }

    /**
     * Convenience overload that inflates with a null binding component and keeps the caller's
     * parent and attach choice.
     */
    public static AppPreloadAppBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public static AppPreloadAppBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // attachToParent decides whether the inflated root is added to viewGroup. When it is
        // false, viewGroup is still used to build the root's layout parameters.
        return (AppPreloadAppBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.app_preload_app_view, viewGroup, attachToParent, bindingComponent);
    }
}
