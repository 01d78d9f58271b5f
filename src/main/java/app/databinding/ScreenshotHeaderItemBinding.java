/*
 * Exposes the checkbox, date text and frame container of the screenshot_header_item layout as
 * public final fields, and inflates that layout through the data binding library. Both inflate
 * overloads end in inflateInternal with the given parent and attach flag, and the subclass
 * constructor passes the root view as itemContainer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ScreenshotHeaderItemBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    public final TextView dateView;
    public final FrameLayout itemContainer;

    /**
     * Parameter order must match the subclass's super call, which passes slots 1, 2 and then the
     * root in slot 0.
     */
    public ScreenshotHeaderItemBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox,
                                       TextView dateView, FrameLayout itemContainer) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.dateView = dateView;
        this.itemContainer = itemContainer;
    }

    public static ScreenshotHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the result is not used; inflation gets no binding component
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ScreenshotHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                      Object databindingComponent) {
        // The cast throws ClassCastException if the binding built for this layout id does not
        // extend this class.
        return (ScreenshotHeaderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.screenshot_header_item, root,
                attachToRoot, databindingComponent);
    }
}
