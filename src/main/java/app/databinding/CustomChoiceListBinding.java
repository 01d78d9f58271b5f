/*
 * Holds the recycler view of the custom_choice_dialog_list_view layout and inflates that layout
 * without a parent. Both overloads pass a null root with attachToRoot set to false, so the caller
 * receives a detached tree and must add its root view somewhere itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public abstract class CustomChoiceListBinding extends ViewDataBinding {
    public final RecyclerView choiceListView;

    public CustomChoiceListBinding(Object bindingComponent, View root, int localFieldCount,
                                   RecyclerView choiceListView) {
        super(bindingComponent, root, localFieldCount);
        this.choiceListView = choiceListView;
    }

    public static CustomChoiceListBinding inflate(LayoutInflater inflater) {
        // the result is not used; inflation gets no binding component
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static CustomChoiceListBinding inflate(LayoutInflater inflater, Object databindingComponent) {
        // With a null parent, LayoutInflater ignores the root element's XML layout params, so its
        // params come from whatever container the view is later added to.
        return (CustomChoiceListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.custom_choice_dialog_list_view, null,
                false, databindingComponent);
    }
}
