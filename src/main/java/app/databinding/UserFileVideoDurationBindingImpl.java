/*
 * Concrete binding with one id'd view, duration_txt, in slot 1 and the root LinearLayout in slot
 * 0, both passed to the base class. One dirty flag tracks pending work. The constructor and
 * invalidateAll() set it and request a rebind, and executeBindings() clears it without touching
 * any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class UserFileVideoDurationBindingImpl extends UserFileVideoDurationBinding {

    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.duration_txt, 1);
    }

    public UserFileVideoDurationBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Two slots: the root and duration_txt.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, includes, viewsWithIds));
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
            // Marks the binding pending until the next executeBindings().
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

    public UserFileVideoDurationBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slot 1 becomes durationText and slot 0 becomes container; if duration_txt is not a
        // TextView, the cast throws.
        super(bindingComponent, view, 0, (TextView) views[1], (LinearLayout) views[0]);
        this.dirtyFlags = -1L;
        this.container.setTag(null);
        setRootTag(view);
        // Queues the first rebind, so the binding starts out pending.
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
