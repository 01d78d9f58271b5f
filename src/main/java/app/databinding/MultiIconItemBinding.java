/*
 * Holds final references to five views of a list item so callers reach them without lookups. It is
 * abstract with no inflate method; MultiIconItemBindingImpl finds the views and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.CMultiIconView;
import com.samsung.android.sm.common.visualeffect.CAnimationView;

public abstract class MultiIconItemBinding extends ViewDataBinding {
    public final CMultiIconView multiIconView;

    public final CAnimationView animationView;

    public final ImageView permissionIcon;

    public final TextView permissionName;

    public final TextView usageCount;

    /**
     * Positional arguments: MultiIconItemBindingImpl passes slot 5 as multiIconView and slot 4 as
     * animationView, so reordering parameters needs a matching change there.
     */
    public MultiIconItemBinding(Object _bindingComponent, View _root
        , int _localFieldCount
        , CMultiIconView multiIconView
        , CAnimationView animationView
        , ImageView permissionIcon
        , TextView permissionName
        , TextView usageCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.multiIconView = multiIconView;
        this.animationView = animationView;
        this.permissionIcon = permissionIcon;
        this.permissionName = permissionName;
        this.usageCount = usageCount;
    }

}
