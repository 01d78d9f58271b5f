/*
 * Binds a list-item layout that declares no variables. The constructor locates seven views, hands
 * them to the parent binding, tags the root with this binding and marks it dirty. Since nothing is
 * bound, each rebind only clears the dirty flag, so the class holds view references and reports
 * pending state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class AppCauseItemBinding extends AppIssueHistoryItemBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is absent because the root is
     * found by its tag rather than by an id.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_icon, 1);
        viewsWithIds.put(R.id.app_name, 2);
        // The badge id lives in the app's own R (the library R does not hold it).
        viewsWithIds.put(R.id.badge, 3);
        viewsWithIds.put(R.id.app_cause, 4);
        viewsWithIds.put(R.id.app_date, 5);
        viewsWithIds.put(R.id.divider_line, 6);
    }

    public AppCauseItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots, one more than the largest index 6 in viewsWithIds, with slot 0 for the
        // root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    public AppCauseItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the parent constructor's parameters, not slot order; for
        // example the first TextView is bindings[4], the app_cause view.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[1]
            , (RoundedCornerRelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[3]
            , (View) bindings[6]
            );
        // Clears the tag on rootLayout before setRootTag stores this binding on root so it can be
        // looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses; the constructor calls this after the
                // field's all-ones initializer has run, so a fresh binding holds 0x1 until
                // executeBindings clears it.
                dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means invalidateAll ran since the last executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No views are written; zeroing the flags is the whole rebind, after which
            // hasPendingBindings returns false.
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
