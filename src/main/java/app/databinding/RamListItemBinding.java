/*
 * Holds the six views of the RAM list row layout and offers four inflate overloads. Two take a
 * parent and an attach flag for use inside a container, and two inflate detached with no parent.
 * Each overload without a component forwards to its sibling with a null component, and both
 * remaining forms call inflateInternal on the same layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class RamListItemBinding extends ViewDataBinding {
    public final TextView appDetail;
    public final ImageView appIcon;
    public final TextView appName;
    public final CheckBox checkBox;
    public final View dividerLine;
    public final RoundedCornerRelativeLayout rootLayout;

    /**
     * The appDetail and appName parameters share the TextView type, so swapping them compiles but
     * binds the wrong text. The root is passed third, between the icon and the name.
     */
    public RamListItemBinding(Object bindingComponent, View view, int localFieldCount, TextView appDetail, ImageView appIcon, RoundedCornerRelativeLayout rootLayout, TextView appName, CheckBox checkBox, View dividerLine) {
        super(bindingComponent, view, localFieldCount);
        this.appDetail = appDetail;
        this.appIcon = appIcon;
        this.rootLayout = rootLayout;
        this.appName = appName;
        this.checkBox = checkBox;
        this.dividerLine = dividerLine;
    }

    /**
     * With attachToParent false, viewGroup only supplies layout params. The cast throws if the
     * layout is bound to a different class.
     */
    public static RamListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (RamListItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ram_list_item, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * The Object cast selects the two-argument overload below, which gives a detached row.
     */
    public static RamListItemBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }

    /**
     * Same as the four-argument form, with a null component.
     */
    public static RamListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, (Object) null);
    }

    /**
     * Detached form: the parent is null and attach is false, so the caller must add the returned
     * root view.
     */
    public static RamListItemBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (RamListItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ram_list_item, (ViewGroup) null, false, bindingComponent);
    }
}
