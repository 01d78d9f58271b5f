/*
 * Concrete row binding. The checkbox, icon, title and divider ids map to slots 1 to 4 and the root
 * container to slot 0, and all of them are passed to the base constructor. Binding state is one
 * dirty flag. Since no variables exist, executeBindings() only clears the flag after the
 * constructor or invalidateAll() sets it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class ScoreDetailItemBindingImpl extends ScoreDetailItemBinding {

    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewsWithIds.put(R.id.item_checkbox, 1);
        viewsWithIds.put(R.id.item_icon, 2);
        viewsWithIds.put(R.id.item_title, 3);
        viewsWithIds.put(R.id.divider, 4);
    }

    public ScoreDetailItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root and four ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    /**
     * Pending while any dirty bit is set. The read happens under the lock shared with invalidateAll() and executeBindings().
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
            // Any nonzero value marks the binding pending.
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

    public ScoreDetailItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slot 4, the divider id, is passed first because the base constructor lists the divider
        // before the checkbox; slot 0 is the container.
        super(bindingComponent, view, 0, (View) views[4], (CheckBox) views[1], (RoundedCornerRelativeLayout) views[0], (ImageView) views[2], (TextView) views[3]);
        this.dirtyFlags = -1L;
        this.container.setTag(null);
        setRootTag(view);
        // Requests the first rebind, so hasPendingBindings() stays true until the binding
        // executes.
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
