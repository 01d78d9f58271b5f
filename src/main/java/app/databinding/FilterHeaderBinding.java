/*
 * Declares the binding for a list filter header with a title text and a sort image button, plus
 * static factories that inflate the header layout and return its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class FilterHeaderBinding extends ViewDataBinding {

    public final ImageButton sortButton;
    public final TextView title;
    /**
     * Subclasses pass title before sortButton.
     */
    public FilterHeaderBinding(Object bindingComponent, View root, int localFieldCount
        , TextView title
        , ImageButton sortButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.sortButton = sortButton;
    }
    public static FilterHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    /**
     * inflateInternal inflates bg_mgmt_list_filter_header into root, adding it only when
     * attachToRoot is true, and returns the matching binding.
     */
    public static FilterHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<FilterHeaderBinding>inflateInternal(inflater, R.layout.bg_mgmt_list_filter_header, root, attachToRoot, bindingComponent);
    }
}
