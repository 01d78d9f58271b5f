/*
 * Holds the checkbox, icon, title and container views of an icon-and-check item as public final
 * fields. There is no inflate helper; the subclass constructor fills the fields from an already
 * inflated tree and passes the root view as itemContainer.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconCheckItemBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    public final ImageView iconView;
    public final LinearLayout itemContainer;
    public final TextView titleView;

    /**
     * Parameter order must match the subclass's super call, which passes slots 1, 2, 0 and 3 in
     * that order.
     */
    public IconCheckItemBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox,
                                ImageView iconView, LinearLayout itemContainer, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.iconView = iconView;
        this.itemContainer = itemContainer;
        this.titleView = titleView;
    }

}
