/*
 * Binding that extends ContainerItemBinding for a layout whose ids carry the optimize_type prefix.
 * It maps a divider, title and subtitle texts and an icon container by id into slots 1 to 4, with
 * the root LinearLayout in slot 0. Pending state is one dirty flag that the constructor and
 * invalidateAll() set and executeBindings() clears. Nothing is bound from data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class OptimizeTypeBindingImpl extends ContainerItemBinding {

    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewsWithIds.put(R.id.optimize_type_divider_line, 1);
        viewsWithIds.put(R.id.optimize_type_title_text, 2);
        viewsWithIds.put(R.id.optimize_type_sub_title_text, 3);
        viewsWithIds.put(R.id.optimize_type_app_icon_container, 4);
    }

    public OptimizeTypeBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root and four ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    /**
     * Reports pending work while any dirty bit is set. The flag is read under the same lock that
     * invalidateAll() and executeBindings() take.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public OptimizeTypeBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Arguments follow the ContainerItemBinding constructor order, not slot order: slots 4, 0,
        // 1, 3, 2. The subtitle (slot 3) is passed before the title (slot 2).
        super(bindingComponent, view, 0, (RelativeLayout) views[4], (LinearLayout) views[0], (View) views[1], (TextView) views[3], (TextView) views[2]);
        // invalidateAll() below overwrites this before the constructor returns.
        this.dirtyFlags = -1L;
        // container is a base-class field; its tag is cleared before the binding records itself on
        // the root.
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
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
