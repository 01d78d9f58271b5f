/*
 * Concrete binding for clear_app_item_view that maps its four id'd views into slots 1 to 4 and the
 * root RelativeLayout into slot 0, then hands them to the base class. Its only state is a dirty
 * flag. The constructor and invalidateAll() set it and request a rebind, and executeBindings()
 * clears it, since the layout binds no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ClearAppItemViewBindingImpl extends ClearAppItemViewBinding {

    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewsWithIds.put(R.id.app_icon, 1);
        viewsWithIds.put(R.id.app_junk_size, 2);
        viewsWithIds.put(R.id.app_label, 3);
        viewsWithIds.put(R.id.divider_line, 4);
    }

    public ClearAppItemViewBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root at 0 plus the four entries of viewsWithIds. The count must stay one
        // above the highest slot number, or the views array has no index for that view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    /**
     * True while any dirty bit is set. The check runs under the lock shared with invalidateAll() and executeBindings().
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

    public ClearAppItemViewBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slot numbers here must agree with viewsWithIds: app_icon 1, app_junk_size 2, app_label
        // 3, divider_line 4, with slot 0 the root container.
        super(bindingComponent, view, 0, (ImageView) views[1], (TextView) views[2], (TextView) views[3], (ImageView) views[4], (RelativeLayout) views[0]);
        this.dirtyFlags = -1L;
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
