/*
 * Exposes a rounded container and three text views of the applock_entrance_fragment layout as
 * public final fields, and inflates that layout through the data binding library. The overload
 * without a component passes null, and both paths return whatever binding inflateInternal builds
 * for the layout id, cast to this type. The subclass constructor decides which inflated view fills
 * which field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public abstract class AppLockEntranceBinding extends ViewDataBinding {
    public final RoundedCornerLinearLayout container;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView descriptionView;

    /**
     * Parameter order must match the subclass's super call; the three TextView parameters share a
     * type, so a swap still compiles but puts views in the wrong fields.
     */
    public AppLockEntranceBinding(Object bindingComponent, View root, int localFieldCount,
                                  RoundedCornerLinearLayout container, TextView titleView,
                                  TextView subtitleView, TextView descriptionView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
    }

    public static AppLockEntranceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the result is not used; inflation gets no binding component
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static AppLockEntranceBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                 boolean attachToRoot, Object databindingComponent) {
        // The cast holds only while the binding built for this layout id extends this class;
        // otherwise it throws ClassCastException.
        return (AppLockEntranceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.applock_entrance_fragment,
                root, attachToRoot, databindingComponent);
    }
}
