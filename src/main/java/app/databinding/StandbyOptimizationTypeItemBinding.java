/*
 * Binding for one standby optimization type item. It keeps final references to nine views of
 * standby_optimization_type_item: three line views, a rounded-corner content container, an icon, a
 * name, a rounded-corner recycler view, restore tips and a view-more text. The constructor stores
 * each reference once, in the order the fields are declared. The static inflate methods create the
 * binding from the layout, and the shorter one forwards a null binding component to the longer
 * one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class StandbyOptimizationTypeItemBinding extends ViewDataBinding {

    public final View bottomLine;

    public final RoundedCornerLinearLayout containerContent;

    public final View dividerLine;

    public final ImageView optimizationIcon;

    public final TextView optimizationName;

    public final RoundedCornerRecyclerView recyclerView;

    public final TextView restoreTips;

    public final View topLine;

    public final TextView viewMore;

    public StandbyOptimizationTypeItemBinding(Object bindingComponent, View root, int localFieldCount, View bottomLine, RoundedCornerLinearLayout containerContent, View dividerLine, ImageView optimizationIcon, TextView optimizationName, RoundedCornerRecyclerView recyclerView, TextView restoreTips, View topLine, TextView viewMore) {
        super(bindingComponent, root, localFieldCount);

        this.bottomLine = bottomLine;

        this.containerContent = containerContent;

        this.dividerLine = dividerLine;

        this.optimizationIcon = optimizationIcon;

        this.optimizationName = optimizationName;

        this.recyclerView = recyclerView;

        this.restoreTips = restoreTips;

        this.topLine = topLine;

        this.viewMore = viewMore;
    }

    public static StandbyOptimizationTypeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static StandbyOptimizationTypeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast expects standby_optimization_type_item to produce a binding of this type and
        // throws ClassCastException otherwise.
        return (StandbyOptimizationTypeItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.standby_optimization_type_item, root, attachToRoot, bindingComponent);
    }
}
