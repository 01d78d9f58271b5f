/*
 * Base binding for memory_resident_app_layout that holds the description text, the rounded list
 * container with its recycler view, and the deep sleep button with its container. Both inflate
 * overloads inflate without a parent and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.FixButtonView;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class MemoryResidentAppBinding extends ViewDataBinding {

    public final FixButtonView deepSleepAllButton;

    public final LinearLayout deepSleepButtonContainer;

    public final TextView description;

    public final RoundedCornerLinearLayout appsListContainer;

    public final RoundedCornerRecyclerView recyclerView;

    /**
     * The constructor takes the button container before the other views and the button last, which
     * is not the field declaration order, so callers must follow the parameter order shown here.
     */
    public MemoryResidentAppBinding(Object bindingComponent, View view, int localFieldCount, LinearLayout deepSleepButtonContainer, TextView description, RoundedCornerLinearLayout appsListContainer, RoundedCornerRecyclerView recyclerView, FixButtonView deepSleepAllButton) {
        super(bindingComponent, view, localFieldCount);
        this.deepSleepButtonContainer = deepSleepButtonContainer;
        this.description = description;
        this.appsListContainer = appsListContainer;
        this.recyclerView = recyclerView;
        this.deepSleepAllButton = deepSleepAllButton;
    }

    public static MemoryResidentAppBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        // Delegates with a null binding component.
        return inflate(layoutInflater, null);
    }

    public static MemoryResidentAppBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (MemoryResidentAppBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.memory_resident_app_layout, null, false, bindingComponent);
    }
}
