/*
 * Declares the binding for a standby-optimization history screen that holds a root relative layout
 * and a rounded recycler list, with static factories that inflate the screen layout and return its
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class StandbyHistoryBinding extends ViewDataBinding {

    public final RoundedCornerRecyclerView list;
    public final RelativeLayout root;
    /**
     * The view root is named rootView because the root parameter and field hold the
     * RelativeLayout; inside the constructor, root means that parameter.
     */
    public StandbyHistoryBinding(Object bindingComponent, View rootView, int localFieldCount
        , RelativeLayout root
        , RoundedCornerRecyclerView list
        ) {
        super(bindingComponent, rootView, localFieldCount);
        this.root = root;
        this.list = list;
    }
    public static StandbyHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    public static StandbyHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Here root is the parent ViewGroup, not the field; the view joins it only when
        // attachToRoot is true.
        return ViewDataBinding.<StandbyHistoryBinding>inflateInternal(inflater, R.layout.standby_optimization_history_fragment, root, attachToRoot, bindingComponent);
    }
}
