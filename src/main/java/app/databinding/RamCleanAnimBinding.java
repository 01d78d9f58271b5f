/*
 * Declares the binding for a memory-clean animation screen: a root linear layout plus two nested
 * bindings for included layouts, with static factories that inflate ram_clean_anim_fragment and
 * return its binding. Holding the nested bindings lets callers reach the included layouts' views
 * through this one object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class RamCleanAnimBinding extends ViewDataBinding {

    public final RecyclerListBinding ramGraphContainer;
    public final RamStatusBinding deleteListContainer;
    public final LinearLayout rootLayout;
    /**
     * Subclasses pass the root layout first, then ramGraphContainer, then deleteListContainer.
     */
    public RamCleanAnimBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout rootLayout
        , RecyclerListBinding ramGraphContainer
        , RamStatusBinding deleteListContainer
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.ramGraphContainer = ramGraphContainer;
        this.deleteListContainer = deleteListContainer;
    }
    public static RamCleanAnimBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    public static RamCleanAnimBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root.
        return ViewDataBinding.<RamCleanAnimBinding>inflateInternal(inflater, R.layout.ram_clean_anim_fragment, root, attachToRoot, bindingComponent);
    }
}
