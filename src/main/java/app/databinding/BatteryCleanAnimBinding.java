/*
 * Holds the battery clean animation layout's two text views, progress bar and recycler view, and
 * inflates that layout as a detached root. Both inflate overloads reach inflateInternal with a
 * null parent, so the caller must attach the returned root view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm_cn.R;

public abstract class BatteryCleanAnimBinding extends ViewDataBinding {
    public final TextView primaryText;
    public final ProgressBar progressBar;
    public final RoundedCornerRecyclerView recyclerView;
    public final TextView secondaryText;

    /**
     * Parameter order puts both text views first, and they share a type, so swapping them compiles
     * but binds the wrong text.
     */
    public BatteryCleanAnimBinding(Object bindingComponent, View view, int localFieldCount, TextView primaryText, TextView secondaryText, ProgressBar progressBar, RoundedCornerRecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    /**
     * Attach is false and there is no parent. The cast throws if the layout is bound to a
     * different binding class.
     */
    public static BatteryCleanAnimBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (BatteryCleanAnimBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.battery_clean_anim_layout, null, false, bindingComponent);
    }

    /**
     * Delegates to the two-argument overload with a null component.
     */
    public static BatteryCleanAnimBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }
}
