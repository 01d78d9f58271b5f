/*
 * Declares the binding for a user-file category item: a container with an icon, a forward icon, a
 * name, a size and a progress bar, stored once by the constructor. Static factories inflate the
 * item layout and return its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class UserFileCategoryItemBinding extends ViewDataBinding {

    public final RelativeLayout container;
    public final ImageView forwardIcon;
    public final ImageView icon;
    public final RelativeLayout iconContainer;
    public final TextView name;
    public final ProgressBar progress;
    public final TextView size;
    /**
     * Subclasses pass views in this order, name first and size last, which differs from the field
     * order.
     */
    public UserFileCategoryItemBinding(Object bindingComponent, View root, int localFieldCount
        , TextView name
        , RelativeLayout container
        , ImageView icon
        , ImageView forwardIcon
        , RelativeLayout iconContainer
        , ProgressBar progress
        , TextView size
        ) {
        // The base binding is built before the final fields are set.
        super(bindingComponent, root, localFieldCount);
        this.name = name;
        this.container = container;
        this.icon = icon;
        this.forwardIcon = forwardIcon;
        this.iconContainer = iconContainer;
        this.progress = progress;
        this.size = size;
    }
    public static UserFileCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    public static UserFileCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates user_file_category_item_view into root, attaching it only when
        // attachToRoot is true, and returns the binding.
        return ViewDataBinding.<UserFileCategoryItemBinding>inflateInternal(inflater, R.layout.user_file_category_item_view, root, attachToRoot, bindingComponent);
    }
}
