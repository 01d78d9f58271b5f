/*
 * Declares a binding for a header layout that holds one title text view, with static factories
 * that inflate that layout and return its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class AppHeaderBinding extends ViewDataBinding {

    public final TextView title;
    public AppHeaderBinding(Object bindingComponent, View root, int localFieldCount
        , TextView title
        ) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }
    public static AppHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    public static AppHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates app_management_app_header_view under root, attaching it only
        // when attachToRoot is true, and returns the binding created for it.
        return ViewDataBinding.<AppHeaderBinding>inflateInternal(inflater, R.layout.app_management_app_header_view, root, attachToRoot, bindingComponent);
    }
}
