/*
 * Gives typed access to the title text view of the app_behavior_header_view layout and inflates
 * that layout through the data binding library. Both inflate overloads end in inflateInternal,
 * which builds the concrete binding registered for the layout id, and the subclass constructor
 * supplies the view reference.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class AppBehaviorHeaderBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the view the subclass picked out of the inflated tree.
     */
    public final TextView headerTitle;

    public AppBehaviorHeaderBinding(Object bindingComponent, View root, int localFieldCount,
                                    TextView headerTitle) {
        super(bindingComponent, root, localFieldCount);
        this.headerTitle = headerTitle;
    }

    /**
     * attachToRoot follows LayoutInflater rules: when true the new tree is added to root; when
     * false, root only supplies layout params.
     */
    public static AppBehaviorHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the result is not used; inflation gets no binding component
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static AppBehaviorHeaderBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                   boolean attachToRoot, Object databindingComponent) {
        // The cast succeeds only if the binding built for this layout id extends this class; any
        // other type throws ClassCastException.
        return (AppBehaviorHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_behavior_header_view,
                root, attachToRoot, databindingComponent);
    }
}
