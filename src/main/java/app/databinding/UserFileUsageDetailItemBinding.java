/*
 * Binding for a file usage detail item with an icon and a text, plus an int iconTint variable that
 * the subclass applies to the icon. Callers set the tint through setIconTint. The static factories
 * inflate user_file_usage_detail_item, and the short form forwards a null binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class UserFileUsageDetailItemBinding extends ViewDataBinding {

    /**
     * The last color value passed to setIconTint; 0 until one is set.
     */
    public int iconTint;

    public final ImageView usageIcon;

    public final TextView usageItemText;

    public UserFileUsageDetailItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView usageIcon, TextView usageItemText) {
        super(bindingComponent, root, localFieldCount);

        this.usageIcon = usageIcon;

        this.usageItemText = usageItemText;
    }

    public static UserFileUsageDetailItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static UserFileUsageDetailItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast requires user_file_usage_detail_item to yield a UserFileUsageDetailItemBinding.
        return (UserFileUsageDetailItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_file_usage_detail_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setIconTint(int iconTint);
}
