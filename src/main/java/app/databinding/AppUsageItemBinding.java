/*
 * Holds the seven view references shared by usage item bindings. Subclasses locate the views and
 * pass them in, and this class only stores them once the base binding is built.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm.common.view.SubHeaderDotLineView;

public abstract class AppUsageItemBinding extends ViewDataBinding {

    public final SubHeaderDotLineView dotLine;
    public final View divider;
    public final ImageView icon;
    public final RoundedCornerRelativeLayout iconContainer;
    public final RelativeLayout rootLayout;
    public final TextView date;
    public final TextView title;
    /**
     * Parameter order differs from field order; subclasses must pass views in this order, title
     * first and rootLayout last.
     */
    public AppUsageItemBinding(Object bindingComponent, View root, int localFieldCount
        , TextView title
        , ImageView icon
        , TextView date
        , SubHeaderDotLineView dotLine
        , View divider
        , RoundedCornerRelativeLayout iconContainer
        , RelativeLayout rootLayout
        ) {
        // The base constructor has to run first, and each final field is set exactly once here.
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.icon = icon;
        this.date = date;
        this.dotLine = dotLine;
        this.divider = divider;
        this.iconContainer = iconContainer;
        this.rootLayout = rootLayout;
    }
}
