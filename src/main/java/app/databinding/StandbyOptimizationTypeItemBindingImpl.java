/*
 * Maps the nine id-tagged views of the standby optimization type item into slots 1 to 9, with the
 * LinearLayout root in slot 0. It then reorders them for the base constructor, which takes them in
 * field declaration order rather than slot order. The layout binds no data, so rebinding reduces
 * to raising a dirty bit in invalidateAll and clearing it in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public class StandbyOptimizationTypeItemBindingImpl extends StandbyOptimizationTypeItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_line, 1);
        sViewsWithIds.put(R.id.optimization_icon, 2);
        sViewsWithIds.put(R.id.bottom_line, 3);
        sViewsWithIds.put(R.id.container_content, 4);
        sViewsWithIds.put(R.id.optimization_name, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.divider_line, 7);
        sViewsWithIds.put(R.id.view_more, 8);
        // Slots follow this table, not the field order. For example, top_line is slot 1 but is
        // passed eighth, and restore_tips is slot 9 but is passed seventh.
        sViewsWithIds.put(R.id.restore_tips, 9);
    }
    public final LinearLayout rootLayout;
    public long mDirtyFlags;

    public StandbyOptimizationTypeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root plus the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public StandbyOptimizationTypeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout; if bindings[6] is not a
        // RoundedCornerRecyclerView, construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (RoundedCornerLinearLayout) bindings[4]
            , (View) bindings[7]
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            , (RoundedCornerRecyclerView) bindings[6]
            , (TextView) bindings[9]
            , (View) bindings[1]
            , (TextView) bindings[8]
            );
        // Replaced by invalidateAll before the constructor returns.
        this.mDirtyFlags = -1;

        // Kept in this class because the base class has no root field.
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Nonzero between invalidateAll and the next executeBindings.
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings(){
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }
}
