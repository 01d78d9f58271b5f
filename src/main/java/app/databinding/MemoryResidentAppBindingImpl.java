/*
 * Concrete binding for memory_resident_app_layout. Slots 1 to 5 come from the id table, and slot 0
 * is the RoundedCornerRelativeLayout root, kept in this class's own container field. The views are
 * passed to the base constructor in its parameter order. A single dirty flag records pending work,
 * and since there are no variables or observed fields, executeBindings() just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.FixButtonView;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class MemoryResidentAppBindingImpl extends MemoryResidentAppBinding {

    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * Root of the layout, kept here because the base class has no field for it.
     */
    public final RoundedCornerRelativeLayout container;
    public long dirtyFlags;

    static {
        viewsWithIds.put(R.id.memory_resident_apps_list_container, 1);
        viewsWithIds.put(R.id.memory_resident_apps_description, 2);
        viewsWithIds.put(R.id.memory_resident_recycler_view, 3);
        viewsWithIds.put(R.id.deep_sleep_btn_container, 4);
        viewsWithIds.put(R.id.put_apps_deep_sleep_all_btn, 5);
    }

    public MemoryResidentAppBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Six slots: the root plus five ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }

    /**
     * Pending only while dirtyFlags is nonzero. The read happens under the lock shared with invalidateAll()
     * and executeBindings().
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

    public MemoryResidentAppBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slots map as 1 list container, 2 description, 3 recycler view, 4 button container, 5
        // deep sleep all button. Each cast throws ClassCastException if the view type in the
        // layout changes.
        super(bindingComponent, view, 0, (LinearLayout) views[4], (TextView) views[2], (RoundedCornerLinearLayout) views[1], (RoundedCornerRecyclerView) views[3], (FixButtonView) views[5]);
        // Every bit is set while the fields are assigned; the closing invalidateAll() replaces it
        // with 1 and queues the first rebind.
        this.dirtyFlags = -1L;
        this.container = (RoundedCornerRelativeLayout) views[0];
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
