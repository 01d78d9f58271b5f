/*
 * Concrete binding for the anomaly list layout. A static table maps view ids to slots in the views
 * array, and the three-argument constructor fills the base fields and the root container from
 * those slots. A single dirty flag tracks whether a rebind is pending. The layout has no variables
 * or observed fields, so executeBindings() only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class AnomalyListBindingImpl extends AnomalyListBinding {

    public static final IncludedLayouts includes = null;

    /**
     * Id-to-slot table read by mapBindings(): title goes to slot 1 and anomalyList to slot 2,
     * while slot 0 holds the root LinearLayout.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    public final LinearLayout container;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title, 1);
        viewsWithIds.put(R.id.anomalyList, 2);
    }

    public AnomalyListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Three slots are allocated: the root plus the two ids listed in viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any dirty bit is set. The read happens under the lock shared with invalidateAll() and
        // executeBindings().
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
            // Setting the flag before requestRebind() keeps hasPendingBindings() true until
            // executeBindings() runs.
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

    public AnomalyListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 0, (ListView) views[2], (TextView) views[1]);
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) views[0];
        this.container = linearLayout;
        linearLayout.setTag(null);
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
