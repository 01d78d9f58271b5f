/*
 * Concrete binding for the filter header layout, which has no variables. It locates three views,
 * gives the title and sort button to FilterHeaderBinding and keeps the root frame here. The
 * constructor tags the root and marks the binding dirty; a rebind only resets that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class FilterHeaderBindingImpl extends FilterHeaderBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * app_list_label fills slot 1 and sort_by_button fills slot 2; slot 0 is the root frame, found
     * by tag.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_list_label, 1);
        viewsWithIds.put(R.id.sort_by_button, 2);
    }
    public final FrameLayout rootLayout;

    public FilterHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots, for indexes 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    public FilterHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageButton) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the lookup tag on the root frame, then setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used; when called from the constructor it replaces the
                // all-ones initializer.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so the rebind only clears flags, and hasPendingBindings then
            // returns false.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;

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
