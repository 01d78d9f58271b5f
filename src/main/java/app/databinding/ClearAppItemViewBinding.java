/*
 * Base binding for the clear_app_item_view layout, exposing its icon, label, junk-size text,
 * divider image and root container. Both overloads inflate with no parent and without attaching,
 * so the caller decides where the returned root view goes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ClearAppItemViewBinding extends ViewDataBinding {

    public final ImageView appIcon;

    public final TextView appJunkSize;

    public final TextView appLabel;

    public final ImageView dividerLine;

    public final RelativeLayout container;

    /**
     * appJunkSize and appLabel are both TextViews, so swapping those two arguments compiles but
     * binds the wrong view.
     */
    public ClearAppItemViewBinding(Object bindingComponent, View view, int localFieldCount, ImageView appIcon, TextView appJunkSize, TextView appLabel, ImageView dividerLine, RelativeLayout container) {
        super(bindingComponent, view, localFieldCount);
        this.appIcon = appIcon;
        this.appJunkSize = appJunkSize;
        this.appLabel = appLabel;
        this.dividerLine = dividerLine;
        this.container = container;
    }

    public static ClearAppItemViewBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    public static ClearAppItemViewBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        // With a null parent, the root's layout attributes are not turned into layout parameters
        // at inflation, because there is no parent to build them from.
        return (ClearAppItemViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.clear_app_item_view, null, false, bindingComponent);
    }
}
